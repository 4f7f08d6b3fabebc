package com.hp.sd.eclipse.components;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns legacy icon names into the base names used for image lookup.
 */
class IconNameMapper {
	
	private static final String IMAGE_EXT = ".gif"; //$NON-NLS-1$
	private static final String ICON_EXT = ".ico"; //$NON-NLS-1$

	/**
	 * Null returns null. At most one trailing ".ico" or ".gif" is removed (".ico" is checked
	 * first), and then the alias table is consulted. A name with no alias is returned as it is.
	 * For example, "WorkOrder.ico" gives "Workorder" and "Foo.gif" gives "Foo". Only the last
	 * extension goes, so "x.16.gif" becomes "x.16".
	 */
	public static String mapTo(String legacyName) {
		if (legacyName == null)
			return legacyName;
		
		
		if (legacyName.endsWith(ICON_EXT))
			legacyName = legacyName.substring(0, legacyName.length() - ICON_EXT.length());
		else if (legacyName.endsWith(IMAGE_EXT))
			legacyName = legacyName.substring(0, legacyName.length() - IMAGE_EXT.length());

		String alias = ICON_ALAIS.get(legacyName);
		return (alias != null) ? alias : legacyName;
	}

	/**
	 * The map is filled during class initialization, before any call to mapTo can run, so its
	 * place below the method does not matter. Keys are matched after the extension is removed.
	 */
	private static final Map<String, String> ICON_ALAIS = new HashMap<String, String>();
	static{
		// Lookup is case-sensitive. That is why some entries change only letter case, and why
		// "Timezones" and "TimeZones" each need their own entry. Several keys share one target. No
		// target is itself a key, which keeps a second pass through mapTo harmless.
		ICON_ALAIS.put("ServiceCall", "Servicecall"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("WorkGroup", "Workgroup"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("WorkOrder", "Workorder"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("slo", "Metric"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("Recycle", "RelationGroup"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("ReportSettings", "AnalyzedData"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("FormDesigner", "FormEditor"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("GeneralSettings", "General"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("RuleManager", "Rule"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("Localization", "Text"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("Status", "Rule"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("ViewReport", "View"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("Timezones", "TimeZone"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("aces", "ExportViewSet"); //$NON-NLS-1$ //$NON-NLS-2$
		
		ICON_ALAIS.put("ActionApproved", "Approved"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("ActionReply", "Initial"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("ActionReject", "Rejected"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("AdvancedFind", "Search"); //$NON-NLS-1$ //$NON-NLS-2$
		
		ICON_ALAIS.put("AppDesigner", "Develop"); //$NON-NLS-1$ //$NON-NLS-2$
		
		ICON_ALAIS.put("approvalnok", "NotApproved"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("approvalok", "Approved"); //$NON-NLS-1$ //$NON-NLS-2$
		
		ICON_ALAIS.put("archiving", "CIRemove"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("AttachmentSettings", "AttachConfiguration"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("AuditPolicies", "AuditRule"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("Authorization", "User-Security"); //$NON-NLS-1$ //$NON-NLS-2$
		
		ICON_ALAIS.put("checklist", "Checklist"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("busy", "Wait"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("code", "Code"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("Connect", "Connected"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("CopyFields", "CopyField"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("CustomFields", "CustomField"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("critical", "Critical"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("database", "Database"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("Disconnect", "Disconnected"); //$NON-NLS-1$ //$NON-NLS-2$
		
		ICON_ALAIS.put("exportsettings", "ExportSettings"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("expsetgrp", "ExportSettingsGroup"); //$NON-NLS-1$ //$NON-NLS-2$
		
		ICON_ALAIS.put("GenerateCiWizard", "ConfigurationItem"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("import", "Import"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("item", "Item"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("Licensing", "LicenseConfiguration"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("lifecycle", "Lifecycle"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("major", "Major"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("minor", "Minor"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("Message", "MessageLocale"); //$NON-NLS-1$ //$NON-NLS-2$
		
		
		ICON_ALAIS.put("NOK", "Not"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("normal", "Normal"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("noupdate", "Unconfigured"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("Play", "Active"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("priority1", "Priority1"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("priority2", "Priority2"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("priority3", "Priority3"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("priority4", "Priority4"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("priority5", "Priority5"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("prioritygen", "PriorityGeneral"); //$NON-NLS-1$ //$NON-NLS-2$
		
		ICON_ALAIS.put("SPAccount", "SDAccount"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("ShortcutDesigner", "Workspace"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("timedate", "Timedate"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("TimeZones", "TimeZone"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("warning", "Warning"); //$NON-NLS-1$ //$NON-NLS-2$
		ICON_ALAIS.put("WhatsThisHelpItem", "WhatsThisLocale"); //$NON-NLS-1$ //$NON-NLS-2$
		
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.rep.AppRoleInfo: the rights of the logged-in account's role, as its Account record gives them: a system administrator has every right and may view every entity; an ordinary user has the rights the record lists and may view the entities the object model opens to users. Only the members the client calls. */
package com.hp.ifc.rep;

import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.types.AppOID;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AppRoleInfo {

	private final boolean systemAdministrator;
	/** The names of the rights, e.g. "defineViews" for defineViewsAllowed(). */
	private final Set<String> rights;

	AppRoleInfo(boolean systemAdministrator, Collection<String> rights) {
		this.systemAdministrator = systemAdministrator;
		this.rights = new HashSet<String>(rights);
	}

	public boolean isSystemAdministrator() {
		return systemAdministrator;
	}

	public boolean updateAllAllowed() {
		return allows("updateAll");
	}

	public boolean internetBrowserAllowed() {
		return allows("internetBrowser");
	}

	public boolean changeOptionsAllowed() {
		return allows("changeOptions");
	}

	public boolean defineViewsAllowed() {
		return allows("defineViews");
	}

	public boolean customizeSystemViewsAllowed() {
		return allows("customizeSystemViews");
	}

	public boolean defineShortcutsAllowed() {
		return allows("defineShortcuts");
	}

	public boolean defineShortcutGroupAllowed() {
		return allows("defineShortcutGroup");
	}

	private boolean allows(String right) {
		return systemAdministrator || rights.contains(right);
	}

	/**
	 * False for null.
	 */
	public boolean viewAllowed(AppEntityInfo entityInfo) {
		return entityInfo != null && (systemAdministrator || entityInfo.userAccess);
	}

	/**
	 * Whether the role may view the view's entity; false for null or a view of an entity the object
	 * model does not have.
	 */
	public boolean accessToView(IAppViewInfo viewInfo) {
		return viewInfo != null && viewAllowed(viewInfo.getEntityInfo());
	}

	/**
	 * The entities the role may view are shown in the console.
	 */
	public boolean isShowInConsole(AppEntityInfo entityInfo) {
		return viewAllowed(entityInfo);
	}

	/**
	 * The role's default view for the entity, or null when it names none; the roles of the server
	 * data name none.
	 */
	public AppOID getDefaultView(AppEntityInfo entityInfo) {
		return null;
	}
}

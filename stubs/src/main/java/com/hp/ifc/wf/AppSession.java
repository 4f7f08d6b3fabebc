/* Stand-in for the vendor framework's com.hp.ifc.wf.AppSession: the logged-in session of an application account. Only the members the client calls. */
package com.hp.ifc.wf;

import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.types.AppOID;

import java.util.Locale;

public class AppSession {

	private final AppApplAccount applAccount;
	private final AppRoleInfo roleInfo = new AppRoleInfo();
	/** Whether the server is asked to log the data changes of this session. */
	private boolean dmlLogging;

	public AppSession(AppApplAccount applAccount) {
		this.applAccount = applAccount;
	}

	public AppApplAccount getApplAccount() {
		return applAccount;
	}

	/**
	 * The role of the account; without the server's role data it grants nothing.
	 */
	public AppRoleInfo getRoleInfo() {
		return roleInfo;
	}

	/**
	 * The id of the account's record, or null while none is known.
	 */
	public AppOID getAccountID() {
		return null;
	}

	/**
	 * The session's own dictionary, or null: none is loaded, so the global one applies.
	 */
	public AppDictionary getDictionary() {
		return null;
	}

	/**
	 * The locale code, e.g. "en_US"; the account has none, so this is the JVM's.
	 */
	public String getLocale() {
		return Locale.getDefault().toString();
	}

	/**
	 * Keeps the time zone on the account.
	 */
	public void saveTimeZone(AppOID timeZone) {
		applAccount.setTimeZone(timeZone);
	}

	public void setDMLLogging(boolean dmlLogging) {
		this.dmlLogging = dmlLogging;
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.wf.AppSession: the logged-in session of an application account, with the account's record id, role and locale (made by com.hp.ifc.rep.ServerData.login). Only the members the client calls. */
package com.hp.ifc.wf;

import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.rep.DMLLog;
import com.hp.ifc.rep.ServerData;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AppSession {

	private final AppApplAccount applAccount;
	private final AppOID accountID;
	private final AppRoleInfo roleInfo;
	/** The locale code, e.g. "en_US", or null. */
	private final String locale;

	public AppSession(AppApplAccount applAccount, AppOID accountID, AppRoleInfo roleInfo, String locale) {
		this.applAccount = applAccount;
		this.accountID = accountID;
		this.roleInfo = roleInfo;
		this.locale = locale;
	}

	public AppApplAccount getApplAccount() {
		return applAccount;
	}

	/**
	 * The role the account's record grants.
	 */
	public AppRoleInfo getRoleInfo() {
		return roleInfo;
	}

	/**
	 * The id of the account's record.
	 */
	public AppOID getAccountID() {
		return accountID;
	}

	/**
	 * The dictionary of the server data.
	 */
	public AppDictionary getDictionary() {
		return AppDictionary.getInstance();
	}

	/**
	 * The account's locale code, e.g. "en_US"; the JVM's when the account has none.
	 */
	public String getLocale() {
		return locale != null ? locale : Locale.getDefault().toString();
	}

	/**
	 * Keeps the time zone on the session's account and stores it in the account's record of the
	 * server data.
	 */
	public void saveTimeZone(AppOID timeZone) {
		applAccount.setTimeZone(timeZone);
		saveAccount("timezone", timeZone == null ? null : timeZone.toString());
	}

	/**
	 * Keeps the new password on the session's account and stores it in the account's record of the
	 * server data, whose password then no longer expires.
	 */
	public void savePassword(String password) {
		applAccount.setApplPassword(password);
		saveAccount("password", password, "passwordExpires", null);
	}

	/**
	 * Sets the columns (name, value, name, value...) of the account's record in the server data.
	 */
	private void saveAccount(String... columnsAndValues) {
		AppEntityInfo accounts = AppObjectModel.getEntityInfo(555155472L);
		List<String> columns = Arrays.asList(ServerData.getAttributeNames(accounts));
		List<String[]> records = ServerData.getRecords(accounts, null);
		for (String[] record : records) {
			for (int i = 0; accountID.toString().equals(record[columns.indexOf("oid")]) && i < columnsAndValues.length; i += 2)
				record[columns.indexOf(columnsAndValues[i])] = columnsAndValues[i + 1];
		}
		try {
			ServerData.setRecords(accounts, records);
		} catch (IOException e) {
			AppLog.log("System", e);
		}
	}

	/**
	 * Switches the server's DML log of the data changes (see DMLLog) on or off.
	 */
	public void setDMLLogging(boolean dmlLogging) {
		DMLLog.setOn(dmlLogging);
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.rep.AppApplAccount: an application account (login name, password, server, display name, time zone). Only the members the client calls. */
package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;

public class AppApplAccount {

	private String applAccountName;
	private String applPassword;
	private String applServer;
	private String displayName;
	private AppOID timeZone;

	/**
	 * The account stored on this client for the next login, or null when there is none. None is
	 * stored yet.
	 */
	public static AppApplAccount getDefaultApplAccount() {
		return null;
	}

	public String getApplAccountName() {
		return applAccountName;
	}

	public void setApplAccountName(String applAccountName) {
		this.applAccountName = applAccountName;
	}

	public String getApplPassword() {
		return applPassword;
	}

	public void setApplPassword(String applPassword) {
		this.applPassword = applPassword;
	}

	public String getApplServer() {
		return applServer;
	}

	public void setApplServer(String applServer) {
		this.applServer = applServer;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * The account's server, the only one it connects to.
	 */
	public String getLastConnectedToServer() {
		return applServer;
	}

	/**
	 * The time zone saved for the account, or null.
	 */
	public AppOID getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(AppOID timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * Negative: no password expiry is known for the account.
	 */
	public int getDaysUntilPasswordExpires(boolean systemAdministrator) {
		return -1;
	}
}

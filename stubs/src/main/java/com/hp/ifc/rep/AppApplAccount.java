/* Stand-in for the vendor framework's com.hp.ifc.rep.AppApplAccount: an application account (login name, password, server, display name, time zone). The default account is kept in the user's resources (see AppUIManager.getSession). Only the members the client calls. */
package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

public class AppApplAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The name of the user resource that holds the default account; AppUIManager writes it. */
	private static final String DEFAULT_ACCOUNT = "DefaultApplAccount";

	private String applAccountName;
	private String applPassword;
	private String applServer;
	private String displayName;
	private AppOID timeZone;
	/** The day the password expires (yyyy-MM-dd), as the server data gives it at login, or null. */
	transient String passwordExpires;

	/**
	 * The account stored on this client for the next login (the same object each time, so changes
	 * to it are saved with the user resources), or null when there is none.
	 */
	public static AppApplAccount getDefaultApplAccount() {
		Object account = AppUIManager.getUserResources().getProperty(DEFAULT_ACCOUNT);
		return account instanceof AppApplAccount ? (AppApplAccount) account : null;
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
	 * The days from today until the password expires (0 once it has expired), whatever the role;
	 * -1 when the server data gives no expiry for the account.
	 */
	public int getDaysUntilPasswordExpires(boolean systemAdministrator) {
		if (passwordExpires == null) {
			return -1;
		}
		long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(passwordExpires));
		return (int) Math.max(0L, days);
	}
}

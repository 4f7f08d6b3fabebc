/* Stand-in for the vendor framework's com.hp.ifc.ui.AppConsole: the console-wide switches set from the command line. Only the members the client calls. */
package com.hp.ifc.ui;

public class AppConsole {

	private static boolean debug;
	/** Whether data forms are kept in memory after they are closed (/NOFORMCACHE turns it off). */
	private static boolean formCache = true;
	/** Whether views are kept in memory after they are left (/NOVIEWCACHE turns it off). */
	private static boolean viewCache = true;

	private AppConsole() {
	}

	public static boolean getDebug() {
		return debug;
	}

	public static void setDebug(boolean value) {
		debug = value;
	}

	public static void setFormCache(boolean value) {
		formCache = value;
	}

	public static void setViewCache(boolean value) {
		viewCache = value;
	}

	/**
	 * Whether the administrator console may be shown: to system administrators.
	 */
	public static boolean isAdministratorConsoleEnabled() {
		return AppUIManager.getSession() != null && AppUIManager.getSession().getRoleInfo() != null
				&& AppUIManager.getSession().getRoleInfo().isSystemAdministrator();
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.rep.AppGeneralSettings: the server's general settings by id. The server's data is not available yet, so no setting has a value. Only the members the client calls. */
package com.hp.ifc.rep;

public class AppGeneralSettings {

	/**
	 * The empty string: no setting has a value yet.
	 */
	public static String getValueAsString(long oid) {
		return "";
	}

	/**
	 * False: no setting has a value yet.
	 */
	public static boolean getValueAsBoolean(long oid) {
		return false;
	}
}

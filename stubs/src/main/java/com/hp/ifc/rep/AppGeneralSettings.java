/* Stand-in for the vendor framework's com.hp.ifc.rep.AppGeneralSettings: the server's general settings by id, from the stand-in server's settings.txt (see ServerData). Only the members the client calls. */
package com.hp.ifc.rep;

import java.util.List;
import java.util.Map;

public class AppGeneralSettings {

	/**
	 * The setting's value; the empty string when the setting is missing or has no value.
	 */
	public static String getValueAsString(long oid) {
		String id = String.valueOf(oid);
		List<Map<String, String>> rows = ServerData.getTable("settings.txt");
		for (Map<String, String> row : rows) {
			if (id.equals(row.get("oid"))) {
				String value = row.get("value");
				return value == null ? "" : value;
			}
		}
		return "";
	}

	/**
	 * True when the value is "true" (ignoring case) or "1".
	 */
	public static boolean getValueAsBoolean(long oid) {
		String value = getValueAsString(oid);
		return value.equalsIgnoreCase("true") || value.equals("1");
	}
}

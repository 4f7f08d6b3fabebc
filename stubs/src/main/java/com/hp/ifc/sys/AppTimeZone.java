/* Stand-in for the vendor framework's com.hp.ifc.sys.AppTimeZone: the client's current time zone, on top of java.util.TimeZone. Only the members the client calls. */
package com.hp.ifc.sys;

import com.hp.ifc.rep.AppTimeZoneInfo;
import com.hp.ifc.types.AppOID;

import java.util.TimeZone;

public class AppTimeZone {

	private static TimeZone current = TimeZone.getDefault();

	/**
	 * Makes the zone with that id current; an unknown id gives GMT, as in TimeZone.
	 */
	public static synchronized void setTimeZone(String id) {
		current = TimeZone.getTimeZone(id);
	}

	public static synchronized String getCurrentID() {
		return current.getID();
	}

	public static TimeZone getTimeZone(String id) {
		return TimeZone.getTimeZone(id);
	}

	/**
	 * The whole hours of the raw offset of the server's zone with that id; 0 when the id is unknown.
	 */
	public static int getHoursRawOffset(AppOID timeZoneID) {
		AppTimeZoneInfo info = AppTimeZoneInfo.getTimeZoneInfo(timeZoneID);
		if (info == null) {
			return 0;
		}
		return TimeZone.getTimeZone(info.getShortName()).getRawOffset() / 3600000;
	}
}

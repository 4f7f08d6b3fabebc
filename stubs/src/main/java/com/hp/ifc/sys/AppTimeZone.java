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

	/**
	 * The short name of the server's zone the current one resolves to (see
	 * AppTimeZoneInfo.getTimeZoneID), e.g. "CET" for "ECT"; else the Java zone's id.
	 */
	public static synchronized String getCurrentID() {
		AppTimeZoneInfo info = AppTimeZoneInfo.getTimeZoneInfo(AppTimeZoneInfo.getTimeZoneID(current.getID()));
		return info != null ? info.getShortName() : current.getID();
	}

	public static TimeZone getTimeZone(String id) {
		return TimeZone.getTimeZone(id);
	}

	/**
	 * The whole hours of the raw offset ("+hh:mm" or "-hh:mm") of the server's zone with that id,
	 * e.g. -5 for "-05:00"; 0 when the id is unknown.
	 */
	public static int getHoursRawOffset(AppOID timeZoneID) {
		AppTimeZoneInfo info = AppTimeZoneInfo.getTimeZoneInfo(timeZoneID);
		if (info == null) {
			return 0;
		}
		String offset = info.getOffsetAsString().trim();
		int hours = Integer.parseInt(offset.substring(1, offset.indexOf(':')));
		return offset.charAt(0) == '-' ? -hours : hours;
	}
}

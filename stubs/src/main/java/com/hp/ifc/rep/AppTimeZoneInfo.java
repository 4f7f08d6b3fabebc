/* Stand-in for the vendor framework's com.hp.ifc.rep.AppTimeZoneInfo: one time zone of the server's list. The server's data is not available yet, so the list is empty. Only the members the client calls. */
package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;

import java.util.TimeZone;

public class AppTimeZoneInfo {

	private static final AppTimeZoneInfo[] allTimeZones = new AppTimeZoneInfo[0];

	private final AppOID id;
	private final String shortName;
	private final String longName;
	private final boolean add;

	AppTimeZoneInfo(AppOID id, String shortName, String longName, boolean add) {
		this.id = id;
		this.shortName = shortName;
		this.longName = longName;
		this.add = add;
	}

	public static AppTimeZoneInfo[] getAllTimeZones() {
		return allTimeZones.clone();
	}

	/**
	 * The server's primary time zone, or null while there is no list.
	 */
	public static AppTimeZoneInfo getPrimaryTimeZone() {
		return allTimeZones.length > 0 ? allTimeZones[0] : null;
	}

	/**
	 * The id of the zone with that short name, or null.
	 */
	public static AppOID getTimeZoneID(String shortName) {
		for (int i = 0; i < allTimeZones.length; i++) {
			if (allTimeZones[i].shortName != null && allTimeZones[i].shortName.equals(shortName)) {
				return allTimeZones[i].id;
			}
		}
		return null;
	}

	/**
	 * The zone with that id, or null.
	 */
	public static AppTimeZoneInfo getTimeZoneInfo(AppOID oid) {
		for (int i = 0; i < allTimeZones.length; i++) {
			if (allTimeZones[i].id.equals(oid)) {
				return allTimeZones[i];
			}
		}
		return null;
	}

	public AppOID getID() {
		return id;
	}

	public String getShortName() {
		return shortName;
	}

	public String getLongName() {
		return longName;
	}

	/**
	 * Whether the zone is offered in the time zone menu.
	 */
	public boolean getAdd() {
		return add;
	}

	/**
	 * The raw offset as "+hh:mm" or "-hh:mm", e.g. "+01:00".
	 */
	public String getOffsetAsString() {
		int minutes = TimeZone.getTimeZone(shortName).getRawOffset() / 60000;
		char sign = minutes < 0 ? '-' : '+';
		minutes = Math.abs(minutes);
		return sign + pad(minutes / 60) + ":" + pad(minutes % 60);
	}

	private static String pad(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	public String toString() {
		return shortName;
	}
}

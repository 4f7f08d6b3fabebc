/* Stand-in for the vendor framework's com.hp.ifc.rep.AppTimeZoneInfo: one time zone of the server's list, read once from the stand-in server's timezones.txt (see ServerData). Only the members the client calls. */
package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class AppTimeZoneInfo {

	private static AppTimeZoneInfo[] allTimeZones;
	private static AppTimeZoneInfo primaryTimeZone;

	private final AppOID id;
	private final String shortName;
	private final String longName;
	private final String offset;
	private final boolean add;

	AppTimeZoneInfo(AppOID id, String shortName, String longName, String offset, boolean add) {
		this.id = id;
		this.shortName = shortName;
		this.longName = longName;
		this.offset = offset;
		this.add = add;
	}

	/**
	 * The zones in the order of the file; the primary one is the one marked so, else the first.
	 */
	private static synchronized AppTimeZoneInfo[] zones() {
		if (allTimeZones == null) {
			List<Map<String, String>> rows = ServerData.getTable("timezones.txt");
			AppTimeZoneInfo[] zones = new AppTimeZoneInfo[rows.size()];
			AppTimeZoneInfo primary = null;
			for (int i = 0; i < zones.length; i++) {
				Map<String, String> row = rows.get(i);
				zones[i] = new AppTimeZoneInfo(new AppOID(row.get("oid")), row.get("shortName"), row.get("longName"),
						row.get("offset"), Boolean.parseBoolean(row.get("add")));
				if (primary == null && Boolean.parseBoolean(row.get("primary"))) {
					primary = zones[i];
				}
			}
			allTimeZones = zones;
			primaryTimeZone = primary != null || zones.length == 0 ? primary : zones[0];
		}
		return allTimeZones;
	}

	public static AppTimeZoneInfo[] getAllTimeZones() {
		return zones().clone();
	}

	/**
	 * The server's primary time zone, or null when the list is empty.
	 */
	public static AppTimeZoneInfo getPrimaryTimeZone() {
		zones();
		return primaryTimeZone;
	}

	/**
	 * The id of the zone with that short name; else, for a Java zone id such as "ECT", of the first
	 * zone whose Java zone has the same raw offset and daylight time; else null.
	 */
	public static AppOID getTimeZoneID(String shortName) {
		AppTimeZoneInfo[] zones = zones();
		for (int i = 0; i < zones.length; i++) {
			if (zones[i].shortName != null && zones[i].shortName.equals(shortName)) {
				return zones[i].id;
			}
		}
		TimeZone zone = TimeZone.getTimeZone(shortName);
		for (int i = 0; i < zones.length && zone.getID().equals(shortName); i++) {
			TimeZone other = TimeZone.getTimeZone(zones[i].shortName);
			if (other.getRawOffset() == zone.getRawOffset() && other.useDaylightTime() == zone.useDaylightTime()) {
				return zones[i].id;
			}
		}
		return null;
	}

	/**
	 * The zone with that id, or null.
	 */
	public static AppTimeZoneInfo getTimeZoneInfo(AppOID oid) {
		AppTimeZoneInfo[] zones = zones();
		for (int i = 0; i < zones.length; i++) {
			if (zones[i].id.equals(oid)) {
				return zones[i];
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
	 * The raw offset from UTC as "+hh:mm" or "-hh:mm", e.g. "+01:00".
	 */
	public String getOffsetAsString() {
		return offset;
	}

	public String toString() {
		return shortName;
	}
}

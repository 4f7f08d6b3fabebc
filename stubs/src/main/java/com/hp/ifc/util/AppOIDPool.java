/* Stand-in for the vendor framework's com.hp.ifc.util.AppOIDPool: hands out one shared AppOID per value. Only the members the client calls. */
package com.hp.ifc.util;

import java.util.HashMap;
import java.util.Map;

import com.hp.ifc.types.AppOID;

public class AppOIDPool {

	private static final Map<Long, AppOID> pool = new HashMap<Long, AppOID>();

	public static synchronized AppOID getOID(long value) {
		Long key = Long.valueOf(value);
		AppOID oid = pool.get(key);
		if (oid == null) {
			oid = new AppOID(value);
			pool.put(key, oid);
		}
		return oid;
	}
}

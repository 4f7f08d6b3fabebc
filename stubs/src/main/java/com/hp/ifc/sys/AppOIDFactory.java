/* Stand-in for the vendor framework's com.hp.ifc.sys.AppOIDFactory: hands out new object ids. Only the members the client calls. */
package com.hp.ifc.sys;

import com.hp.ifc.types.AppOID;

public class AppOIDFactory {

	private static long last = 0L;

	/**
	 * A new id, unique in this process and larger than any handed out before: the current time in
	 * milliseconds, or one more than the last id when that is not larger.
	 */
	public static synchronized AppOID create() {
		long next = System.currentTimeMillis();
		if (next <= last) {
			next = last + 1;
		}
		last = next;
		return new AppOID(next);
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.ui.Utils: small helpers. Only the member the client calls. */
package com.hp.ifc.ui;

public class Utils {

	private Utils() {
	}

	/**
	 * True when both are null or a.equals(b).
	 */
	public static boolean equals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

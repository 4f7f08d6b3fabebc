/* Stand-in for the vendor framework's com.hp.ifc.util.AppDebug: debug output printed plainly to standard output. Only the members the client calls. */
package com.hp.ifc.util;

public class AppDebug {

	public static void println(String text) {
		System.out.println(text);
	}

	public static void printStackTrace(Throwable t) {
		t.printStackTrace(System.out);
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.sys.AppSystemTimeChecker: compares the client's clock with the server's once connected. The stand-in server runs in the client's process on the same clock, so the two always agree and there is nothing to warn about. */
package com.hp.ifc.sys;

public class AppSystemTimeChecker {

	public AppSystemTimeChecker() {
	}
}

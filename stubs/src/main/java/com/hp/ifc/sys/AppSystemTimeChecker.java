/* Stand-in for the vendor framework's com.hp.ifc.sys.AppSystemTimeChecker: compares the client's clock with the server's once connected. The server's time is not available yet, so there is nothing to compare. */
package com.hp.ifc.sys;

public class AppSystemTimeChecker {

	public AppSystemTimeChecker() {
	}
}

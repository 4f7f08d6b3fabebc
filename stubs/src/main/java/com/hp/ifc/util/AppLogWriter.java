/* Stand-in for the vendor framework's com.hp.ifc.util.AppLogWriter: turns on a log context named with /LOG= on the command line. Only the members the client calls. */
package com.hp.ifc.util;

public class AppLogWriter {

	/**
	 * AppLog here writes every context, so this only notes the request in the log.
	 */
	public static void logContext(String context) {
		AppLog.log("System", "Logging enabled for context " + context);
	}
}

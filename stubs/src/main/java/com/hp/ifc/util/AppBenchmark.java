/* Stand-in for the vendor framework's com.hp.ifc.util.AppBenchmark: reports how long the client took to start (the Java VM's uptime when asked). Only the members the client calls. */
package com.hp.ifc.util;

import java.lang.management.ManagementFactory;

public class AppBenchmark {

	public static String getBenchmarkResults() {
		long uptime = ManagementFactory.getRuntimeMXBean().getUptime();
		return "Client start-up: " + uptime + " ms";
	}
}

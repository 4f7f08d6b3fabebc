/* Stand-in for the vendor framework's com.hp.support.common.SupportToolClient: the command-line tool that collects support information from the server. It checks its arguments and reports; the server's data it works on is not available yet. */
package com.hp.support.common;

import java.util.Arrays;

public class SupportToolClient {

	/**
	 * Throws IllegalArgumentException when no arguments or a blank one are given, otherwise
	 * UnsupportedOperationException saying what could not be done.
	 */
	public static void main(String[] args) {
		if (args == null || args.length == 0)
			throw new IllegalArgumentException("Usage: SupportToolClient <arguments>");
		for (int i = 0; i < args.length; i++) {
			if (args[i] == null || args[i].trim().length() == 0)
				throw new IllegalArgumentException("SupportToolClient: argument " + (i + 1) + " is empty");
		}
		throw new UnsupportedOperationException("SupportToolClient " + Arrays.asList(args) + ": there is no server to collect support information from yet.");
	}
}

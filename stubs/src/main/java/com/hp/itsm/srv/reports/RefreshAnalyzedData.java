/* Stand-in for the vendor framework's com.hp.itsm.srv.reports.RefreshAnalyzedData: the command-line tool that refreshes the analyzed report data on the server. It checks its arguments and reports; the server's data it works on is not available yet. */
package com.hp.itsm.srv.reports;

import java.util.Arrays;

public class RefreshAnalyzedData {

	/**
	 * Throws IllegalArgumentException when no arguments or a blank one are given, otherwise
	 * UnsupportedOperationException saying what could not be done.
	 */
	public static void main(String[] args) {
		if (args == null || args.length == 0)
			throw new IllegalArgumentException("Usage: RefreshAnalyzedData <arguments>");
		for (int i = 0; i < args.length; i++) {
			if (args[i] == null || args[i].trim().length() == 0)
				throw new IllegalArgumentException("RefreshAnalyzedData: argument " + (i + 1) + " is empty");
		}
		throw new UnsupportedOperationException("RefreshAnalyzedData " + Arrays.asList(args) + ": there is no server data to analyze yet.");
	}
}

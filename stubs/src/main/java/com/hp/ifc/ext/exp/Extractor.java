/* Stand-in for the vendor framework's com.hp.ifc.ext.exp.Extractor: the command-line tool that exports the server's data. It checks its arguments and reports; the server's data it works on is not available yet. */
package com.hp.ifc.ext.exp;

import java.util.Arrays;

public class Extractor {

	/**
	 * Throws IllegalArgumentException when no arguments or a blank one are given, otherwise
	 * UnsupportedOperationException saying what could not be done.
	 */
	public static void main(String[] args) {
		if (args == null || args.length == 0)
			throw new IllegalArgumentException("Usage: Extractor <arguments>");
		for (int i = 0; i < args.length; i++) {
			if (args[i] == null || args[i].trim().length() == 0)
				throw new IllegalArgumentException("Extractor: argument " + (i + 1) + " is empty");
		}
		throw new UnsupportedOperationException("Extractor " + Arrays.asList(args) + ": there is no server data to export yet.");
	}
}

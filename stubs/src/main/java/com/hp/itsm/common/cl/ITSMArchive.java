/* Stand-in for the vendor framework's com.hp.itsm.common.cl.ITSMArchive: the command-line tool that archives records of the server's data. It checks its arguments and reports; the server's data it works on is not available yet. */
package com.hp.itsm.common.cl;

import java.util.Arrays;

public class ITSMArchive {

	/**
	 * Throws IllegalArgumentException when no arguments or a blank one are given, otherwise
	 * UnsupportedOperationException saying what could not be done.
	 */
	public static void main(String[] args) {
		if (args == null || args.length == 0)
			throw new IllegalArgumentException("Usage: ITSMArchive <arguments>");
		for (int i = 0; i < args.length; i++) {
			if (args[i] == null || args[i].trim().length() == 0)
				throw new IllegalArgumentException("ITSMArchive: argument " + (i + 1) + " is empty");
		}
		throw new UnsupportedOperationException("ITSMArchive " + Arrays.asList(args) + ": there is no server data to archive yet.");
	}
}

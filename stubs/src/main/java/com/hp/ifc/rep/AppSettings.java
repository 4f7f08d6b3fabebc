/* Stand-in for the vendor framework's com.hp.ifc.rep.AppSettings: the client's settings, read from the properties file named by a /SETTINGS=<file> argument. Only the members the client calls. */
package com.hp.ifc.rep;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppSettings {

	private static final Properties settings = new Properties();

	/**
	 * Loads the file of the first /SETTINGS=<file> (or -SETTINGS=<file>) argument, matched ignoring
	 * case. Without one the settings stay as they are.
	 */
	public static void initializeUser(String[] args) throws IOException {
		if (args == null) {
			return;
		}
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (arg != null && arg.length() > 10 && arg.substring(1, 10).equalsIgnoreCase("SETTINGS=")
					&& (arg.charAt(0) == '/' || arg.charAt(0) == '-')) {
				InputStream in = new FileInputStream(arg.substring(10));
				try {
					settings.load(in);
				} finally {
					in.close();
				}
				return;
			}
		}
	}

	/**
	 * The RootFolder setting, else the working directory. No trailing separator.
	 */
	public static String getRootFolder() {
		String folder = settings.getProperty("RootFolder");
		return folder != null ? folder : System.getProperty("user.dir");
	}
}

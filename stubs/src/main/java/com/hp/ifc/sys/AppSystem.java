/* Stand-in for the vendor framework's com.hp.ifc.sys.AppSystem: the client's system layer (folders, settings start-up, server data start-up, system listeners, version). Only the members the client calls. */
package com.hp.ifc.sys;

import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.rep.ServerData;
import com.hp.ifc.util.rscman.AppResourceManager;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public class AppSystem {

	private static final List<IAppSystemListener> listeners = new ArrayList<IAppSystemListener>();

	public static void addListener(IAppSystemListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public static void removeListener(IAppSystemListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * False: the client always talks to an application server, never straight to a database.
	 */
	public static boolean is2Tier() {
		return false;
	}

	/**
	 * The installation folder, from the settings; no trailing separator.
	 */
	public static String getRootFolder() {
		return AppSettings.getRootFolder();
	}

	/**
	 * The folder of the shipped defaults, "repository" under the root folder; ends with a separator.
	 */
	public static String getRepositoryFolder() {
		return getRootFolder() + File.separator + "repository" + File.separator;
	}

	/**
	 * The folder of this user's files, ".ifc" in the home folder; ends with a separator.
	 */
	public static String getUserFolder() {
		return System.getProperty("user.home") + File.separator + ".ifc" + File.separator;
	}

	public static AppVersionInfo getVersionInfo() {
		return AppVersionInfo.getApplicationVersion();
	}

	public static void runAsClient() {
		runAsClient(new String[0]);
	}

	/**
	 * Reads the settings named by a /SETTINGS=<file> argument, if any.
	 */
	public static void runAsClient(String[] args) {
		try {
			AppSettings.initializeUser(args);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Reads the stand-in server's data (see com.hp.ifc.rep.ServerData), so that a missing or
	 * malformed file fails the start.
	 */
	public static void startSystem() {
		ServerData.load();
	}

	/**
	 * Saves the resources (the user's among them) and drops the system listeners.
	 */
	public static void shutdown() {
		AppResourceManager.saveAll();
		synchronized (listeners) {
			listeners.clear();
		}
	}
}

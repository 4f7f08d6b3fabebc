/* Stand-in for the vendor framework's com.hp.ifc.util.rscman.AppResourceManager: a store of named values kept in a file (the callers name files in the user folder), written with Java serialization after a header. Only the members the client calls. */
package com.hp.ifc.util.rscman;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.ContextObjectInputStream;

public class AppResourceManager {

	private static final String HEADER = "AppResourceManager/1";

	/** The shared managers by file name: the ones get, create(..., true) and saveAll deal with. */
	private static final Map<String, AppResourceManager> shared = new HashMap<String, AppResourceManager>();

	private final String fileName;
	private final LinkedHashMap<String, Object> values;

	private AppResourceManager(String fileName, LinkedHashMap<String, Object> values) {
		this.fileName = fileName;
		this.values = values;
	}

	/**
	 * The shared manager of the file, read from it the first time. A missing or unreadable file
	 * gives an empty store (an unreadable one is logged).
	 */
	public static AppResourceManager get(String fileName) {
		synchronized (shared) {
			AppResourceManager rm = shared.get(fileName);
			if (rm == null) {
				LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
				if (new File(fileName).exists()) {
					try {
						values = read(fileName);
					} catch (Exception e) {
						AppLog.log("System", "Cannot read resources from " + fileName + ": " + e);
					}
				}
				rm = new AppResourceManager(fileName, values);
				shared.put(fileName, rm);
			}
			return rm;
		}
	}

	/**
	 * A new empty store for the file, whatever the file holds. When makeShared is true it replaces the
	 * shared manager of that file.
	 */
	public static AppResourceManager create(String fileName, boolean makeShared) {
		AppResourceManager rm = new AppResourceManager(fileName, new LinkedHashMap<String, Object>());
		if (makeShared) {
			synchronized (shared) {
				shared.put(fileName, rm);
			}
		}
		return rm;
	}

	/**
	 * A private manager read from the file now (empty when the file does not exist). A file that
	 * was not written by this class throws an IOException with the message "InvalidResourceHeader".
	 */
	public static AppResourceManager getFresh(String fileName) throws IOException, ClassNotFoundException {
		LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
		if (new File(fileName).exists())
			values = read(fileName);
		return new AppResourceManager(fileName, values);
	}

	/**
	 * Saves every shared manager to its file.
	 */
	public static void saveAll() {
		AppResourceManager[] all;
		synchronized (shared) {
			all = shared.values().toArray(new AppResourceManager[shared.size()]);
		}
		for (int i = 0; i < all.length; i++)
			all[i].save();
	}

	public synchronized Object getProperty(String name) {
		return values.get(name);
	}

	/**
	 * The value as an int: a number, or text holding one; otherwise the default.
	 */
	public synchronized int getProperty(String name, int defaultValue) {
		Object value = values.get(name);
		if (value instanceof Number)
			return ((Number) value).intValue();
		if (value instanceof String) {
			try {
				return Integer.parseInt(((String) value).trim());
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}
		return defaultValue;
	}

	/**
	 * The value as a boolean: a Boolean, or the text "true"/"false"; otherwise the default.
	 */
	public synchronized boolean getProperty(String name, boolean defaultValue) {
		Object value = values.get(name);
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		if (value instanceof String)
			return Boolean.valueOf(((String) value).trim()).booleanValue();
		return defaultValue;
	}

	public synchronized void setProperty(String name, Object value) {
		values.put(name, value);
	}

	/**
	 * The names, in the order they were first set.
	 */
	public synchronized String[] getNames() {
		return values.keySet().toArray(new String[values.size()]);
	}

	/**
	 * The values, in the order of getNames.
	 */
	public synchronized Object[] getProperties() {
		return values.values().toArray();
	}

	/**
	 * Writes the store to its file. A failure (for instance a value that cannot be serialized) is
	 * logged.
	 */
	public synchronized void save() {
		try {
			File file = new File(fileName);
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			try {
				out.writeUTF(HEADER);
				out.writeObject(values);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			AppLog.log("System", "Cannot save resources to " + fileName + ": " + e);
		}
	}

	@SuppressWarnings("unchecked")
	private static LinkedHashMap<String, Object> read(String fileName) throws IOException, ClassNotFoundException {
		FileInputStream file = new FileInputStream(fileName);
		try {
			ObjectInputStream in = null;
			boolean valid;
			try {
				in = new ContextObjectInputStream(new BufferedInputStream(file));
				valid = HEADER.equals(in.readUTF());
			} catch (IOException e) {
				valid = false;
			}
			if (!valid)
				throw new IOException("InvalidResourceHeader");
			return (LinkedHashMap<String, Object>) in.readObject();
		} finally {
			file.close();
		}
	}
}

/* Part of the stand-ins, not a class of the vendor framework: the stand-in application server's data, read from plain files in one folder (the system property sd.server.data, else <root folder>/serverdata). entities.properties describes the object model; every other file is a table: a header line naming the columns, then one row a line, the values separated by '|' (an empty value is null); blank lines and lines starting with '#' are skipped. It also logs accounts in against the Account records. */
package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ServerData {

	/** The system property that names the data folder. */
	private static final String FOLDER_PROPERTY = "sd.server.data";

	/** The entity whose records are the accounts (fixed by the data contract). */
	private static final long ACCOUNT_ENTITY = 555155472L;

	/** The table of the blocked records. */
	private static final String BLOCKED = "blocked.txt";

	private static Properties model;
	private static final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();

	private ServerData() {
	}

	/**
	 * The data folder.
	 */
	public static File getFolder() {
		String folder = System.getProperty(FOLDER_PROPERTY);
		if (folder == null || folder.trim().length() == 0) {
			folder = AppSettings.getRootFolder() + File.separator + "serverdata";
		}
		return new File(folder);
	}

	/**
	 * Reads the object model and every file it names now, so that a missing or malformed file
	 * shows at start-up.
	 */
	public static void load() {
		AppEntityInfo[] entities = AppObjectModel.getEntityInfos();
		for (int i = 0; i < entities.length; i++) {
			getRecords(entities[i], null);
		}
		getTable("settings.txt");
		getTable("timezones.txt");
		getTable("labels.txt");
	}

	/**
	 * The properties of entities.properties, read once.
	 */
	public static synchronized Properties getModel() {
		if (model == null) {
			File file = new File(getFolder(), "entities.properties");
			Properties properties = new Properties();
			try {
				InputStream in = new FileInputStream(file);
				try {
					properties.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read the server data " + file + ": " + e.getMessage(), e);
			}
			model = properties;
		}
		return model;
	}

	/**
	 * The rows of a table file, read once: each maps the column names to the values (null for an
	 * empty value).
	 */
	public static synchronized List<Map<String, String>> getTable(String fileName) {
		File file = new File(getFolder(), fileName);
		List<Map<String, String>> rows = tables.get(file.getPath());
		if (rows == null) {
			rows = readTable(file);
			tables.put(file.getPath(), rows);
		}
		return rows;
	}

	/**
	 * Drops the kept rows of the table file (of every table for null), so that they are read again.
	 */
	static synchronized void dropTable(String fileName) {
		if (fileName == null) {
			tables.clear();
		} else {
			tables.remove(new File(getFolder(), fileName).getPath());
		}
	}

	private static List<Map<String, String>> readTable(File file) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				String[] header = null;
				String line;
				for (int number = 1; (line = in.readLine()) != null; number++) {
					if (line.trim().length() == 0 || line.trim().startsWith("#")) {
						continue;
					}
					String[] values = line.split("\\|", -1);
					if (header == null) {
						header = values;
						for (int i = 0; i < header.length; i++) {
							header[i] = header[i].trim();
						}
						continue;
					}
					if (values.length != header.length) {
						throw new IOException("line " + number + " has " + values.length + " values for " + header.length + " columns");
					}
					Map<String, String> row = new LinkedHashMap<String, String>();
					for (int i = 0; i < values.length; i++) {
						String value = values[i].trim();
						row.put(header[i], value.length() == 0 ? null : value);
					}
					rows.add(Collections.unmodifiableMap(row));
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the server data " + file + ": " + e.getMessage(), e);
		}
		return Collections.unmodifiableList(rows);
	}

	/**
	 * The records of the entity that match the where clause (all for null), each with one value per
	 * attribute in the order of getAttributes(). An entity without a records file has none.
	 */
	public static List<String[]> getRecords(AppEntityInfo entityInfo, AppWhere where) {
		String[] names = new String[entityInfo.attributes.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = entityInfo.attributes[i].name;
		}
		List<String[]> records = new ArrayList<String[]>();
		if (entityInfo.file == null) {
			return records;
		}
		List<Map<String, String>> rows = getTable(entityInfo.file);
		if (!rows.isEmpty() && !Arrays.asList(names).containsAll(rows.get(0).keySet())) {
			throw new IllegalStateException("The columns of " + entityInfo.file + " " + rows.get(0).keySet()
					+ " are not all attributes of " + entityInfo.name + " " + Arrays.asList(names));
		}
		for (Map<String, String> row : rows) {
			String[] values = new String[names.length];
			for (int i = 0; i < names.length; i++) {
				values[i] = row.get(names[i]);
			}
			if (where == null || where.matches(names, values)) {
				records.add(values);
			}
		}
		return records;
	}

	/**
	 * The entity with that name (ignoring case), or null when the object model has none.
	 */
	public static AppEntityInfo findEntity(String name) {
		AppEntityInfo[] entities = AppObjectModel.getEntityInfos();
		for (int i = 0; i < entities.length; i++) {
			if (entities[i].name.equalsIgnoreCase(name)) {
				return entities[i];
			}
		}
		return null;
	}

	/**
	 * The names of the entity's attributes, in the order of the values getRecords gives.
	 */
	public static String[] getAttributeNames(AppEntityInfo entityInfo) {
		String[] names = new String[entityInfo.attributes.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = entityInfo.attributes[i].name;
		}
		return names;
	}

	/**
	 * Replaces all records of the entity (values in the order of getAttributeNames): rewrites its
	 * records file, keeping the lines above the header.
	 */
	public static synchronized void setRecords(AppEntityInfo entityInfo, List<String[]> records) throws IOException {
		if (entityInfo.file == null) {
			throw new IOException("The entity " + entityInfo.name + " has no records file.");
		}
		setTable(entityInfo.file, getAttributeNames(entityInfo), records);
	}

	/**
	 * Rewrites a table file with the columns and rows, keeping the lines above its header.
	 */
	public static synchronized void setTable(String fileName, String[] columns, List<String[]> rows) throws IOException {
		File file = new File(getFolder(), fileName);
		StringBuilder text = new StringBuilder();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line;
			while ((line = in.readLine()) != null && (line.trim().length() == 0 || line.trim().startsWith("#"))) {
				text.append(line).append('\n');
			}
		} finally {
			in.close();
		}
		text.append(toLine(columns)).append('\n');
		for (String[] row : rows) {
			text.append(toLine(row)).append('\n');
		}
		DMLLog.write(fileName, columns, getTable(fileName), rows);
		tables.remove(file.getPath());
		Files.write(file.toPath(), text.toString().getBytes("UTF-8"));
	}

	/**
	 * The record with that id, or null.
	 */
	public static String[] getRecord(AppEntityInfo entityInfo, AppOID oid) {
		AppWhere where = new AppWhere();
		where.addCondition(entityInfo.attributes[indexOf(entityInfo, entityInfo.primaryKeyID)].name, oid);
		List<String[]> found = getRecords(entityInfo, where);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * How the record is named: its functional id and show attribute, or its id when it has neither.
	 */
	public static String getRecordText(AppEntityInfo entityInfo, String[] record) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < entityInfo.attributes.length; i++) {
			AppOID id = entityInfo.attributes[i].id;
			if (record[i] != null && (id.equals(entityInfo.functionalIDAttributeID) || id.equals(entityInfo.defaultShowAttributeID))) {
				text.append(text.length() == 0 ? "" : " ").append(record[i]);
			}
		}
		return text.length() > 0 ? text.toString() : record[indexOf(entityInfo, entityInfo.primaryKeyID)];
	}

	/**
	 * The records that refer to the given one, one line each: the entity, the record and the
	 * reference attribute, e.g. "Work Order WO-2 Pack the desks (parent)".
	 */
	public static List<String> getReferences(AppEntityInfo entityInfo, AppOID oid) {
		List<String> lines = new ArrayList<String>();
		AppEntityInfo[] entities = AppObjectModel.getEntityInfos();
		for (int e = 0; e < entities.length; e++) {
			AppAttributeInfo[] attributes = entities[e].attributes;
			for (int a = 0; a < attributes.length; a++) {
				if (entityInfo.id.equals(attributes[a].entityToID)) {
					AppWhere where = new AppWhere();
					where.addCondition(attributes[a].name, oid);
					for (String[] record : getRecords(entities[e], where)) {
						lines.add(entities[e].text + " " + getRecordText(entities[e], record) + " (" + attributes[a].name + ")");
					}
				}
			}
		}
		return lines;
	}

	/**
	 * Deletes the records with those ids from the entity's records file; returns how many there were.
	 */
	public static synchronized int deleteRecords(AppEntityInfo entityInfo, AppOID[] oids) throws IOException {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < oids.length; i++) {
			ids.add(oids[i].toString());
		}
		int key = indexOf(entityInfo, entityInfo.primaryKeyID);
		List<String[]> kept = new ArrayList<String[]>();
		for (String[] record : getRecords(entityInfo, null)) {
			if (!ids.contains(record[key])) {
				kept.add(record);
			}
		}
		int deleted = getRecords(entityInfo, null).size() - kept.size();
		setRecords(entityInfo, kept);
		return deleted;
	}

	/**
	 * Whether the record is blocked: listed in blocked.txt (columns entity and record).
	 */
	public static boolean isBlocked(AppEntityInfo entityInfo, AppOID oid) {
		for (Map<String, String> row : getTable(BLOCKED)) {
			if (entityInfo.id.toString().equals(row.get("entity")) && oid.toString().equals(row.get("record"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Blocks or unblocks the records: adds them to blocked.txt or removes them from it.
	 */
	public static synchronized void setBlocked(AppEntityInfo entityInfo, AppOID[] oids, boolean blocked) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (Map<String, String> row : getTable(BLOCKED)) {
			if (!entityInfo.id.toString().equals(row.get("entity")) || !Arrays.asList(oids).contains(new AppOID(row.get("record")))) {
				rows.add(new String[] { row.get("entity"), row.get("record") });
			}
		}
		for (int i = 0; blocked && i < oids.length; i++) {
			rows.add(new String[] { entityInfo.id.toString(), oids[i].toString() });
		}
		setTable(BLOCKED, new String[] { "entity", "record" }, rows);
	}

	/**
	 * The values as a line of a table file; a value with a '|' or a line break cannot be stored there
	 * (IllegalArgumentException), a null one is left empty.
	 */
	public static String toLine(String[] values) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			String value = values[i] == null ? "" : values[i];
			if (value.indexOf('|') >= 0 || value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0) {
				throw new IllegalArgumentException("The value \"" + value + "\" holds a '|' or a line break, which the server data cannot store.");
			}
			line.append(i == 0 ? "" : "|").append(value);
		}
		return line.toString();
	}

	/**
	 * Logs the account in: its login name must be that of an Account record (ignoring case) whose
	 * password it gives exactly. The session carries a new account with the record's login name,
	 * display name, time zone and password expiry, the given password and server, and the role the
	 * record grants.
	 */
	public static AppSession login(AppApplAccount account) throws AppException {
		AppEntityInfo accounts = AppObjectModel.getEntityInfo(ACCOUNT_ENTITY);
		if (accounts == null) {
			throw new AppException("The server data has no account entity " + ACCOUNT_ENTITY + ".");
		}
		String name = account.getApplAccountName();
		String password = account.getApplPassword();
		List<String[]> found = new ArrayList<String[]>();
		if (name != null) {
			AppWhere where = new AppWhere();
			where.addCondition("login", name);
			found = getRecords(accounts, where);
		}
		if (found.size() != 1 || password == null || !password.equals(value(accounts, found.get(0), "password"))) {
			throw new AppException("Login failed for \"" + name + "\": unknown user name or wrong password.");
		}
		String[] record = found.get(0);
		AppApplAccount loggedIn = new AppApplAccount();
		loggedIn.setApplAccountName(value(accounts, record, "login"));
		loggedIn.setApplPassword(password);
		loggedIn.setApplServer(account.getApplServer());
		String displayName = value(accounts, record, "name");
		loggedIn.setDisplayName(displayName != null ? displayName : loggedIn.getApplAccountName());
		String timeZone = value(accounts, record, "timezone");
		loggedIn.setTimeZone(timeZone == null ? null : new AppOID(timeZone));
		loggedIn.passwordExpires = value(accounts, record, "passwordExpires");
		String rights = value(accounts, record, "rights");
		AppRoleInfo role = new AppRoleInfo(Boolean.parseBoolean(value(accounts, record, "admin")),
				rights == null ? new ArrayList<String>() : Arrays.asList(rights.split("\\s+")));
		AppOID accountID = new AppOID(record[indexOf(accounts, accounts.primaryKeyID)]);
		return new AppSession(loggedIn, accountID, role, value(accounts, record, "locale"));
	}

	/**
	 * The record's value of the named attribute; null when the entity has no such attribute.
	 */
	private static String value(AppEntityInfo entityInfo, String[] record, String name) {
		for (int i = 0; i < entityInfo.attributes.length; i++) {
			if (entityInfo.attributes[i].name.equals(name)) {
				return record[i];
			}
		}
		return null;
	}

	private static int indexOf(AppEntityInfo entityInfo, AppOID attributeID) {
		for (int i = 0; i < entityInfo.attributes.length; i++) {
			if (entityInfo.attributes[i].id.equals(attributeID)) {
				return i;
			}
		}
		throw new IllegalStateException("The entity " + entityInfo.name + " has no primary key.");
	}
}

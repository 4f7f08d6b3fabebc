/* Part of the stand-ins, not a class of the vendor framework: the DML log of the stand-in server. While it
 * is on (AppSession.setDMLLogging, at start the DMLLOG directive), each change that a write of a table of
 * the server data makes is appended to DMLLog.sql in the working folder as one INSERT, UPDATE or DELETE
 * statement on the table named after the file (names in double quotes, values as string literals). */
package com.hp.ifc.rep;

import com.hp.ifc.util.AppCompilerDirectives;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DMLLog {

	private static boolean on = AppCompilerDirectives.DMLLOG;

	private DMLLog() {
	}

	public static void setOn(boolean on) {
		DMLLog.on = on;
	}

	/**
	 * Logs what the rows change in the table file, whose rows are now the old ones: a new row whose
	 * first value is that of a dropped one updates it, any other new row is inserted, and the other
	 * dropped rows are deleted; a row is found by all its old values.
	 */
	static void write(String fileName, String[] columns, List<Map<String, String>> oldRows, List<String[]> rows) throws IOException {
		if (!on)
			return;
		String table = '"' + new File(fileName).getName().replaceFirst("\\.txt$", "") + '"';
		List<String[]> dropped = new ArrayList<String[]>();
		for (Map<String, String> row : oldRows) {
			String[] values = new String[columns.length];
			for (int i = 0; i < columns.length; i++)
				values[i] = row.get(columns[i]);
			dropped.add(values);
		}
		List<String[]> added = new ArrayList<String[]>(rows);
		for (String[] row : rows) {
			for (int i = 0; i < dropped.size(); i++) {
				if (Arrays.equals(dropped.get(i), row)) {
					dropped.remove(i);
					added.remove(row);
					break;
				}
			}
		}
		StringBuilder sql = new StringBuilder();
		for (String[] row : added) {
			String[] old = null;
			for (int i = 0; old == null && i < dropped.size(); i++) {
				if (dropped.get(i)[0] != null && dropped.get(i)[0].equals(row[0]))
					old = dropped.remove(i);
			}
			if (old == null) {
				sql.append("INSERT INTO ").append(table).append(" (\"").append(String.join("\", \"", columns)).append("\") VALUES (");
				for (int i = 0; i < row.length; i++)
					sql.append(i == 0 ? "" : ", ").append(literal(row[i]));
				sql.append(");\n");
			} else {
				sql.append("UPDATE ").append(table).append(" SET ");
				String separator = "";
				for (int i = 0; i < row.length; i++) {
					if (row[i] == null ? old[i] != null : !row[i].equals(old[i])) {
						sql.append(separator).append('"').append(columns[i]).append("\" = ").append(literal(row[i]));
						separator = ", ";
					}
				}
				sql.append(where(columns, old));
			}
		}
		for (String[] old : dropped)
			sql.append("DELETE FROM ").append(table).append(where(columns, old));
		Files.write(new File(System.getProperty("user.dir"), "DMLLog.sql").toPath(), sql.toString().getBytes("UTF-8"),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	private static String where(String[] columns, String[] values) {
		StringBuilder where = new StringBuilder(" WHERE ");
		for (int i = 0; i < columns.length; i++)
			where.append(i == 0 ? "" : " AND ").append('"').append(columns[i]).append(values[i] == null ? "\" IS NULL" : "\" = " + literal(values[i]));
		return where.append(";\n").toString();
	}

	private static String literal(String value) {
		return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
	}
}

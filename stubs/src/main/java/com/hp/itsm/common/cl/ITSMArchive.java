/* Stand-in for the vendor framework's com.hp.itsm.common.cl.ITSMArchive: the command-line tool that moves the records of an entity that meet a condition out of the server's data into an archive file. */
package com.hp.itsm.common.cl;

import com.hp.ifc.ext.ToolArguments;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.ServerData;
import com.hp.ifc.util.marshal.AppWhere;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ITSMArchive {

	private static final String USAGE = "Usage: ITSMArchive -entity=<name> -where=<attribute>=<value> [-where=...] -file=<path>\n"
			+ "Moves the entity's records whose attributes have all the given values (compared ignoring case; "
			+ "an empty value asks for an empty attribute) out of the server data into the archive file. The "
			+ "archive file is a table like the server's records files (a line naming the attributes, then one "
			+ "record a line, the values separated by '|'); records archived later are added at its end.";

	/**
	 * Archives the records; a wrong argument is an IllegalArgumentException with the usage text.
	 */
	public static void main(String[] args) {
		ToolArguments arguments = new ToolArguments(args, USAGE, "entity", "where", "file");
		AppEntityInfo entity = arguments.requireEntity();
		File file = new File(arguments.require("file"));
		String[] names = ServerData.getAttributeNames(entity);
		if (arguments.getAll("where").isEmpty()) {
			throw arguments.error("Missing -where=");
		}
		AppWhere where = new AppWhere();
		for (String condition : arguments.getAll("where")) {
			int equals = condition.indexOf('=');
			String name = equals < 0 ? condition : condition.substring(0, equals).trim();
			if (equals < 0 || !Arrays.asList(names).contains(name)) {
				throw arguments.error("Wrong -where=" + condition + ": the attributes of " + entity.getName() + " are " + Arrays.asList(names));
			}
			String value = condition.substring(equals + 1).trim();
			where.addCondition(name, value.length() == 0 ? null : value);
		}

		List<String[]> archived = ServerData.getRecords(entity, where);
		List<String[]> kept = new ArrayList<String[]>();
		for (String[] record : ServerData.getRecords(entity, null)) {
			if (!where.matches(names, record)) {
				kept.add(record);
			}
		}
		if (!archived.isEmpty()) {
			try {
				append(file, names, archived);
				ServerData.setRecords(entity, kept);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot archive to " + file + ": " + e.getMessage(), e);
			}
		}
		System.out.println("Archived " + archived.size() + " " + entity.getName() + " records to " + file + "; "
				+ kept.size() + " remain");
	}

	/**
	 * Adds the records at the end of the archive file, which must name the same attributes; a new
	 * file starts with their names.
	 */
	private static void append(File file, String[] names, List<String[]> records) throws IOException {
		String header = ServerData.toLine(names);
		StringBuilder text = new StringBuilder();
		if (file.exists() && file.length() > 0) {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				String line = in.readLine();
				if (line == null || !line.equals(header)) {
					throw new IOException("it holds other records (its first line is not " + header + ")");
				}
			} finally {
				in.close();
			}
		} else {
			text.append(header).append('\n');
		}
		for (String[] record : records) {
			text.append(ServerData.toLine(record)).append('\n');
		}
		OutputStream out = new FileOutputStream(file, true);
		try {
			out.write(text.toString().getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}

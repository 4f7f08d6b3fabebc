/* Stand-in for the vendor framework's com.hp.itsm.srv.reports.RefreshAnalyzedData: the command-line tool that recomputes the analyzed report data: the number of records of each entity of the server's data, and of each status where an entity has a status. */
package com.hp.itsm.srv.reports;

import com.hp.ifc.ext.ToolArguments;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.ServerData;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RefreshAnalyzedData {

	private static final String USAGE = "Usage: RefreshAnalyzedData -file=<path>\n"
			+ "Counts the records of each entity, and of each status for the entities that have a status "
			+ "attribute, and writes the counts to the file as a table: entity|status|count (the status is "
			+ "empty on the line of an entity's total; records without a status count under (none)).";

	/**
	 * Writes the counts; a wrong argument is an IllegalArgumentException with the usage text.
	 */
	public static void main(String[] args) {
		ToolArguments arguments = new ToolArguments(args, USAGE, "file");
		File file = new File(arguments.require("file"));
		StringBuilder text = new StringBuilder("entity|status|count\n");
		AppEntityInfo[] entities = AppObjectModel.getEntityInfos();
		for (int e = 0; e < entities.length; e++) {
			List<String[]> records = ServerData.getRecords(entities[e], null);
			text.append(ServerData.toLine(new String[] { entities[e].getName(), null, String.valueOf(records.size()) })).append('\n');
			int status = Arrays.asList(ServerData.getAttributeNames(entities[e])).indexOf("status");
			if (status < 0) {
				continue;
			}
			Map<String, Integer> counts = new TreeMap<String, Integer>();
			for (String[] record : records) {
				String value = record[status] == null ? "(none)" : record[status];
				Integer count = counts.get(value);
				counts.put(value, count == null ? 1 : count + 1);
			}
			for (Map.Entry<String, Integer> count : counts.entrySet()) {
				text.append(ServerData.toLine(new String[] { entities[e].getName(), count.getKey(), count.getValue().toString() })).append('\n');
			}
		}
		try {
			Files.write(file.toPath(), text.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + file + ": " + e.getMessage(), e);
		}
		System.out.print(text);
	}
}

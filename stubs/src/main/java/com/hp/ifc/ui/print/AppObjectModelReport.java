/* Stand-in for the vendor framework's com.hp.ifc.ui.print.AppObjectModelReport: the data dictionary report
 * of a module, its tables (the module's entities of designer/entities.txt in the server data) or its items
 * (the module's attributes of designer/attributes.txt, each with its table and type). */
package com.hp.ifc.ui.print;

import com.hp.ifc.rep.ServerData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Shell;

public class AppObjectModelReport extends AppAbstractReport {
	private final long module;
	private final boolean tables;

	/**
	 * tables selects the table report (true) or the item report (false).
	 */
	public AppObjectModelReport(Shell parent, long module, boolean tables) {
		super(parent);
		this.module = module;
		this.tables = tables;
	}

	protected String getTitle() {
		return tables ? "Data Dictionary Tables" : "Data Dictionary Items";
	}

	/**
	 * The heading with the module's name, then one line a table ("<table>") or an item
	 * ("<table>  <item>  <type>"), in the order of the data; "No entries." when the module has none.
	 */
	protected String createReport() {
		String nl = System.getProperty("line.separator");
		Map<String, String> names = new HashMap<String, String>();
		for (Map<String, String> row : ServerData.getTable("designer/modules.txt"))
			names.put(row.get("oid"), row.get("name"));
		StringBuilder report = new StringBuilder(getTitle() + nl + "Module " + names.get(String.valueOf(module)) + nl + nl);
		List<Map<String, String>> entities = ServerData.getTable("designer/entities.txt");
		for (Map<String, String> entity : entities)
			names.put(entity.get("oid"), entity.get("name"));
		int length = report.length();
		for (Map<String, String> row : tables ? entities : ServerData.getTable("designer/attributes.txt")) {
			if (String.valueOf(module).equals(row.get("module")))
				report.append(tables ? row.get("name") : names.get(row.get("entity")) + "  " + row.get("name") + "  " + row.get("type")).append(nl);
		}
		return report.append(report.length() == length ? "No entries." + nl : "").toString();
	}
}

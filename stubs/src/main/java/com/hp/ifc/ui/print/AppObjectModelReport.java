/* Stand-in for the vendor framework's com.hp.ifc.ui.print.AppObjectModelReport: the data dictionary report
 * of a module, its tables or its items. The stand-in repository lists no entities per module, so the
 * report holds its heading only. */
package com.hp.ifc.ui.print;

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

	protected String createReport() {
		String nl = System.getProperty("line.separator");
		return getTitle() + nl + "Module " + module + nl + nl + "No entries." + nl;
	}
}

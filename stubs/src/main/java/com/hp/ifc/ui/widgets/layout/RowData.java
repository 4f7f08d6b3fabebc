/* Stand-in for the vendor framework's com.hp.ifc.ui.widgets.layout.RowData: layout data of one row of
 * the stand-in RowLayout. Only the members the client uses. */
package com.hp.ifc.ui.widgets.layout;

public class RowData {
	/**
	 * An excluded control gets no row and keeps its bounds.
	 */
	public boolean exclude;

	public RowData() {
	}
}

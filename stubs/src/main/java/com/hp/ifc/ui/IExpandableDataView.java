/* Stand-in for the vendor framework's com.hp.ifc.ui.IExpandableDataView: a viewer with groups that can be expanded and collapsed. Only the members the client calls. */
package com.hp.ifc.ui;

public interface IExpandableDataView {

	boolean hasGroups();

	void expand();

	void collapse();
}

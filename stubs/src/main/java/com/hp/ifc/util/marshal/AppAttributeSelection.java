/* Stand-in for the vendor framework's com.hp.ifc.util.marshal.AppAttributeSelection: the attributes a query selects, in order. Only the members the client calls, plus getValues for the query that reads them. */
package com.hp.ifc.util.marshal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppAttributeSelection implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<Object> values = new ArrayList<Object>();

	public AppAttributeSelection() {
	}

	/**
	 * Adds an attribute (its id) to the end of the selection.
	 */
	public void putValue(Object attributeID) {
		values.add(attributeID);
	}

	/**
	 * The selected attributes in the order they were put.
	 */
	public Object[] getValues() {
		return values.toArray();
	}
}

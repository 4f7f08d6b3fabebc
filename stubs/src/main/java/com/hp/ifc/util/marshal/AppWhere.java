/* Stand-in for the vendor framework's com.hp.ifc.util.marshal.AppWhere: the condition of a query: equality conditions on attributes (values compared as text, ignoring case), all of which must hold; an empty one matches every record. Only the members the client calls, plus those the stand-in server's query uses. */
package com.hp.ifc.util.marshal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppWhere implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<String> names = new ArrayList<String>();
	/** The values as text (null for null), in the order of names. */
	private final List<String> values = new ArrayList<String>();

	public AppWhere() {
	}

	/**
	 * Adds the condition that the attribute equals the value: its text, ignoring case; a null value
	 * asks for no value.
	 */
	public void addCondition(String attributeName, Object value) {
		names.add(attributeName);
		values.add(value == null ? null : value.toString());
	}

	/**
	 * Whether a record meets every condition; attributeNames[i] is the name of values[i]. A
	 * condition on an attribute that is not among the names is an IllegalArgumentException.
	 */
	public boolean matches(String[] attributeNames, Object[] recordValues) {
		for (int c = 0; c < names.size(); c++) {
			int i = 0;
			while (i < attributeNames.length && !attributeNames[i].equals(names.get(c))) {
				i++;
			}
			if (i == attributeNames.length) {
				throw new IllegalArgumentException("No attribute " + names.get(c) + " in " + Arrays.asList(attributeNames));
			}
			Object value = recordValues[i];
			String wanted = values.get(c);
			if (wanted == null ? value != null : value == null || !wanted.equalsIgnoreCase(value.toString())) {
				return false;
			}
		}
		return true;
	}
}

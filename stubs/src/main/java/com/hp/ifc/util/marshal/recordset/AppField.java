/* Stand-in for the vendor framework's com.hp.ifc.util.marshal.recordset.AppField: one column of an AppRecordset, read at the recordset's current row. Only the members the client calls. */
package com.hp.ifc.util.marshal.recordset;

import java.io.Serializable;

public class AppField implements Serializable {

	private static final long serialVersionUID = 1L;

	private final AppRecordset recordset;
	private final int column;
	private final String name;

	AppField(AppRecordset recordset, int column, String name) {
		this.recordset = recordset;
		this.column = column;
		this.name = name;
	}

	/**
	 * The value as text; null stays null.
	 */
	public String getString() {
		Object value = recordset.getValue(column);
		return value == null ? null : value.toString();
	}

	/**
	 * The value as a number; null gives 0, other values are read from their text.
	 */
	public long getLong() {
		Object value = recordset.getValue(column);
		if (value == null)
			return 0L;
		if (value instanceof Number)
			return ((Number) value).longValue();
		return Long.parseLong(value.toString().trim());
	}

	public String toString() {
		return name;
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.util.marshal.recordset.AppRecordset: rows of values with a cursor. Only the members the client calls, plus the constructor the query results are built with. */
package com.hp.ifc.util.marshal.recordset;

import java.io.Serializable;

public class AppRecordset implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Object[][] rows;
	private final AppField[] fields;
	private int cursor;

	/**
	 * rows[r][c] is the value of column c in row r; there is one column per name. The cursor starts
	 * on the first row.
	 */
	public AppRecordset(String[] fieldNames, Object[][] rows) {
		this.rows = rows;
		this.fields = new AppField[fieldNames.length];
		for (int i = 0; i < fieldNames.length; i++)
			fields[i] = new AppField(this, i, fieldNames[i]);
		this.cursor = 0;
	}

	/**
	 * True when there is no row or the cursor is before the first one.
	 */
	public boolean getBOF() {
		return rows.length == 0 || cursor < 0;
	}

	/**
	 * True when there is no row or the cursor is past the last one.
	 */
	public boolean getEOF() {
		return rows.length == 0 || cursor >= rows.length;
	}

	public void moveFirst() {
		cursor = 0;
	}

	public void moveNext() {
		if (cursor < rows.length)
			cursor++;
	}

	/**
	 * The fields always read the row under the cursor.
	 */
	public AppField[] getFields() {
		return fields.clone();
	}

	public AppField getField(int index) {
		return fields[index];
	}

	/**
	 * The field of that name (matched ignoring case), or null.
	 */
	public AppField getField(String name) {
		for (int i = 0; i < fields.length; i++)
			if (fields[i].toString().equalsIgnoreCase(name))
				return fields[i];
		return null;
	}

	public int getRecordCount() {
		return rows.length;
	}

	Object getValue(int column) {
		if (getBOF() || getEOF())
			throw new IllegalStateException("No current record");
		return rows[cursor][column];
	}
}

/* Part of the stand-in for the vendor framework's com.hp.ifc.wf package: the result of AppEntityHome.find, the matching records of one entity. */
package com.hp.ifc.wf;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

import java.util.List;

class AppEntitySet implements IAppEntitySet {

	private final AppEntityInfo entityInfo;
	/** The records, each with one value per attribute of the entity. */
	private final List<String[]> records;
	private final AppRecordset recordset;

	/**
	 * The recordset has the given attribute positions as its fields.
	 */
	AppEntitySet(AppEntityInfo entityInfo, List<String[]> records, int[] columns) {
		this.entityInfo = entityInfo;
		this.records = records;
		AppAttributeInfo[] attributes = entityInfo.getAttributes();
		String[] names = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			names[i] = attributes[columns[i]].toString();
		}
		Object[][] rows = new Object[records.size()][columns.length];
		for (int r = 0; r < rows.length; r++) {
			for (int i = 0; i < columns.length; i++) {
				rows[r][i] = records.get(r)[columns[i]];
			}
		}
		this.recordset = new AppRecordset(names, rows);
	}

	public AppRecordset getRecordset() {
		return recordset;
	}

	/**
	 * The record of the set whose primary key is the id, or null.
	 */
	public IAppEntity open(AppOID oid) {
		AppAttributeInfo[] attributes = entityInfo.getAttributes();
		for (int i = 0; i < attributes.length; i++) {
			if (attributes[i].getID().equals(entityInfo.getPrimaryKeyID())) {
				for (String[] record : records) {
					if (oid != null && oid.toString().equals(record[i])) {
						return new AppEntity(entityInfo, oid, record);
					}
				}
			}
		}
		return null;
	}
}

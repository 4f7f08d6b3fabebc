/* Stand-in for the vendor framework's com.hp.ifc.wf.AppEntityHome: the access point to the records of one entity, queried in the stand-in server's data (see com.hp.ifc.rep.ServerData). Only the members the client calls. */
package com.hp.ifc.wf;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.ServerData;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;

import java.io.IOException;
import java.util.List;

public class AppEntityHome {

	/** The entity whose records this home gives access to. */
	private final AppEntityInfo entityInfo;

	public AppEntityHome(AppEntityInfo entityInfo) {
		this.entityInfo = entityInfo;
	}

	/**
	 * The records that match the where clause (all for null or an empty one). Their recordset has
	 * one field per selected attribute, in the order selected (attribute ids, or names); with no
	 * selection, one per attribute of the entity.
	 */
	public IAppEntitySet find(AppAttributeSelection selection, AppWhere where) {
		AppAttributeInfo[] attributes = entityInfo.getAttributes();
		Object[] selected = selection == null ? new Object[0] : selection.getValues();
		int[] columns = new int[selected.length > 0 ? selected.length : attributes.length];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = selected.length > 0 ? indexOf(attributes, selected[i]) : i;
		}
		return new AppEntitySet(entityInfo, ServerData.getRecords(entityInfo, where), columns);
	}

	/**
	 * Adds a record with the values of the selected attributes (ids or names; the others stay
	 * empty) to the server data, under an id one past the highest of the entity's records.
	 */
	public AppOID create(AppAttributeSelection selection, Object[] values) throws IOException {
		AppAttributeInfo[] attributes = entityInfo.getAttributes();
		int key = indexOf(attributes, entityInfo.getPrimaryKeyID());
		List<String[]> records = ServerData.getRecords(entityInfo, null);
		long oid = 0;
		for (String[] record : records)
			oid = Math.max(oid, Long.parseLong(record[key]));
		String[] record = new String[attributes.length];
		record[key] = String.valueOf(++oid);
		Object[] selected = selection.getValues();
		for (int i = 0; i < selected.length; i++)
			record[indexOf(attributes, selected[i])] = values[i] == null ? null : values[i].toString();
		records.add(record);
		ServerData.setRecords(entityInfo, records);
		return new AppOID(oid);
	}

	/**
	 * The position of the attribute given by id (an AppOID or a number) or by name.
	 */
	private int indexOf(AppAttributeInfo[] attributes, Object attribute) {
		for (int i = 0; i < attributes.length; i++) {
			// toString() is the attribute's name
			if (attribute instanceof String ? attributes[i].toString().equals(attribute)
					: attributes[i].getID().equals(attribute instanceof Number ? new AppOID(((Number) attribute).longValue()) : attribute)) {
				return i;
			}
		}
		throw new IllegalArgumentException("The entity " + entityInfo.getName() + " has no attribute " + attribute);
	}

	/**
	 * Whether the role of the current session may view the entity; false while nobody is logged in.
	 */
	public boolean viewAllowed() {
		AppSession session = AppUIManager.getSession();
		return session != null && session.getRoleInfo() != null && session.getRoleInfo().viewAllowed(entityInfo);
	}
}

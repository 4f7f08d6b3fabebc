/* Part of the stand-in for the vendor framework's com.hp.ifc.wf package: one opened record, as AppEntitySet.open gives it. */
package com.hp.ifc.wf;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;

class AppEntity implements IAppEntity {

	private final AppEntityInfo entityInfo;
	private final AppOID oid;
	/** One value per attribute of the entity. */
	private final String[] values;

	AppEntity(AppEntityInfo entityInfo, AppOID oid, String[] values) {
		this.entityInfo = entityInfo;
		this.oid = oid;
		this.values = values.clone();
	}

	/**
	 * The entity's text and the record's attributes, e.g. "Person 555310002 [name=Alice Example, ...]".
	 */
	public String toString() {
		AppAttributeInfo[] attributes = entityInfo.getAttributes();
		StringBuilder sb = new StringBuilder().append(entityInfo.getText()).append(' ').append(oid).append(" [");
		for (int i = 0; i < attributes.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(attributes[i]).append('=').append(attributes[i].isShowInFieldSelector() ? values[i] : "***");
		}
		return sb.append(']').toString();
	}
}

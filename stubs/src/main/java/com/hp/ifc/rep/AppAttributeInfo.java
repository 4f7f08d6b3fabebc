/* Stand-in for the vendor framework's com.hp.ifc.rep.AppAttributeInfo: the description of one attribute of an entity. The fields are filled by AppObjectModel; the target entity is kept as an id and looked up there. Only the members the client calls. */
package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;

public class AppAttributeInfo {

	final AppOID id;
	final String name;
	long systemType;
	boolean showInFieldSelector;
	boolean customField;
	boolean computed;
	AppOID entityToID;

	AppAttributeInfo(AppOID id, String name) {
		this.id = id;
		this.name = name;
	}

	public AppOID getID() {
		return id;
	}

	public long getSystemType() {
		return systemType;
	}

	public boolean isShowInFieldSelector() {
		return showInFieldSelector;
	}

	public boolean isCustomField() {
		return customField;
	}

	public boolean isComputed() {
		return computed;
	}

	/**
	 * The entity a reference attribute points to, or null.
	 */
	public AppEntityInfo getEntityToInfo() {
		return entityToID == null ? null : AppObjectModel.getEntityInfo(entityToID);
	}

	public String toString() {
		return name;
	}
}

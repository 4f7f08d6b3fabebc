/* Stand-in for the vendor framework's com.hp.ifc.rep.views.AppTableViewInfo: a table view of an entity, with its columns. Only the members the client calls. */
package com.hp.ifc.rep.views;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.types.AppOID;

public class AppTableViewInfo extends AppViewInfo {

	private static final long serialVersionUID = 1L;

	private static final int TYPE_TABLE = 1;

	private boolean showGroupByBox = true;

	/**
	 * For creation by class name; the view has no ids until filled.
	 */
	public AppTableViewInfo() {
	}

	public AppTableViewInfo(AppOID id, AppOID entityID, AppRoleInfo role) {
		super(id, entityID, role);
	}

	public int getType() {
		return TYPE_TABLE;
	}

	String getTypeName() {
		return "table";
	}

	public void setShowGroupByBox(boolean showGroupByBox) {
		this.showGroupByBox = showGroupByBox;
	}

	/**
	 * A copy of this view for another entity, with that entity's id as both view and entity id. The
	 * columns are kept.
	 */
	public Object clone(AppEntityInfo entityInfo) throws CloneNotSupportedException {
		AppTableViewInfo copy = (AppTableViewInfo) clone();
		copy.id = entityInfo.getID();
		copy.entityID = entityInfo.getID();
		return copy;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.rep.views.AppTreeViewInfo: a tree view of an entity whose records have a parent, with its columns. Only the members the client calls. */
package com.hp.ifc.rep.views;

import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.types.AppOID;

public class AppTreeViewInfo extends AppViewInfo {

	private static final long serialVersionUID = 1L;

	private static final int TYPE_TREE = 2;

	/**
	 * For creation by class name; the view has no ids until filled.
	 */
	public AppTreeViewInfo() {
	}

	public AppTreeViewInfo(AppOID id, AppOID entityID, AppRoleInfo role) {
		super(id, entityID, role);
	}

	public int getType() {
		return TYPE_TREE;
	}

	String getTypeName() {
		return "tree";
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.wf.AppEntityHome: the access point to the records of one entity. The server's records are not available yet, so queries find nothing. Only the members the client calls. */
package com.hp.ifc.wf;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;

public class AppEntityHome {

	/** The entity whose records this home gives access to. */
	private final AppEntityInfo entityInfo;

	public AppEntityHome(AppEntityInfo entityInfo) {
		this.entityInfo = entityInfo;
	}

	/**
	 * Null: there are no records to query yet.
	 */
	public IAppEntitySet find(AppAttributeSelection selection, AppWhere where) {
		return null;
	}

	/**
	 * False: no role data grants viewing yet.
	 */
	public boolean viewAllowed() {
		return false;
	}
}

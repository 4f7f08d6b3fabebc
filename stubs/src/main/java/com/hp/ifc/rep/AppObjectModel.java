/* Stand-in for the vendor framework's com.hp.ifc.rep.AppObjectModel: the lookup of entity descriptions. The server's object model is not available yet, so no entity is known. Only the members the client calls. */
package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;

public class AppObjectModel {

	/**
	 * Null: no entity is known yet.
	 */
	public static AppEntityInfo getEntityInfo(AppOID entityID) {
		return null;
	}

	public static AppEntityInfo getEntityInfo(long entityID) {
		return getEntityInfo(new AppOID(entityID));
	}
}

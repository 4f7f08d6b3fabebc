/* Stand-in for the vendor framework's com.hp.ifc.rep.AppCacheManager: the client's cache of server data, which is the tables ServerData keeps once read. Only the members the client calls. */
package com.hp.ifc.rep;

public class AppCacheManager {

	/**
	 * Drops every kept table, so that each is read again from the server data.
	 */
	public static void purgeCache() {
		ServerData.dropTable(null);
	}

	/**
	 * Drops the kept records of the entity, so that they are read again from the server data.
	 */
	public static void setAsUnFresh(long entityID) {
		AppEntityInfo entityInfo = AppObjectModel.getEntityInfo(entityID);
		if (entityInfo != null && entityInfo.file != null)
			ServerData.dropTable(entityInfo.file);
	}
}

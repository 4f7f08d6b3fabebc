/* Stand-in for the vendor framework's com.hp.ifc.rep.AppCacheManager: the client's cache of server data. This stand-in caches nothing, so there is nothing to purge or mark. Only the members the client calls. */
package com.hp.ifc.rep;

public class AppCacheManager {

	/**
	 * Nothing is cached, so there is nothing to remove.
	 */
	public static void purgeCache() {
	}

	/**
	 * Nothing is cached for the entity, so there is nothing to mark.
	 */
	public static void setAsUnFresh(long entityID) {
	}
}

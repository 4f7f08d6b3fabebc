/* Stand-in for the vendor framework's com.hp.ifc.sys.AppServiceProviderInfo: facts about the data provider. Only the members the client calls. */
package com.hp.ifc.sys;

public class AppServiceProviderInfo {

	/** The database system's name in 2-tier mode; null, as the client never runs 2-tier. */
	public static String DBMS_Name = null;
}

/* Stand-in for the vendor framework's com.hp.ifc.wf.IAppEntitySet: the result of a query on an entity. Only the members the client calls. */
package com.hp.ifc.wf;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

public interface IAppEntitySet {

	/**
	 * The rows found, or null.
	 */
	AppRecordset getRecordset();

	/**
	 * Opens the record with that id, or gives null when the set has none.
	 */
	IAppEntity open(AppOID oid);
}

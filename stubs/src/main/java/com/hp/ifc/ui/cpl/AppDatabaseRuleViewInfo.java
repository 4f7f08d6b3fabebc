/* Stand-in for the vendor framework's com.hp.ifc.ui.cpl.AppDatabaseRuleViewInfo: the admin console's
 * table view of the database rules. Its view id, which is also the id of the entity it shows, is the
 * stand-in's own number. */
package com.hp.ifc.ui.cpl;

import com.hp.ifc.rep.views.AppTableViewInfo;
import com.hp.ifc.types.AppOID;

public class AppDatabaseRuleViewInfo extends AppTableViewInfo {
	private static final long serialVersionUID = 1L;

	static final long ID = 900000001L;

	public AppDatabaseRuleViewInfo() {
		super(new AppOID(ID), new AppOID(ID), null);
	}
}

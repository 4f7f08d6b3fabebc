/* Stand-in for the vendor framework's com.hp.ifc.ui.cpl.UICustomFieldsTableViewInfo: the admin
 * console's table view of the custom fields. Its view id, which is also the id of the entity it shows,
 * is the stand-in's own number. */
package com.hp.ifc.ui.cpl;

import com.hp.ifc.rep.views.AppTableViewInfo;
import com.hp.ifc.types.AppOID;

public class UICustomFieldsTableViewInfo extends AppTableViewInfo {
	private static final long serialVersionUID = 1L;

	static final long ID = 900000005L;

	public UICustomFieldsTableViewInfo() {
		super(new AppOID(ID), new AppOID(ID), null);
	}
}

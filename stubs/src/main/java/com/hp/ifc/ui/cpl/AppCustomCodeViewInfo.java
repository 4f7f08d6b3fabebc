/* Stand-in for the vendor framework's com.hp.ifc.ui.cpl.AppCustomCodeViewInfo: the admin console's view
 * of the custom codes; the type and category views are kinds of it. Its id is the client's key of
 * the default custom code view; the view id is also the id of the entity it shows. */
package com.hp.ifc.ui.cpl;

import com.hp.ifc.rep.views.AppTableViewInfo;
import com.hp.ifc.types.AppOID;

public class AppCustomCodeViewInfo extends AppTableViewInfo {
	private static final long serialVersionUID = 1L;

	static final long ID = 633318814646814L;

	public AppCustomCodeViewInfo() {
		this(ID);
	}

	AppCustomCodeViewInfo(long id) {
		super(new AppOID(id), new AppOID(id), null);
	}
}

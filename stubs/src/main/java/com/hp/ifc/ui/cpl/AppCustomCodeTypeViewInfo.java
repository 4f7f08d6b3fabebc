/* Stand-in for the vendor framework's com.hp.ifc.ui.cpl.AppCustomCodeTypeViewInfo: the admin console's
 * view of the custom code types. Its view id, which is also the id of the entity it shows, is the
 * stand-in's own number. */
package com.hp.ifc.ui.cpl;

public class AppCustomCodeTypeViewInfo extends AppCustomCodeViewInfo {
	private static final long serialVersionUID = 1L;

	static final long ID = 900000006L;

	public AppCustomCodeTypeViewInfo() {
		super(ID);
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.ui.cpl.AppCustomCodeCategoryViewInfo: the admin
 * console's view of the custom code categories. Its view id, which is also the id of the entity it
 * shows, is the stand-in's own number. */
package com.hp.ifc.ui.cpl;

public class AppCustomCodeCategoryViewInfo extends AppCustomCodeViewInfo {
	private static final long serialVersionUID = 1L;

	static final long ID = 900000007L;

	public AppCustomCodeCategoryViewInfo() {
		super(ID);
	}
}

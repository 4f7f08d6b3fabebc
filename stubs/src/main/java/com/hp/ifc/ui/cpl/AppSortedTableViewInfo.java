/* Stand-in for the vendor framework's com.hp.ifc.ui.cpl.AppSortedTableViewInfo: the table view of an
 * ordered code entity, whose rows the user may move up and down. Its view id is the entity's id. */
package com.hp.ifc.ui.cpl;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.views.AppTableViewInfo;
import com.hp.ifc.ui.ISortableViewInfo;

public class AppSortedTableViewInfo extends AppTableViewInfo implements ISortableViewInfo {
	private static final long serialVersionUID = 1L;

	public AppSortedTableViewInfo(AppEntityInfo entityInfo) {
		super(entityInfo.getID(), entityInfo.getID(), null);
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.ui.IAppEntityProvider: gives the actions menu the selected record and the control it came from. Only the members the client implements. */
package com.hp.ifc.ui;

import com.hp.ifc.wf.IAppEntity;

public interface IAppEntityProvider {

	IAppEntity getEntity();

	/** The control the actions are run for. */
	Object getParamParentControl();
}

/* Stand-in for the vendor framework's com.hp.ifc.ui.IAppEntityInfoProvider: tells the framework's commands which entity, record and entity set they act on. Only the members the client implements. */
package com.hp.ifc.ui;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.wf.IAppEntity;

public interface IAppEntityInfoProvider {

	IAppEntity getEntity();

	AppEntityInfo getEntityInfo();

	IAppEntitySetControl getEntitySetControl();
}

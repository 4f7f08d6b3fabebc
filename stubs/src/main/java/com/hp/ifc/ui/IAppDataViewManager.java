/* Stand-in for the vendor framework's com.hp.ifc.ui.IAppDataViewManager: the registry of system and user views and of the active view per entity, which the client implements. Only the members the client implements and calls. */
package com.hp.ifc.ui;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.views.AppTableViewInfo;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.types.AppOID;

import org.eclipse.swt.widgets.Composite;

public interface IAppDataViewManager {

	void registerSystemView(IAppViewInfo vi);

	void registerUserView(IAppViewInfo vi);

	void unRegisterView(IAppViewInfo vi);

	IAppViewInfo[] getViews(AppEntityInfo entityInfo);

	IAppViewInfo[] getViews(AppEntityInfo entityInfo, boolean useAuthorization);

	IAppViewInfo getView(AppOID oid);

	AppTableViewInfo getDefaultView(AppEntityInfo entityInfo);

	IAppViewInfo getActiveView(AppEntityInfo entityInfo);

	IAppViewInfo getActiveView(AppOID activeViewKey);

	void setActiveView(IAppViewInfo vi);

	void setActiveView(AppOID activeViewKey, IAppViewInfo vi);

	boolean isSystemView(IAppViewInfo vi);

	boolean isUserView(IAppViewInfo vi);

	boolean isCustomized(IAppViewInfo vi);

	IAppDataViewer getDataViewer(IAppViewInfo vi, Composite parent);

	IAppDataViewer getDataViewer(IAppViewInfo vi, Composite parent, int style);

	Class getViewerClass(IAppViewInfo vi);

	void clearUserView(IAppViewInfo vi);

	IAppViewInfo[] getAllCustomCodeViews();

	IAppViewInfo[] getAllViews();

	IAppViewInfo getFindView(AppEntityInfo ei);

	void save();

	boolean saveView(boolean bSystem, IAppViewInfo vi);

	void exportCustomerView(String fileName, IAppViewInfo vi);

	IAppViewInfo importCustomerView(String fileName, AppEntityInfo ei);
}

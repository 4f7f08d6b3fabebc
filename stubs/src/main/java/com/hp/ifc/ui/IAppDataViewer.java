/* Stand-in for the vendor framework's com.hp.ifc.ui.IAppDataViewer: a control that shows the records of one view. Only the members the client calls. */
package com.hp.ifc.ui;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.wf.IAppEntitySet;

import org.eclipse.swt.widgets.Control;

public interface IAppDataViewer {

	/** The control the viewer draws in. */
	Control getControl();

	IAppViewInfo getViewInfo();

	void setViewInfo(IAppViewInfo viewInfo);

	/** The entity whose records are shown. */
	AppEntityInfo getEntityInfo();

	/** The records shown, or null while none are loaded. */
	IAppEntitySet getEntitySet();

	boolean getReadOnly();

	/** Reads the records of the view again. */
	void load();

	/** Lets the user change the current view. */
	void customize();
}

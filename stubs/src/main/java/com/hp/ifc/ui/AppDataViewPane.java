/* Stand-in for the vendor framework's com.hp.ifc.ui.AppDataViewPane: the pane that holds the viewer of the current view; the data view manager makes the viewer. Only the members the client calls. */
package com.hp.ifc.ui;

import com.hp.ifc.rep.AppCacheManager;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.util.marshal.AppWhere;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

public class AppDataViewPane extends Composite {

	private final IAppDataViewManager manager;
	private IAppDataViewer currentViewer;
	/** Told the viewers' status texts. */
	private Listener statusListener;

	public AppDataViewPane(Composite parent, IAppDataViewManager manager) {
		super(parent, SWT.NONE);
		this.manager = manager;
		setLayout(new FillLayout());
	}

	public void setOnStatusTextChanged(Listener listener) {
		this.statusListener = listener;
	}

	public IAppDataViewer getCurrentDataViewer() {
		return currentViewer;
	}

	public IAppDataViewer setView(IAppViewInfo viewInfo, AppWhere where) {
		return setView(viewInfo, where, null);
	}

	/**
	 * Replaces the current viewer by one for the view and loads it. Returns the new viewer, null
	 * when the view is null or no viewer could be made for it. The records are limited by the
	 * filtered view when one is given, else by the where clause (null: all records). The status
	 * listener hears the viewer's status texts.
	 */
	public IAppDataViewer setView(IAppViewInfo viewInfo, AppWhere where, FilteredView filteredView) {
		if (currentViewer != null) {
			Control old = currentViewer.getControl();
			if (old != null && !old.isDisposed())
				old.dispose();
			currentViewer = null;
		}
		if (viewInfo != null && manager != null) {
			currentViewer = manager.getDataViewer(viewInfo, this);
			if (currentViewer != null) {
				if (currentViewer instanceof AppEntitySetViewer) {
					AppEntitySetViewer viewer = (AppEntitySetViewer) currentViewer;
					viewer.setOnStatusTextChanged(statusListener);
					viewer.setWhere(filteredView != null && viewInfo.getEntityInfo() != null ? filteredView.toWhere(viewInfo
							.getEntityInfo()) : where);
				}
				currentViewer.setViewInfo(viewInfo);
				currentViewer.load();
			}
		}
		layout(true);
		return currentViewer;
	}

	/**
	 * Reads the records of the current viewer's entity afresh from the server data and shows them.
	 */
	public void reload() {
		if (currentViewer != null && currentViewer.getEntityInfo() != null)
			AppCacheManager.setAsUnFresh(currentViewer.getEntityInfo().getID().longValue());
		if (currentViewer != null)
			currentViewer.load();
	}
}

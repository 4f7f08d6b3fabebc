/*
 * Builds a single-select list of the entity infos that the session's role may view, each labelled
 * with its text and 16-pixel image. The viewer is the site's selection provider, so the selected
 * AppEntityInfo reaches other parts. Each selection change also shows the data view.
 */
package com.hp.sd.eclipse.views;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

/**
 * Lists the entities the user may view. Selecting one publishes its AppEntityInfo, which the data
 * view shows and brings to the front.
 */
public class NavigatorView extends ViewPart {

	private ListViewer viewer;

	public void createPartControl(Composite parent) {
		viewer = new ListViewer(parent, SWT.SINGLE | SWT.V_SCROLL);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((AppEntityInfo) element).getText();
			}

			public Image getImage(Object element) {
				// Asks the shared image provider for the 16-pixel image of the entity.
				return AppUIManager.getImageProvider().getImage((AppEntityInfo) element, 16);
			}
		});
		List<AppEntityInfo> entities = new ArrayList<AppEntityInfo>();
		for (AppEntityInfo entityInfo : AppObjectModel.getEntityInfos()) {
			// The filter runs once, when the part is created, against the role of the session
			// current at that time.
			if (AppUIManager.getSession().getRoleInfo().viewAllowed(entityInfo))
				entities.add(entityInfo);
		}
		viewer.setInput(entities);
		// Registering the viewer makes its selection available through the workbench selection
		// service; the data view depends on this to learn the chosen entity.
		getSite().setSelectionProvider(viewer);
		// The data view comes to the front, as for an entity shortcut; the list keeps the keyboard.
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				try {
					// VIEW_VISIBLE shows the view without activating it. If the view fails to
					// open, the error is logged under "System" and the selection stays published.
					getSite().getPage().showView(DataView.ID, null, IWorkbenchPage.VIEW_VISIBLE);
				} catch (PartInitException e) {
					AppLog.log("System", e);
				}
			}
		});
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}
}

package com.hp.sd.eclipse.views;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.ui.AppUIManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * Lists the entities the user may view. Selecting one publishes its AppEntityInfo, which the data
 * view shows.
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
				return AppUIManager.getImageProvider().getImage((AppEntityInfo) element, 16);
			}
		});
		List<AppEntityInfo> entities = new ArrayList<AppEntityInfo>();
		for (AppEntityInfo entityInfo : AppObjectModel.getEntityInfos()) {
			if (AppUIManager.getSession().getRoleInfo().viewAllowed(entityInfo))
				entities.add(entityInfo);
		}
		viewer.setInput(entities);
		getSite().setSelectionProvider(viewer);
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}
}

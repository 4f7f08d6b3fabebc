/*
 * Shows AppLog's recent lines in a read-only multi-line text, rebuilt when the part is created and
 * each time the workbench's global Refresh action runs while this view is active.
 */
package com.hp.sd.eclipse.views;

import com.hp.ifc.util.AppLog;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.ViewPart;

/**
 * Shows the client's recent log lines; Refresh reads them again.
 */
public class LogView extends ViewPart {

	private Text text;

	public void createPartControl(Composite parent) {
		text = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
		// Bound to the shared Refresh action id, so the workbench's Refresh command reruns
		// refresh() for this view.
		getViewSite().getActionBars().setGlobalActionHandler(ActionFactory.REFRESH.getId(), new Action() {
			public void run() {
				refresh();
			}
		});
		refresh();
	}

	private void refresh() {
		StringBuilder sb = new StringBuilder();
		for (String line : AppLog.getRecentLines())
			sb.append(line).append(Text.DELIMITER);
		text.setText(sb.toString());
		// Places the caret after the last delimiter, at the end of the newest line.
		text.setSelection(sb.length());
	}

	public void setFocus() {
		text.setFocus();
	}
}

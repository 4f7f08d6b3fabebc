/* Stand-in for the vendor framework's com.hp.ifc.ui.AppDefineViewsDialog: lists the views of an entity and lets the user pick the one to show. Only the members the client calls. */
package com.hp.ifc.ui;

import com.hp.ifc.rep.views.IAppViewInfo;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

public class AppDefineViewsDialog extends Dialog {

	private IAppViewInfo[] views = new IAppViewInfo[0];
	private IAppViewInfo selectedView;
	private List list;

	public AppDefineViewsDialog(Shell parent) {
		super(parent);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * The views to list, and the one selected at first.
	 */
	public void setViews(IAppViewInfo[] views, IAppViewInfo current) {
		this.views = views != null ? views : new IAppViewInfo[0];
		this.selectedView = current;
	}

	/**
	 * Opens the dialog and waits. 0 when the user chose a view with OK, 1 when cancelled.
	 */
	public int show() {
		return open();
	}

	/** The view chosen. */
	public IAppViewInfo getSelectedView() {
		return selectedView;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Views");
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		list = new List(area, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = convertWidthInCharsToPixels(40);
		gd.heightHint = convertHeightInCharsToPixels(12);
		list.setLayoutData(gd);
		for (int i = 0; i < views.length; i++) {
			list.add(views[i].toStringEx());
			if (views[i].equals(selectedView))
				list.select(i);
		}
		list.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getOKButton().setEnabled(list.getSelectionIndex() >= 0);
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				if (list.getSelectionIndex() >= 0)
					okPressed();
			}
		});
		return area;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		getOKButton().setEnabled(list.getSelectionIndex() >= 0);
	}

	protected void okPressed() {
		selectedView = views[list.getSelectionIndex()];
		super.okPressed();
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.ui.AppDefineViewsDialog: lists the views of an entity; the user adds a view (a copy of the selected one under a new name), deletes a user view (a customized system view goes back to the system's), exports or imports a view through the data view manager, and picks the one to show. Only the members the client calls. */
package com.hp.ifc.ui;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.views.AppViewInfo;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppOID;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

public class AppDefineViewsDialog extends Dialog {

	private static final int NEW_ID = IDialogConstants.CLIENT_ID;
	private static final int DELETE_ID = IDialogConstants.CLIENT_ID + 1;
	private static final int EXPORT_ID = IDialogConstants.CLIENT_ID + 2;
	private static final int IMPORT_ID = IDialogConstants.CLIENT_ID + 3;

	private IAppViewInfo[] views = new IAppViewInfo[0];
	private AppEntityInfo entityInfo;
	private IAppViewInfo selectedView;
	private List list;

	public AppDefineViewsDialog(Shell parent) {
		super(parent);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * The views to list (those of one entity), and the one selected at first.
	 */
	public void setViews(IAppViewInfo[] views, IAppViewInfo current) {
		this.views = views != null ? views : new IAppViewInfo[0];
		this.selectedView = current;
		this.entityInfo = current != null ? current.getEntityInfo() : this.views.length > 0 ? this.views[0].getEntityInfo() : null;
	}

	/**
	 * Opens the dialog and waits: 0 when the user chose a view to show with OK, 1 when the dialog
	 * was closed.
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
		shell.setText("Define Views");
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		((GridLayout) area.getLayout()).numColumns = 2;
		list = new List(area, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = convertWidthInCharsToPixels(40);
		gd.heightHint = convertHeightInCharsToPixels(12);
		list.setLayoutData(gd);
		list.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateButtons();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				if (list.getSelectionIndex() >= 0)
					okPressed();
			}
		});
		Composite side = new Composite(area, SWT.NONE);
		side.setLayout(new GridLayout(1, true));
		side.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		sideButton(side, NEW_ID, "&New...");
		sideButton(side, DELETE_ID, "&Delete");
		sideButton(side, EXPORT_ID, "&Export...");
		sideButton(side, IMPORT_ID, "&Import...");
		fill(selectedView);
		return area;
	}

	private void sideButton(Composite side, int id, String label) {
		Button button = createButton(side, id, label, false);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// createButton counts the buttons as columns of the button bar; this bar has one
		((GridLayout) side.getLayout()).numColumns = 1;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "&Show", true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, false);
		updateButtons();
	}

	/** Lists the entity's views again and selects the given one, else the first. */
	private void fill(IAppViewInfo select) {
		if (entityInfo != null)
			views = AppUIManager.getDataViewManager().getViews(entityInfo);
		list.removeAll();
		for (int i = 0; i < views.length; i++) {
			list.add(views[i].toStringEx());
			if (views[i].equals(select) || (select != null && views[i].getID().equals(select.getID())))
				list.select(i);
		}
		if (list.getSelectionIndex() < 0 && views.length > 0)
			list.select(0);
		updateButtons();
	}

	private IAppViewInfo current() {
		int index = list.getSelectionIndex();
		return index < 0 ? null : views[index];
	}

	/** Delete needs a user view, the other buttons a selected view. */
	private void updateButtons() {
		IAppViewInfo view = current();
		IAppDataViewManager manager = AppUIManager.getDataViewManager();
		enable(IDialogConstants.OK_ID, view != null);
		enable(NEW_ID, view instanceof AppViewInfo);
		enable(DELETE_ID, view != null && manager.isUserView(view));
		enable(EXPORT_ID, view != null);
		enable(IMPORT_ID, entityInfo != null);
	}

	private void enable(int id, boolean enabled) {
		Button button = getButton(id);
		if (button != null)
			button.setEnabled(enabled);
	}

	protected void buttonPressed(int buttonId) {
		IAppDataViewManager manager = AppUIManager.getDataViewManager();
		IAppViewInfo view = current();
		if (buttonId == NEW_ID) {
			InputDialog name = new InputDialog(getShell(), "New View", "Name of the new view:", "", null);
			if (name.open() == Window.OK && name.getValue().trim().length() > 0) {
				IAppViewInfo copy = ((AppViewInfo) view).copy(newID(manager), name.getValue().trim());
				manager.saveView(false, copy);
				fill(copy);
			}
		} else if (buttonId == DELETE_ID) {
			if (manager.isSystemView(view))
				manager.clearUserView(view);
			else
				manager.unRegisterView(view);
			fill(null);
		} else if (buttonId == EXPORT_ID) {
			FileDialog file = new FileDialog(getShell(), SWT.SAVE);
			file.setText("Export View");
			file.setFilterPath(AppSystem.getUserFolder());
			file.setFileName(view.toString() + ".view");
			String path = file.open();
			if (path != null)
				manager.exportCustomerView(path, view);
		} else if (buttonId == IMPORT_ID) {
			FileDialog file = new FileDialog(getShell(), SWT.OPEN);
			file.setText("Import View");
			file.setFilterPath(AppSystem.getUserFolder());
			String path = file.open();
			IAppViewInfo imported = path == null ? null : manager.importCustomerView(path, entityInfo);
			if (imported != null) {
				manager.saveView(false, imported);
				fill(imported);
			}
		} else {
			super.buttonPressed(buttonId);
		}
	}

	/** One more than the highest id of the registered views, the custom code views included. */
	private static AppOID newID(IAppDataViewManager manager) {
		long max = 0;
		IAppViewInfo[][] lists = { manager.getAllViews(), manager.getAllCustomCodeViews() };
		for (int l = 0; l < lists.length; l++)
			for (int i = 0; i < lists[l].length; i++)
				max = Math.max(max, lists[l][i].getID().longValue());
		return new AppOID(max + 1);
	}

	protected void okPressed() {
		selectedView = current();
		super.okPressed();
	}
}

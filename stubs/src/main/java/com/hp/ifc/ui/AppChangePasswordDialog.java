/* Stand-in for the vendor framework's com.hp.ifc.ui.AppChangePasswordDialog: asks for a new password twice and stores it for the logged-in account. Only the members the client calls. */
package com.hp.ifc.ui;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppSession;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AppChangePasswordDialog extends Dialog {

	private AppOID accountID;
	private boolean readOnly;
	private Text newPassword;
	private Text confirmPassword;

	public AppChangePasswordDialog(Shell parent) {
		super(parent);
	}

	/**
	 * Prepares the dialog for the account; show() then opens it. The owner is the window it is
	 * opened for (null: none). Read-only shows the fields without letting them change. A dialog
	 * that is not modal leaves the other windows usable.
	 */
	public void open(Object owner, boolean readOnly, AppOID accountID, boolean modal) {
		this.readOnly = readOnly;
		this.accountID = accountID;
		if (!modal)
			setShellStyle((getShellStyle() & ~(SWT.APPLICATION_MODAL | SWT.SYSTEM_MODAL | SWT.PRIMARY_MODAL)) | SWT.MODELESS);
	}

	/**
	 * Opens the dialog and waits until it is closed. 0 for OK, 1 for cancel.
	 */
	public int show() {
		return open();
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Change Password");
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		new Label(area, SWT.NONE).setText("New password:");
		newPassword = new Text(area, SWT.BORDER | SWT.PASSWORD);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.widthHint = convertWidthInCharsToPixels(30);
		newPassword.setLayoutData(gd);
		new Label(area, SWT.NONE).setText("Confirm password:");
		confirmPassword = new Text(area, SWT.BORDER | SWT.PASSWORD);
		confirmPassword.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		newPassword.setEnabled(!readOnly);
		confirmPassword.setEnabled(!readOnly);
		return area;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		getOKButton().setEnabled(!readOnly);
	}

	/**
	 * Both entries must match. The password is set on the session's account and stored in its record
	 * when the dialog is for that account.
	 */
	protected void okPressed() {
		if (!newPassword.getText().equals(confirmPassword.getText())) {
			AppMessageBox.showWarning(getShell().getText(), "The passwords do not match.");
			return;
		}
		AppSession session = AppUIManager.getSession();
		if (session != null && session.getApplAccount() != null && Utils.equals(accountID, session.getAccountID()))
			session.savePassword(newPassword.getText());
		super.okPressed();
	}
}

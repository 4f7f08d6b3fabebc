/* Part of the stand-ins, not a class of the vendor framework: the plain login dialog AppUIManager.getSession shows when it is not given a complete account: login name, password and server. */
package com.hp.ifc.ui;

import com.hp.ifc.rep.AppApplAccount;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

class AppLoginDialog extends Dialog {

	/** The values the fields start with; may be null. */
	private final AppApplAccount initial;
	private AppApplAccount account;
	private Text name;
	private Text password;
	private Text server;

	AppLoginDialog(Shell parent, AppApplAccount initial) {
		super(parent);
		this.initial = initial;
	}

	/**
	 * The account entered, once OK was pressed; else null.
	 */
	AppApplAccount getAccount() {
		return account;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Login");
	}

	/**
	 * The server starts as the account's, else "localhost".
	 */
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		name = addField(area, "User name:", initial == null ? null : initial.getApplAccountName(), SWT.NONE);
		password = addField(area, "Password:", null, SWT.PASSWORD);
		String host = initial == null ? null : initial.getApplServer();
		server = addField(area, "Server:", host == null || host.length() == 0 ? "localhost" : host, SWT.NONE);
		return area;
	}

	private Text addField(Composite parent, String label, String value, int style) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.BORDER | style);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.widthHint = convertWidthInCharsToPixels(30);
		text.setLayoutData(gd);
		text.setText(value == null ? "" : value);
		return text;
	}

	protected void okPressed() {
		account = new AppApplAccount();
		account.setApplAccountName(name.getText().trim());
		account.setApplPassword(password.getText());
		account.setApplServer(server.getText().trim());
		account.setDisplayName(account.getApplAccountName());
		super.okPressed();
	}
}

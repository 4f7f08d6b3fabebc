/* Stand-in for the vendor framework's com.hp.ifc.ui.options.AppUserAccountsDialog: edits the application
 * account stored on this client for the next login (login name, password, server, display name); when
 * none is stored, OK stores a new one. The caller saves the resources afterwards. Only the members the
 * client calls. */
package com.hp.ifc.ui.options;

import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.ui.AppUIManager;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AppUserAccountsDialog extends Dialog {
	/** The user resource that holds the stored account (see AppApplAccount.getDefaultApplAccount). */
	private static final String DEFAULT_ACCOUNT = "DefaultApplAccount";

	private AppApplAccount account;
	private Text name;
	private Text password;
	private Text server;
	private Text displayName;

	public AppUserAccountsDialog() {
		super((Shell) null);
		account = AppApplAccount.getDefaultApplAccount();
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("User Accounts");
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		AppApplAccount shown = account != null ? account : new AppApplAccount();
		name = addField(area, "Login name:", shown.getApplAccountName(), SWT.NONE);
		password = addField(area, "Password:", shown.getApplPassword(), SWT.PASSWORD);
		server = addField(area, "Server:", shown.getApplServer(), SWT.NONE);
		displayName = addField(area, "Display name:", shown.getDisplayName(), SWT.NONE);
		return area;
	}

	protected void okPressed() {
		if (account == null) {
			account = new AppApplAccount();
			AppUIManager.getUserResources().setProperty(DEFAULT_ACCOUNT, account);
		}
		account.setApplAccountName(name.getText());
		account.setApplPassword(password.getText());
		account.setApplServer(server.getText());
		account.setDisplayName(displayName.getText());
		super.okPressed();
	}

	private static Text addField(Composite parent, String label, String value, int style) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.BORDER | SWT.SINGLE | style);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.widthHint = 240;
		text.setLayoutData(gd);
		text.setText(value == null ? "" : value);
		return text;
	}
}

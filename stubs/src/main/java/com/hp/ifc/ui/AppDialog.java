/* Stand-in for the vendor framework's com.hp.ifc.ui.AppDialog: the base of the framework's dialogs, a JFace tray dialog with a title, an icon and a hook after it is shown. Only the members the client calls and overrides. */
package com.hp.ifc.ui;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class AppDialog extends TrayDialog {

	private String text;
	/** Name of the image shown in the title bar. */
	private String icon;

	public AppDialog(Shell parent) {
		super(parent);
	}

	/** The title. */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		if (getShell() != null && !getShell().isDisposed())
			getShell().setText(text != null ? text : "");
	}

	/** Sets the title to the label with the given id. */
	public void setText(long labelID) {
		setText(AppUIManager.getLabelText(labelID));
	}

	/** Sets the title bar image to the provider's image of that name. */
	public void setIcon(String name) {
		this.icon = name;
		if (getShell() != null && !getShell().isDisposed())
			applyIcon(getShell());
	}

	/** Lets the user resize the dialog; call before it opens. */
	public void setResizable() {
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
	}

	/**
	 * Whether the dialog gets its own taskbar entry; such a dialog has no parent shell.
	 */
	protected boolean isShowInTaskbar() {
		return false;
	}

	/**
	 * Called once, when the dialog is first shown.
	 */
	protected void afterShow() {
	}

	protected Shell getParentShell() {
		return isShowInTaskbar() ? null : super.getParentShell();
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (text != null)
			shell.setText(text);
		applyIcon(shell);
		shell.addListener(SWT.Show, new Listener() {
			public void handleEvent(Event event) {
				((Shell) event.widget).removeListener(SWT.Show, this);
				afterShow();
			}
		});
	}

	private void applyIcon(Shell shell) {
		if (icon != null && AppUIManager.getImageProvider() != null)
			shell.setImage(AppUIManager.getImageProvider().getImage(icon, 16));
	}
}

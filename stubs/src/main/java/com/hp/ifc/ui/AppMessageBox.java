/* Stand-in for the vendor framework's com.hp.ifc.ui.AppMessageBox: shows plain JFace message dialogs over the active shell. Only the members the client calls. */
package com.hp.ifc.ui;

import com.hp.ifc.rep.AppMsg;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class AppMessageBox {

	/** What showConfirm returns when the user answers yes. */
	private static final int YES = 3;
	/** What showConfirm returns when the user answers no or closes the box. */
	private static final int NO = 4;

	private AppMessageBox() {
	}

	public static void showError(Throwable t) {
		showError("Error", t);
	}

	public static void showError(String title, Throwable t) {
		open(MessageDialog.ERROR, title, t.getMessage() != null ? t.getMessage() : t.toString());
	}

	public static void showError(String title, AppMsg message) {
		open(MessageDialog.ERROR, title, String.valueOf(message));
	}

	public static void showWarning(String message) {
		showWarning("Warning", message);
	}

	public static void showWarning(String title, String message) {
		open(MessageDialog.WARNING, title, message);
	}

	public static void showInformation(String message) {
		showInformation("Information", message);
	}

	public static void showInformation(String title, String message) {
		open(MessageDialog.INFORMATION, title, message);
	}

	/**
	 * Asks the question with the given message id under the title with the given label id.
	 * Returns 3 for yes, 4 for no.
	 */
	public static int showConfirm(long titleID, long messageID) {
		return showConfirm(AppUIManager.getLabelText(titleID), messageID);
	}

	/**
	 * Asks the question with the given message id. Returns 3 for yes, 4 for no.
	 */
	public static int showConfirm(String title, long messageID) {
		String message = AppUIManager.getLabelProvider().getMessageText(messageID);
		return open(MessageDialog.QUESTION, title, message) ? YES : NO;
	}

	/**
	 * Opens the box on the UI thread, waiting for it when called from another thread. True when
	 * the user pressed the first button (OK or Yes).
	 */
	private static boolean open(final int kind, final String title, final String message) {
		final boolean[] result = new boolean[1];
		Runnable dialog = new Runnable() {
			public void run() {
				Shell parent = Display.getCurrent().getActiveShell();
				String[] buttons = (kind == MessageDialog.QUESTION) ? new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }
						: new String[] { IDialogConstants.OK_LABEL };
				MessageDialog box = new MessageDialog(parent, title, null, message, kind, buttons, 0);
				result[0] = box.open() == 0;
			}
		};
		if (Display.getCurrent() != null)
			dialog.run();
		else
			Display.getDefault().syncExec(dialog);
		return result[0];
	}
}

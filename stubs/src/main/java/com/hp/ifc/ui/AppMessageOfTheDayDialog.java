/* Stand-in for the vendor framework's com.hp.ifc.ui.AppMessageOfTheDayDialog: shows the message of the day, a general setting of the server, after the window opens. Only the member the client calls. */
package com.hp.ifc.ui;

import com.hp.ifc.rep.AppGeneralSettings;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class AppMessageOfTheDayDialog {

	/** The general setting that holds the message of the day. */
	static final long MESSAGE_OF_THE_DAY = 4878827600L;

	private AppMessageOfTheDayDialog() {
	}

	/**
	 * Opens a dialog with the message of the day over the shell, without waiting for it to close;
	 * nothing opens when the setting is empty.
	 */
	public static void checkForOpen(Shell shell) {
		String message = AppGeneralSettings.getValueAsString(MESSAGE_OF_THE_DAY).trim();
		if (message.length() == 0)
			return;
		MessageDialog dialog = new MessageDialog(shell, "Message of the Day", null, message, MessageDialog.INFORMATION,
				new String[] { "OK" }, 0);
		dialog.setBlockOnOpen(false);
		dialog.open();
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.ui.AppMessageOfTheDayDialog: shows the message of the day after the window opens. Only the member the client calls. */
package com.hp.ifc.ui;

import org.eclipse.swt.widgets.Shell;

public class AppMessageOfTheDayDialog {

	private AppMessageOfTheDayDialog() {
	}

	/**
	 * Shows the message of the day when there is one. This stand-in reads no message from the
	 * server's settings, so nothing opens.
	 */
	public static void checkForOpen(Shell shell) {
	}
}

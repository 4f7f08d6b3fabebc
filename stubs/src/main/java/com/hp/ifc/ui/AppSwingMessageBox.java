/* Stand-in for the vendor framework's com.hp.ifc.ui.AppSwingMessageBox: a message box for code that runs without SWT. Only the member the client calls. */
package com.hp.ifc.ui;

import javax.swing.JOptionPane;

public class AppSwingMessageBox {

	private AppSwingMessageBox() {
	}

	/**
	 * Shows the message and waits until it is closed. The type is a JOptionPane message type
	 * (0 error, 1 information, 2 warning, 3 question).
	 */
	public static void show(String message, String title, int type) {
		JOptionPane.showMessageDialog(null, message, title, type);
	}
}

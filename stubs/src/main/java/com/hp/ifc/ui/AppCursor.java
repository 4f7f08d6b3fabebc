/* Stand-in for the vendor framework's com.hp.ifc.ui.AppCursor: the wait cursor over a shell. Only the members the client calls. */
package com.hp.ifc.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

public class AppCursor {

	/** Shell data key holding how many times the wait cursor was opened and not yet closed. */
	private static final String COUNT_KEY = AppCursor.class.getName();

	private AppCursor() {
	}

	/**
	 * Shows the wait cursor over the shell. Calls nest: the cursor goes back only after as many
	 * closeWaitCursor calls.
	 */
	public static void openWaitCursor(Shell shell) {
		if (shell == null || shell.isDisposed())
			return;
		int count = count(shell) + 1;
		shell.setData(COUNT_KEY, Integer.valueOf(count));
		if (count == 1)
			shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
	}

	public static void closeWaitCursor(Shell shell) {
		if (shell == null || shell.isDisposed())
			return;
		int count = count(shell) - 1;
		if (count <= 0) {
			shell.setData(COUNT_KEY, null);
			shell.setCursor(null);
		} else {
			shell.setData(COUNT_KEY, Integer.valueOf(count));
		}
	}

	private static int count(Shell shell) {
		Object count = shell.getData(COUNT_KEY);
		return count instanceof Integer ? ((Integer) count).intValue() : 0;
	}
}

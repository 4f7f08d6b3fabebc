/* Stand-in for the vendor framework's com.hp.ifc.util.AppDirectivesFrame: a small window listing the build switches of AppCompilerDirectives. Only the members the client calls. */
package com.hp.ifc.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AppDirectivesFrame {

	/**
	 * Opens the window. Called on a thread that already has a display it returns at once; otherwise
	 * it runs its own event loop until the window is closed.
	 */
	public static void main(String[] args) {
		Display current = Display.getCurrent();
		Display display = current != null ? current : new Display();

		Shell shell = new Shell(display, SWT.SHELL_TRIM);
		shell.setText("Compiler Directives");
		shell.setLayout(new FillLayout());
		Text text = new Text(shell, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL);
		text.setText("DEBUG = " + AppCompilerDirectives.DEBUG + "\n"
				+ "KERNELDESIGNER = " + AppCompilerDirectives.KERNELDESIGNER + "\n"
				+ "DMLLOG = " + AppCompilerDirectives.DMLLOG + "\n");
		shell.setSize(300, 150);
		shell.open();

		if (current == null) {
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
			display.dispose();
		}
	}
}

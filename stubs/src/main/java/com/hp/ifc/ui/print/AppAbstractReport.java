/* Stand-in for the vendor framework's com.hp.ifc.ui.print.AppAbstractReport: a report whose text is shown
 * in a plain preview window. Only the members the client calls. */
package com.hp.ifc.ui.print;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public abstract class AppAbstractReport {
	private final Shell parent;

	protected AppAbstractReport(Shell parent) {
		this.parent = parent;
	}

	/**
	 * Opens a window over the parent that shows the report; it does not wait for it to close.
	 */
	public void preview() {
		Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.RESIZE);
		shell.setText(getTitle());
		shell.setLayout(new FillLayout());
		Text text = new Text(shell, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
		text.setText(createReport());
		shell.setSize(640, 480);
		shell.open();
	}

	protected abstract String getTitle();

	protected abstract String createReport();
}

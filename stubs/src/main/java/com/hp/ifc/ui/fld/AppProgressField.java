/* Stand-in for the vendor framework's com.hp.ifc.ui.fld.AppProgressField: a labelled progress bar.
 * Only the members the client calls. */
package com.hp.ifc.ui.fld;

import com.hp.ifc.wf.AppSession;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ProgressBar;

public class AppProgressField extends AppLabeledField {
	private final ProgressBar bar;

	public AppProgressField(AppSession session, Composite parent, int style) {
		super(parent, style, 2);
		bar = new ProgressBar(this, SWT.HORIZONTAL | SWT.SMOOTH);
		bar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}

	public void setMaximum(int maximum) {
		checkWidget();
		bar.setMaximum(maximum);
	}

	public void setValue(int value) {
		checkWidget();
		bar.setSelection(value);
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.ui.fld.AppSeparator: a caption followed by a
 * horizontal line. Only the members the client calls. */
package com.hp.ifc.ui.fld;

import com.hp.ifc.wf.AppSession;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class AppSeparator extends AppLabeledField {
	public AppSeparator(AppSession session, Composite parent, int style) {
		super(parent, style, 2);
		Label line = new Label(this, SWT.SEPARATOR | SWT.HORIZONTAL);
		line.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.ui.fld.AppBooleanField: a labelled check box.
 * Only the members the client calls. */
package com.hp.ifc.ui.fld;

import com.hp.ifc.wf.AppSession;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class AppBooleanField extends AppLabeledField {
	private final Button check;

	public AppBooleanField(AppSession session, Composite parent, int style) {
		super(parent, style, 2);
		check = new Button(this, SWT.CHECK);
	}

	/**
	 * Checked for Boolean.TRUE or the text "true"; anything else unchecks.
	 */
	public void setValue(Object value) {
		checkWidget();
		check.setSelection(value != null && Boolean.valueOf(value.toString()).booleanValue());
	}

	public boolean getValueAsBoolean() {
		checkWidget();
		return check.getSelection();
	}
}

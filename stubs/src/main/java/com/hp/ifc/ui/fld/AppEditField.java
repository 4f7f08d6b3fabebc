/* Stand-in for the vendor framework's com.hp.ifc.ui.fld.AppEditField: a labelled text field.
 * Only the members the client calls. */
package com.hp.ifc.ui.fld;

import com.hp.ifc.wf.AppSession;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class AppEditField extends AppLabeledField {
	private final Text text;

	public AppEditField(AppSession session, Composite parent, int style) {
		this(parent, style, 2);
	}

	AppEditField(Composite parent, int style, int columns) {
		super(parent, style, columns);
		text = new Text(this, SWT.BORDER | SWT.SINGLE);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}

	public void setRequired(boolean required) {
		checkWidget();
		setRequiredMark(required);
	}

	public void setReadonly(boolean readonly) {
		checkWidget();
		text.setEditable(!readonly);
	}

	/**
	 * Shows the value's text; null empties the field.
	 */
	public void setValue(Object value) {
		checkWidget();
		text.setText(value == null ? "" : value.toString());
	}

	public String getValueAsString() {
		checkWidget();
		return text.getText();
	}

	Text textControl() {
		return text;
	}
}

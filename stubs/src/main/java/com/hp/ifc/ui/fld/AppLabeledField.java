/* Part of the stand-in for the vendor framework's com.hp.ifc.ui.fld fields: the common row of a field,
 * a label on the left and the field's own control to the right. */
package com.hp.ifc.ui.fld;

import com.hp.ifc.ui.AppUIManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

abstract class AppLabeledField extends Composite {
	private final Label label;
	private String labelText = "";
	private boolean required;

	AppLabeledField(Composite parent, int style, int columns) {
		super(parent, style);
		GridLayout layout = new GridLayout(columns, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		label = new Label(this, SWT.NONE);
		GridData gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gd.widthHint = 160;
		label.setLayoutData(gd);
	}

	public void setLabelText(String text) {
		checkWidget();
		labelText = (text == null) ? "" : text;
		updateLabel();
	}

	/**
	 * The text of the label id, from the label provider.
	 */
	public void setLabelText(long labelId) {
		setLabelText(AppUIManager.getLabelProvider().getLabelText(labelId));
	}

	void setRequiredMark(boolean required) {
		this.required = required;
		updateLabel();
	}

	private void updateLabel() {
		label.setText(required ? labelText + " *" : labelText);
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.ui.AppNameDialog: asks for a name, with the given one filled in. Only the members the client calls. */
package com.hp.ifc.ui;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Shell;

public class AppNameDialog extends InputDialog {

	public AppNameDialog(Shell parent, String name) {
		super(parent, "Name", "Name:", name, new IInputValidator() {
			public String isValid(String text) {
				return text.trim().length() == 0 ? "Enter a name." : null;
			}
		});
	}

	/** The name entered, without leading and trailing blanks. */
	public String getName() {
		return getValue() == null ? null : getValue().trim();
	}
}

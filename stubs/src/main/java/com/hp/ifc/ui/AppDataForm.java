/* Stand-in for the vendor framework's com.hp.ifc.ui.AppDataForm: data forms opened by name. Only the member the client calls. */
package com.hp.ifc.ui;

import org.eclipse.swt.widgets.Shell;

public class AppDataForm {

	private AppDataForm() {
	}

	/**
	 * The form of that name filled from the arguments, or null when there is no such form. Form
	 * definitions come from the server, which does not provide any yet, so there is none.
	 */
	public static IAppWindow openForm(Shell shell, String formName, String arguments) {
		return null;
	}
}

/*
 * Starts SdDataFormCmd in SWT mode and returns the exit code it produces.
 */
package com.hp.sd.eclipse.applications;

import org.eclipse.swt.widgets.Display;

public class SdDataForm extends AbstractConsole {

	protected int launch(Display display, String[] arguments) throws Exception {
		SdDataFormCmd dataFormCmd = new SdDataFormCmd(true);
		return dataFormCmd.lauchApplication(display, arguments);
	}

}

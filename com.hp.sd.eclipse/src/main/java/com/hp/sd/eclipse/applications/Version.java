/*
 * Runs the version info entry with the launch arguments, shows any failure in a parentless error
 * dialog, and always returns EXIT_OK.
 */
package com.hp.sd.eclipse.applications;

import com.hp.ifc.sys.AppVersionInfo;
import com.hp.sd.eclipse.Application;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class Version extends Application {

	protected int launch(Display display, String[] arguments) throws Exception {
		try {
			AppVersionInfo.main(arguments);
		} catch (Throwable t) {
			// The Throwable is caught here, so launch does not propagate it.
			MessageDialog.openError(null, "Error", t.getMessage());
		}
		return IApplication.EXIT_OK;
	}

}

/*
 * Runs the archive tool's main method inside the application, shows any Throwable from it in an
 * error dialog, and always exits with EXIT_OK.
 */
package com.hp.sd.eclipse.applications;

import com.hp.itsm.common.cl.ITSMArchive;
import com.hp.sd.eclipse.Application;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

@SuppressWarnings({"deprecation","restriction"})
public class Archive extends Application {

	@Override
	protected int launch(Display display, String[] arguments) throws Exception {
		try {
			ITSMArchive.main(arguments);
		} catch (Throwable t) {
			MessageDialog.openError(null, "Error", t.getMessage());
		}
		return IApplication.EXIT_OK;
	}
}

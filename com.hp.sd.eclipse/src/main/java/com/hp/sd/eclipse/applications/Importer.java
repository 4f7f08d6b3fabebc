/*
 * Runs the XML import command-line entry with the given arguments on the calling thread, shows any
 * failure in an error dialog, and returns EXIT_OK.
 */
package com.hp.sd.eclipse.applications;

import com.hp.ifc.ext.imp.ImportXmlCim;
import com.hp.sd.eclipse.Application;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class Importer extends Application {

	public int launch(final Display display, final String[] arguments) throws Exception {
		try {
			ImportXmlCim.main(arguments);
		} catch (Throwable t) {
			// Every Throwable is caught here, so a failed import still returns EXIT_OK.
			MessageDialog.openError(null, "Error", t.getMessage());
		}
		return IApplication.EXIT_OK;
	}

}

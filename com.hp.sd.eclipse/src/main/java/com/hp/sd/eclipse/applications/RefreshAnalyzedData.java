/*
 * Runs the reports RefreshAnalyzedData entry with the launch arguments, reports any failure in a
 * parentless error dialog, and returns EXIT_OK.
 */
package com.hp.sd.eclipse.applications;

import com.hp.sd.eclipse.Application;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class RefreshAnalyzedData extends Application {

	protected int launch(Display display, String[] arguments) throws Exception {
		try {
			// The fully qualified name is needed because this class has the same simple name.
			com.hp.itsm.srv.reports.RefreshAnalyzedData.main(arguments);
		} catch (Throwable t) {
			MessageDialog.openError(null, "Error", t.getMessage());
		}
		return IApplication.EXIT_OK;
	}

}

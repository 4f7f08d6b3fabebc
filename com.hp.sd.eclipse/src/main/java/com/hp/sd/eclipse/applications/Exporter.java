/*
 * Runs the extractor's command-line entry with the given arguments on the SWT display thread,
 * reports any failure in an error dialog, and returns EXIT_OK.
 */
package com.hp.sd.eclipse.applications;

import com.hp.ifc.ext.exp.Extractor;
import com.hp.sd.eclipse.Application;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class Exporter extends Application {

	public int launch(final Display display, final String[] arguments) throws Exception {
		try {
			// syncExec blocks until run() finishes on the display thread, and SWT rethrows
			// anything thrown inside run(), so those failures reach the catch below.
			display.syncExec(new Runnable() {
				public void run() {
					Extractor.main(arguments);
				}
			});
		} catch (Throwable t) {
			// The dialog has no parent shell, and the message is whatever the throwable carries,
			// which may be null.
			MessageDialog.openError(null, "Error", t.getMessage());
		}
		return IApplication.EXIT_OK;
	}

}

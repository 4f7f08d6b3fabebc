/*
 * Runs the support tool client's main method inside the application, reports any Throwable from it
 * in an error dialog, and always returns EXIT_OK.
 */
package com.hp.sd.eclipse.applications;

import com.hp.sd.eclipse.Application;
import com.hp.support.common.SupportToolClient;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

@SuppressWarnings({"deprecation","restriction"})
public class ClientSupportTool extends Application {

	@Override
	protected int launch(Display display, String[] arguments) throws Exception {
		try {
			SupportToolClient.main(arguments);
		} catch (Throwable t) {
			MessageDialog.openError(null, "Error", t.getMessage());
		}
		return IApplication.EXIT_OK;
	}
}

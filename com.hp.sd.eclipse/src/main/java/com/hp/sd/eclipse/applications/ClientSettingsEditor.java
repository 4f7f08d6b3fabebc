/*
 * Console application that shows only the user accounts dialog and then saves all resources. A
 * failure while saving is logged rather than shown, and the exit code is always EXIT_OK.
 */
package com.hp.sd.eclipse.applications;

import com.hp.ifc.ui.options.AppUserAccountsDialog;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.rscman.AppResourceManager;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.swt.widgets.Display;

@SuppressWarnings({"deprecation","restriction"})
public class ClientSettingsEditor extends AbstractConsole {

	/**
	 * Opens the user accounts dialog and saves all resources afterwards.
	 */
	@Override
	public int launch(Display display, String[] arguments) throws Exception {

		AppUserAccountsDialog dlg = new AppUserAccountsDialog();
		dlg.open();

		try {
			AppResourceManager.saveAll();
		} catch (Throwable t) {
			AppLog.log("System", t);
		}

		return IApplication.EXIT_OK;
	}
}

/* Part of the stand-in for the vendor framework's com.hp.ifc.ui.cmd actions: their shared image lookup
 * and the notice for a function whose framework part is not in this installation. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.ui.AppUIManager;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

final class CmdSupport {
	private CmdSupport() {
	}

	static ImageDescriptor image(String name) {
		return AppUIManager.getImageProvider().getImageDescriptor(name, 16);
	}

	static Shell activeShell() {
		Display display = Display.getCurrent();
		return display == null ? null : display.getActiveShell();
	}

	/**
	 * Says that the function cannot be run here.
	 */
	static void showUnavailable(String function) {
		MessageDialog.openInformation(activeShell(), function,
				function + " is not available in this installation.");
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.ToolsOptionsAction: the "Options" menu action;
 * it opens the client settings, the user accounts dialog, and saves them when confirmed. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.ui.options.AppUserAccountsDialog;
import com.hp.ifc.util.rscman.AppResourceManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;

public class ToolsOptionsAction extends Action {
	public ToolsOptionsAction() {
		super("&Options...");
		setToolTipText("Client settings");
		setImageDescriptor(CmdSupport.image("Options"));
	}

	public void run() {
		if (new AppUserAccountsDialog().open() == Window.OK)
			AppResourceManager.saveAll();
	}
}

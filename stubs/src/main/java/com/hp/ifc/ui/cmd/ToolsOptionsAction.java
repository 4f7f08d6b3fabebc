/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.ToolsOptionsAction: the "Options" menu action;
 * it opens the client settings, the user accounts dialog. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.ui.options.AppUserAccountsDialog;

import org.eclipse.jface.action.Action;

public class ToolsOptionsAction extends Action {
	public ToolsOptionsAction() {
		super("&Options...");
		setToolTipText("Client settings");
		setImageDescriptor(CmdSupport.image("Options"));
	}

	public void run() {
		new AppUserAccountsDialog().open();
	}
}

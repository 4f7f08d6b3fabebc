/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.ToolsCheckReferencesAction: the "Check
 * References..." menu action. The server function behind it is not part of the stand-in server, so it
 * says so. */
package com.hp.ifc.ui.cmd;

import org.eclipse.jface.action.Action;

public class ToolsCheckReferencesAction extends Action {
	public ToolsCheckReferencesAction() {
		super("Check &References...");
		setToolTipText("Check the references between items");
		setImageDescriptor(CmdSupport.image("CheckReferences"));
	}

	public void run() {
		CmdSupport.showUnavailable("Check References");
	}
}

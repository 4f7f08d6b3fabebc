/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.ToolsSelectiveDeletionAction: the "Selective
 * Deletion..." menu action. The server function behind it is not part of the stand-in server, so it
 * says so. */
package com.hp.ifc.ui.cmd;

import org.eclipse.jface.action.Action;

public class ToolsSelectiveDeletionAction extends Action {
	public ToolsSelectiveDeletionAction() {
		super("&Selective Deletion...");
		setToolTipText("Delete items by a condition");
		setImageDescriptor(CmdSupport.image("Delete"));
	}

	public void run() {
		CmdSupport.showUnavailable("Selective Deletion");
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.ToolsBlockUnblockSelectionAction: the
 * "Block/Unblock Selection..." menu action. The server function behind it is not part of the stand-in
 * server, so it says so. */
package com.hp.ifc.ui.cmd;

import org.eclipse.jface.action.Action;

public class ToolsBlockUnblockSelectionAction extends Action {
	public ToolsBlockUnblockSelectionAction() {
		super("&Block/Unblock Selection...");
		setToolTipText("Block or unblock the selected items");
		setImageDescriptor(CmdSupport.image("Block"));
	}

	public void run() {
		CmdSupport.showUnavailable("Block/Unblock Selection");
	}
}

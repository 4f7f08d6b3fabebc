/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.ToolsBlockUnblockSelectionAction: the
 * "Block/Unblock Selection..." menu action: shows whether the records selected in the data view are
 * blocked and blocks or unblocks them on the server. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.ServerData;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.IAppEntitySetControl;

import java.io.IOException;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;

public class ToolsBlockUnblockSelectionAction extends Action {
	private static final String TITLE = "Block/Unblock Selection";

	public ToolsBlockUnblockSelectionAction() {
		super("&Block/Unblock Selection...");
		setToolTipText("Block or unblock the selected items");
		setImageDescriptor(CmdSupport.image("Block"));
	}

	public void run() {
		IAppEntitySetControl control = CmdSupport.selectedControl(TITLE);
		if (control == null)
			return;
		AppEntityInfo info = control.getEntityInfo();
		AppOID[] oids = control.getSelectedItems();
		StringBuilder message = new StringBuilder("The selected " + info.getText() + " records:\n");
		for (int i = 0; i < oids.length; i++)
			message.append("\n").append(CmdSupport.name(info, oids[i])).append(ServerData.isBlocked(info, oids[i]) ? ": blocked" : ": not blocked");
		MessageDialog dialog = new MessageDialog(CmdSupport.activeShell(), TITLE, null, message.toString(), MessageDialog.QUESTION,
				new String[] { "&Block", "&Unblock", IDialogConstants.CANCEL_LABEL }, 0);
		int answer = dialog.open();
		if (answer != 0 && answer != 1)
			return;
		try {
			ServerData.setBlocked(info, oids, answer == 0);
		} catch (IOException e) {
			AppMessageBox.showError(TITLE, e);
			return;
		}
		AppMessageBox.showInformation(TITLE, oids.length + " " + info.getText() + " records " + (answer == 0 ? "blocked." : "unblocked."));
	}
}

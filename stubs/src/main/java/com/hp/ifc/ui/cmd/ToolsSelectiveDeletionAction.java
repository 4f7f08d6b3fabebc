/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.ToolsSelectiveDeletionAction: the "Selective
 * Deletion..." menu action: deletes the records selected in the data view from the server, after asking;
 * records that others refer to are kept and listed. The view is read again. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.ServerData;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.IAppDataViewer;
import com.hp.ifc.ui.IAppEntitySetControl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;

public class ToolsSelectiveDeletionAction extends Action {
	private static final String TITLE = "Selective Deletion";

	public ToolsSelectiveDeletionAction() {
		super("&Selective Deletion...");
		setToolTipText("Delete the selected items");
		setImageDescriptor(CmdSupport.image("Delete"));
	}

	public void run() {
		IAppEntitySetControl control = CmdSupport.selectedControl(TITLE);
		if (control == null)
			return;
		AppEntityInfo info = control.getEntityInfo();
		AppOID[] selected = control.getSelectedItems();
		List<AppOID> deletable = new ArrayList<AppOID>();
		StringBuilder kept = new StringBuilder();
		for (int i = 0; i < selected.length; i++) {
			if (ServerData.getReferences(info, selected[i]).isEmpty())
				deletable.add(selected[i]);
			else
				kept.append("\n").append(CmdSupport.name(info, selected[i]));
		}
		AppOID[] oids = deletable.toArray(new AppOID[deletable.size()]);
		String keptText = kept.length() == 0 ? "" : "\n\nOther records refer to these, which are kept (see Check References):\n" + kept;
		if (oids.length == 0) {
			AppMessageBox.showInformation(TITLE, "Nothing can be deleted." + keptText);
			return;
		}
		if (!MessageDialog.openQuestion(CmdSupport.activeShell(), TITLE, "Delete these " + info.getText() + " records?\n"
				+ CmdSupport.names(info, oids) + keptText))
			return;
		try {
			ServerData.deleteRecords(info, oids);
			ServerData.setBlocked(info, oids, false);
		} catch (IOException e) {
			AppMessageBox.showError(TITLE, e);
			return;
		}
		if (control instanceof IAppDataViewer)
			((IAppDataViewer) control).load();
	}
}

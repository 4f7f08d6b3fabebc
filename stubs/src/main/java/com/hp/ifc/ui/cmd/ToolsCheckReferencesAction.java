/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.ToolsCheckReferencesAction: the "Check
 * References..." menu action: lists, for each record selected in the data view, the records that refer
 * to it. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.ServerData;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.IAppEntitySetControl;

import java.util.List;

import org.eclipse.jface.action.Action;

public class ToolsCheckReferencesAction extends Action {
	private static final String TITLE = "Check References";

	public ToolsCheckReferencesAction() {
		super("Check &References...");
		setToolTipText("Check the references between items");
		setImageDescriptor(CmdSupport.image("CheckReferences"));
	}

	public void run() {
		IAppEntitySetControl control = CmdSupport.selectedControl(TITLE);
		if (control == null)
			return;
		AppEntityInfo info = control.getEntityInfo();
		AppOID[] oids = control.getSelectedItems();
		StringBuilder message = new StringBuilder();
		for (int i = 0; i < oids.length; i++) {
			List<String> references = ServerData.getReferences(info, oids[i]);
			message.append(i == 0 ? "" : "\n\n").append(info.getText()).append(" ").append(CmdSupport.name(info, oids[i]));
			message.append(references.isEmpty() ? " is referred to by no record." : " is referred to by:");
			for (String reference : references)
				message.append("\n    ").append(reference);
		}
		AppMessageBox.showInformation(TITLE, message.toString());
	}
}

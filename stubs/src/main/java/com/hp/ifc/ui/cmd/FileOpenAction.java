/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.FileOpenAction: the "Open" action for the items
 * the provider has selected: opens the data form of each, named after the entity, with the record's id
 * as its argument. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.IAppEntityInfoProvider;
import com.hp.ifc.ui.IAppEntitySetControl;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;

public class FileOpenAction extends Action {
	private final IAppEntityInfoProvider provider;

	public FileOpenAction(IAppEntityInfoProvider provider) {
		super("&Open");
		this.provider = provider;
		setToolTipText("Open the selected item");
		setImageDescriptor(CmdSupport.image("Open"));
	}

	public void run() {
		IAppEntitySetControl control = provider.getEntitySetControl();
		AppOID[] oids = control == null ? new AppOID[0] : control.getSelectedItems();
		if (oids.length == 0) {
			MessageDialog.openInformation(CmdSupport.activeShell(), "Open", "Select the items to open.");
			return;
		}
		for (int i = 0; i < oids.length; i++) {
			AppEntityInfo info = control.getEntityInfo(oids[i]);
			CmdSupport.openForm(CmdSupport.activeShell(), info, "\"" + oids[i] + "\"");
		}
	}
}

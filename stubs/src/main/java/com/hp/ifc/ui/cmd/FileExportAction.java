/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.FileExportAction: the "Export" action for the
 * view the provider shows. The exporter is not part of this installation, so it says so. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.ui.IAppEntityInfoProvider;

import org.eclipse.jface.action.Action;

public class FileExportAction extends Action {
	private final IAppEntityInfoProvider provider;

	public FileExportAction(IAppEntityInfoProvider provider) {
		super("&Export...");
		this.provider = provider;
		setToolTipText("Export the view");
		setImageDescriptor(CmdSupport.image("Export"));
	}

	public void run() {
		AppEntityInfo info = provider.getEntityInfo();
		CmdSupport.showUnavailable(info == null ? "Export" : "Export of " + info.getText());
	}
}

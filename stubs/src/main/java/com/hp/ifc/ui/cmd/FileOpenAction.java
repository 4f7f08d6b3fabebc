/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.FileOpenAction: the "Open" action for the item
 * the provider has selected. Forms to open it in are not part of this installation, so it says so. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.ui.IAppEntityInfoProvider;

import org.eclipse.jface.action.Action;

public class FileOpenAction extends Action {
	private final IAppEntityInfoProvider provider;

	public FileOpenAction(IAppEntityInfoProvider provider) {
		super("&Open");
		this.provider = provider;
		setToolTipText("Open the selected item");
		setImageDescriptor(CmdSupport.image("Open"));
	}

	public void run() {
		AppEntityInfo info = provider.getEntityInfo();
		CmdSupport.showUnavailable(info == null ? "Open" : "Open " + info.getText());
	}
}

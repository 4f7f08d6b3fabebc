/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.ToolsAdvancedFindAction: the "Advanced Find"
 * action for the provider's entity. The find dialog is not part of this installation, so it says so. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.ui.IAppEntityInfoProvider;

import org.eclipse.jface.action.Action;

public class ToolsAdvancedFindAction extends Action {
	private final IAppEntityInfoProvider provider;

	public ToolsAdvancedFindAction(IAppEntityInfoProvider provider) {
		super("Advanced &Find...");
		this.provider = provider;
		setToolTipText("Find items by their fields");
		setImageDescriptor(CmdSupport.image("Find"));
	}

	public void run() {
		AppEntityInfo info = provider.getEntityInfo();
		CmdSupport.showUnavailable(info == null ? "Advanced Find" : "Advanced Find for " + info.getText());
	}
}

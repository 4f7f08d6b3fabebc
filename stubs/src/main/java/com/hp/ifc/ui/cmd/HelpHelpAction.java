/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.HelpHelpAction: the "Help" action; opens the
 * workbench's help. No help topic is registered per entity, so the provider's selection does not
 * change the page. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.ui.IAppEntityInfoProvider;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;

public class HelpHelpAction extends Action {
	public HelpHelpAction(IAppEntityInfoProvider provider) {
		super("&Help");
		setToolTipText("Help");
		setImageDescriptor(CmdSupport.image("Help"));
	}

	public void run() {
		if (PlatformUI.isWorkbenchRunning())
			PlatformUI.getWorkbench().getHelpSystem().displayHelp();
		else
			CmdSupport.showUnavailable("Help");
	}
}

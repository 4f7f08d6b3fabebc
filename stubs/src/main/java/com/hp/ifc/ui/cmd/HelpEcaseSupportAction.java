/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.HelpEcaseSupportAction: the "eCase Support"
 * menu action. The support service is not part of this installation, so it says so. */
package com.hp.ifc.ui.cmd;

import org.eclipse.jface.action.Action;

public class HelpEcaseSupportAction extends Action {
	public HelpEcaseSupportAction() {
		super("e&Case Support");
		setToolTipText("Open a support case");
		setImageDescriptor(CmdSupport.image("Support"));
	}

	public void run() {
		CmdSupport.showUnavailable("eCase Support");
	}
}

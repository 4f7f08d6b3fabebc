/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.HelpEcaseSupportAction: the "eCase Support"
 * menu action; opens the support service's web address, a general setting of the server, in the Web
 * Browser view. */
package com.hp.ifc.ui.cmd;

import org.eclipse.jface.action.Action;

public class HelpEcaseSupportAction extends Action {
	public HelpEcaseSupportAction() {
		super("e&Case Support");
		setToolTipText("Open a support case");
		setImageDescriptor(CmdSupport.image("Support"));
	}

	public void run() {
		CmdSupport.showWebAddress("eCase Support", 4878827602L);
	}
}

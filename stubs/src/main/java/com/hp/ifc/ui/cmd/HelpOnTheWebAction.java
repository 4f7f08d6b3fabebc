/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.HelpOnTheWebAction: the "On the Web" menu
 * action; opens the product's web address, a general setting of the server, in the Web Browser view. */
package com.hp.ifc.ui.cmd;

import org.eclipse.jface.action.Action;

public class HelpOnTheWebAction extends Action {
	public HelpOnTheWebAction() {
		super("On the &Web");
		setToolTipText("Product information on the web");
		setImageDescriptor(CmdSupport.image("Internet"));
	}

	public void run() {
		CmdSupport.showWebAddress("On the Web", 4878827601L);
	}
}

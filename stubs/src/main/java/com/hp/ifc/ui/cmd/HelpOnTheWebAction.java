/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.HelpOnTheWebAction: the "On the Web" menu
 * action. No web address is known to this installation, so it says so. */
package com.hp.ifc.ui.cmd;

import org.eclipse.jface.action.Action;

public class HelpOnTheWebAction extends Action {
	public HelpOnTheWebAction() {
		super("On the &Web");
		setToolTipText("Product information on the web");
		setImageDescriptor(CmdSupport.image("Internet"));
	}

	public void run() {
		CmdSupport.showUnavailable("On the Web");
	}
}

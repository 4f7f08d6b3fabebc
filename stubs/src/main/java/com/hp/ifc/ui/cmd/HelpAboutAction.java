/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.HelpAboutAction: the "About" menu action; shows
 * the product name, id and copyright of the running version. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppVersionInfo;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;

public class HelpAboutAction extends Action {
	public HelpAboutAction() {
		super("&About");
		setToolTipText("About this program");
		setImageDescriptor(CmdSupport.image("About"));
	}

	public void run() {
		AppVersionInfo info = AppSystem.getVersionInfo();
		String nl = System.getProperty("line.separator");
		MessageDialog.openInformation(CmdSupport.activeShell(), "About " + info.getProductName(),
				info.getProductName() + nl + info.getProductID() + nl + info.getCopyright());
	}
}

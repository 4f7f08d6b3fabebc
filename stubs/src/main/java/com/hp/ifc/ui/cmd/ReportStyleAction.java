/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.ReportStyleAction: the "Report Style" submenu,
 * filled each time it opens with the report styles of the current viewer. The styles are kept on the
 * server, which offers none to the stand-in, so the menu says there are none. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.ui.IAppDataViewer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

public class ReportStyleAction extends Action {
	private IAppDataViewer dataViewer;

	public ReportStyleAction() {
		super("&Report Style");
		setToolTipText("Report style for printing");
		setImageDescriptor(CmdSupport.image("ReportStyle"));
	}

	/**
	 * The menu is emptied before it shows and the listener fills it; it should call
	 * menuAboutToShow.
	 */
	public void attach(IMenuManager menu, IMenuListener listener) {
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(listener);
	}

	public void setDataViewer(IAppDataViewer dataViewer) {
		this.dataViewer = dataViewer;
	}

	public void menuAboutToShow(IMenuManager menu) {
		Action none = new Action(dataViewer == null ? "(No view)" : "(No report styles)") {
		};
		none.setEnabled(false);
		menu.add(none);
	}
}

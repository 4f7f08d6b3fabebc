/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.ReportStyleAction: the "Report Style" submenu,
 * filled each time it opens with the report styles for the current viewer, the chosen one checked;
 * printing and previewing the viewer's view use the chosen style. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.ui.IAppDataViewer;
import com.hp.ifc.ui.print.AppViewReport;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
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
	 * menuAboutToShow. A menu without entries is not shown at all, so the listener fills it once
	 * now.
	 */
	public void attach(IMenuManager menu, IMenuListener listener) {
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(listener);
		listener.menuAboutToShow(menu);
	}

	public void setDataViewer(IAppDataViewer dataViewer) {
		this.dataViewer = dataViewer;
	}

	public void menuAboutToShow(IMenuManager menu) {
		final IAppDataViewer viewer = dataViewer;
		if (viewer == null) {
			Action none = new Action("(No view)") {
			};
			none.setEnabled(false);
			menu.add(none);
			return;
		}
		for (int i = 0; i < AppViewReport.STYLES.length; i++) {
			final String style = AppViewReport.STYLES[i];
			Action choose = new Action(style, IAction.AS_RADIO_BUTTON) {
				public void run() {
					if (isChecked())
						AppViewReport.setStyle(viewer, style);
				}
			};
			choose.setChecked(style.equals(AppViewReport.getStyle(viewer)));
			menu.add(choose);
		}
	}
}

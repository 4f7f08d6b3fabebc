/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.ActionMenuBuilder: fills the Actions menu with
 * the actions of the provider's entity. Those actions are defined on the server, which offers none to
 * the stand-in, so the menu says there are none. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.ui.IAppEntityProvider;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;

public class ActionMenuBuilder {
	private ActionMenuBuilder() {
	}

	/**
	 * provider may be null when no part supplies an entity.
	 */
	public static void buildActionsMenu(IMenuManager menu, IAppEntityProvider provider) {
		Action none = new Action("(No actions)") {
		};
		none.setEnabled(false);
		menu.add(none);
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.ActionMenuBuilder: fills the Actions menu with
 * the actions for the record the provider has selected: open its data form, and make a new record of
 * each entity that refers to its entity, that form opened with the reference filled in. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.IAppEntityProvider;
import com.hp.ifc.ui.IAppEntitySetControl;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;

public class ActionMenuBuilder {
	private ActionMenuBuilder() {
	}

	/**
	 * provider may be null when no part supplies an entity.
	 */
	public static void buildActionsMenu(IMenuManager menu, IAppEntityProvider provider) {
		Object source = provider == null ? null : provider.getParamParentControl();
		IAppEntitySetControl control = source instanceof IAppEntitySetControl ? (IAppEntitySetControl) source : null;
		AppOID[] selected = control == null ? new AppOID[0] : control.getSelectedItems();
		if (control == null || selected.length != 1 || provider.getEntity() == null) {
			Action none = new Action(control == null ? "(No actions)" : "(Select one item for its actions)") {
			};
			none.setEnabled(false);
			menu.add(none);
			return;
		}
		final AppOID oid = selected[0];
		final AppEntityInfo info = control.getEntityInfo(oid);
		menu.add(new Action("Open " + info.getText() + " " + CmdSupport.name(info, oid)) {
			public void run() {
				CmdSupport.openForm(CmdSupport.activeShell(), info, "\"" + oid + "\"");
			}
		});
		AppEntityInfo[] entities = AppObjectModel.getEntityInfos();
		for (int e = 0; e < entities.length; e++) {
			final AppEntityInfo other = entities[e];
			AppAttributeInfo[] attributes = other.getAttributes();
			for (int a = 0; a < attributes.length; a++) {
				final String reference = attributes[a].toString();
				if (attributes[a].getEntityToInfo() != null && attributes[a].getEntityToInfo().getID().equals(info.getID())) {
					menu.add(new Action("New " + other.getText() + " (" + reference + ")") {
						public void run() {
							CmdSupport.openForm(CmdSupport.activeShell(), other, "\"" + reference + "=" + oid + "\"");
						}
					});
				}
			}
		}
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.FileNewAction: the "New" command for the
 * provider's entity: a default action and the menu entry that offers it. The default action opens the
 * entity's data form with no record, the form for a new one. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.ui.IAppEntityInfoProvider;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

public class FileNewAction extends Action {
	private final IAppEntityInfoProvider provider;
	private final Shell shell;

	/**
	 * shell parents the messages; null uses the active shell.
	 */
	public FileNewAction(IAppEntityInfoProvider provider, Shell shell) {
		super("&New");
		this.provider = provider;
		this.shell = shell;
		setToolTipText("New");
		setImageDescriptor(CmdSupport.image("New"));
	}

	/**
	 * The action that makes a new item of the provider's entity, or null while the provider has
	 * none.
	 */
	public IAction getDefaultAction() {
		AppEntityInfo info = provider.getEntityInfo();
		return info == null ? null : new NewItemAction(info);
	}

	public void run() {
		IAction action = getDefaultAction();
		if (action != null)
			action.run();
	}

	/**
	 * Adds one entry to the menu that offers the default action as it is when the menu opens,
	 * disabled while there is none. Returns the menu.
	 */
	public IMenuManager attach(IMenuManager menu) {
		menu.add(new ContributionItem() {
			public boolean isDynamic() {
				return true;
			}

			public void fill(Menu parent, int index) {
				final IAction action = getDefaultAction();
				MenuItem item = new MenuItem(parent, SWT.PUSH, index);
				if (action == null) {
					item.setText(FileNewAction.this.getText());
					item.setEnabled(false);
					return;
				}
				item.setText(FileNewAction.this.getText() + " " + action.getText());
				item.addListener(SWT.Selection, new Listener() {
					public void handleEvent(Event e) {
						action.run();
					}
				});
			}
		});
		return menu;
	}

	private class NewItemAction extends Action {
		private final AppEntityInfo info;

		NewItemAction(AppEntityInfo info) {
			super(info.getText());
			this.info = info;
			if (info.getIconName() != null)
				setImageDescriptor(CmdSupport.image(info.getIconName()));
		}

		public void run() {
			CmdSupport.openForm((shell != null) ? shell : CmdSupport.activeShell(), info, "");
		}
	}
}

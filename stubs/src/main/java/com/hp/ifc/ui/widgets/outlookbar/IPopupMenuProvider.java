/* Stand-in for the vendor framework's com.hp.ifc.ui.widgets.outlookbar.IPopupMenuProvider: supplies the
 * context menus of the outlook bar, its groups and its items. */
package com.hp.ifc.ui.widgets.outlookbar;

import org.eclipse.swt.widgets.Menu;

public interface IPopupMenuProvider {
	/**
	 * Menu for the bar itself; null shows none.
	 */
	public Menu getMenu();

	public Menu getMenu(OutlookBarGroup group);

	public Menu getMenu(OutlookBarItem item);
}

/* Stand-in for the vendor framework's com.hp.ifc.ui.AppTrayIconManager: an icon of the client in the system tray that brings its window back. Only the members the client calls. */
package com.hp.ifc.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;

public class AppTrayIconManager {

	private static TrayItem trayItem;

	private AppTrayIconManager() {
	}

	/**
	 * Puts the shell's image (the first of its images when it has several) and title in the system tray; a click there brings the shell back.
	 * Nothing happens when the system has no tray.
	 */
	public static void initialize(final Shell shell) {
		shutdown();
		Tray tray = shell.getDisplay().getSystemTray();
		if (tray == null)
			return;
		trayItem = new TrayItem(tray, SWT.NONE);
		trayItem.setImage(shell.getImage() != null || shell.getImages().length == 0 ? shell.getImage() : shell.getImages()[0]);
		trayItem.setToolTipText(shell.getText());
		Listener restore = new Listener() {
			public void handleEvent(Event event) {
				if (shell.isDisposed())
					return;
				shell.setVisible(true);
				shell.setMinimized(false);
				shell.forceActive();
			}
		};
		trayItem.addListener(SWT.Selection, restore);
		trayItem.addListener(SWT.DefaultSelection, restore);
	}

	/**
	 * Removes the icon from the tray.
	 */
	public static void shutdown() {
		if (trayItem != null && !trayItem.isDisposed())
			trayItem.dispose();
		trayItem = null;
	}
}

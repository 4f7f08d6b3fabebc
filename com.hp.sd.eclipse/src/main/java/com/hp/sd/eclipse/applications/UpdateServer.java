/*
 * Serves the www folder under the application root through a Jetty server on a chosen port. While
 * the server runs, a system tray icon is shown, and its popup menu can stop the server. The SWT
 * event loop runs until the hidden shell is disposed by that menu item. The server is then stopped
 * and EXIT_OK is returned.
 */
package com.hp.sd.eclipse.applications;

import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.ui.IImageProvider;
import com.hp.sd.eclipse.components.ImageProviderImpl;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;
import org.mortbay.http.SocketListener;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.servlet.WebApplicationContext;

public class UpdateServer extends AbstractConsole {

	/**
	 * Used when no port argument is given.
	 */
	private static final int DEFAULT_PORT = 8080;

	protected int launch(final Display display, final String[] arguments) throws Exception {
		final Server server = new Server();
		SocketListener listener = new SocketListener();

		int port;
		if (arguments.length > 0) {
			// A non-numeric first argument throws NumberFormatException out of launch before the
			// server starts.
			port = Integer.parseInt(arguments[0]);
		} else {
			port = DEFAULT_PORT;
		}
		listener.setPort(port);
		server.addListener(listener);

		WebApplicationContext context = server.addWebApplication("/", normalizePath(AppSystem.getRootFolder())
				+ "www");

		// The context class loader is set to this class's loader before the defaults descriptor is
		// given as a class-path resource name.
		Thread.currentThread().setContextClassLoader(UpdateServer.class.getClassLoader());
		context.setDefaultsDescriptor("com/hp/sd/eclipse/applications/UpdateServer.xml");

		server.start();

		// The shell is never opened. It is the menu's parent, and its disposal is the only thing
		// that ends the event loop below.
		final Shell shell = new Shell(display);

		IImageProvider imageProvider = new ImageProviderImpl();
		Image image = imageProvider.getImage("RemoteAction", 16);

		final Menu menu = new Menu(shell, SWT.POP_UP);
		MenuItem mi = new MenuItem(menu, SWT.PUSH);
		mi.setText("Stop Update Server");
		mi.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Disposing the shell ends the event loop, which leads to the server stop.
				shell.dispose();
			}
		});

		Tray tray = display.getSystemTray();
		final TrayItem item = new TrayItem(tray, SWT.NONE);
		item.setImage(image);
		item.setVisible(true);
		item.addMenuDetectListener(new MenuDetectListener() {
			public void menuDetected(MenuDetectEvent e) {
				// A menu-detect event on the tray icon, such as a right-click, shows the popup
				// menu.
				menu.setVisible(true);
			}
		});
		item.setToolTipText("Running-Update site server(" + port + ")");

		// This is the standard SWT loop: it sleeps when no event is pending.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}

		// Passes true to stop once the loop has ended.
		server.stop(true);
		return IApplication.EXIT_OK;

	}

	// Makes sure the path ends with the file separator
	private static String normalizePath(String path) {
		// Falls back to "\\" when file.separator is unset, and appends it only if the path does
		// not already end with it.
		String fileSeparator = System.getProperty("file.separator", "\\");
		if (!path.endsWith(fileSeparator)) {
			path += fileSeparator;
		}
		return path;
	}

}

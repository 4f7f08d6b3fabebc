package com.hp.sd.eclipse;

import com.hp.ifc.ui.AppConsole;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppLogWriter;
import com.hp.servicepack.hook.ServicePackHook;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * This class controls all aspects of the application's execution
 */
public abstract class Application implements IApplication {

	// The plug-in ID
	public static final String ID = "com.hp.sd.eclipse";

	/**
	 * Key under which the launcher places the command-line arguments in the context argument map.
	 */
	private static final String APPLICATION_ARGS_KEY = "application.args";

	static {
		// Runs once, when the class is first loaded, before any start().
		ServicePackHook.beep();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.
	 * IApplicationContext)
	 */
	public Object start(IApplicationContext context) throws Exception {
		// Created before the arguments are read, so the finally block disposes it even if setup or
		// launch throws.
		Display display = PlatformUI.createDisplay();
		try {
			// Set up the execution environment based on input arguments
			String[] arguments = (String[]) context.getArguments().get(APPLICATION_ARGS_KEY);
			initializeSdEnv(arguments);

			// Launch the applications main code
			return launch(display, arguments);

		} finally {
			display.dispose();
		}
	}

	/**
	 * Handle some initialization of the environment based on input arguments
	 * 
	 * @param arguments
	 *            the input arguments
	 */
	protected void initializeSdEnv(String[] arguments) {
		// Argument matching ignores case; unrecognised arguments are ignored.
		for (String arg : arguments) {
			if (arg.equalsIgnoreCase("/DEBUG")) {
				AppDebug.println("Debug enabled.");
				AppConsole.setDebug(true);
				WorkbenchPlugin.getDefault().setDebugging(true);

			} else if (arg.toLowerCase().startsWith("/log=")) {
				// Drops the 5-character "/log=" prefix, e.g. "/LOG=net" gives "net".
				String logParam = arg.substring(5);
				if (logParam != null) {
					AppLogWriter.logContext(logParam);
				}
			}
		}

		// Turns on debugging even without /DEBUG on the command line.
		if (AppCompilerDirectives.DEBUG) {
			AppConsole.setDebug(true);
			WorkbenchPlugin.getDefault().setDebugging(true);
		}
	}
	
	/**
	 * This performs the body of the <tt>start</tt> method in this class
	 * @see #start(IApplicationContext)
	 * @param display
	 * @param arguments
	 * @return The type of object to return from the <tt>start</tt> method
	 * @throws Exception
	 */
	protected abstract int launch(Display display, String[] arguments) throws Exception;
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.equinox.app.IApplication#stop()
	 */
	public void stop() {
		// getWorkbench throws while no workbench runs.
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		final IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench == null) {
			return;
		}
		final Display display = workbench.getDisplay();
		// The workbench must be closed on the UI thread; the display may already be disposed by
		// the time the runnable runs.
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed()) {
					workbench.close();
				}
			}
		});
	}
}

/*
 * Starts the full client. launch parses the command-line switches, optionally purges the cache,
 * starts the embedded web application and the system, and obtains a login session. It may then run
 * a hotfix feature update, sets the locale and label provider from the session, and offers a
 * password change when an expiry count is reported. After that it runs the workbench until it
 * closes. The finally block saves the data views, purges the cache if the user setting asks for
 * it, stops the web application and shuts the system down on every exit from the try, including
 * the early restart returns. Arguments that are not console switches go to the workbench advisor
 * as data form arguments.
 */
package com.hp.sd.eclipse.applications;

import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.rep.AppCacheManager;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.sys.AppFeatureUpdater;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppSystemEvent;
import com.hp.ifc.sys.AppSystemTimeChecker;
import com.hp.ifc.sys.IAppSystemListener;
import com.hp.ifc.types.AppLocale;
import com.hp.ifc.ui.AppCartridgeManager;
import com.hp.ifc.ui.AppChangePasswordDialog;
import com.hp.ifc.ui.AppConsole;
import com.hp.ifc.ui.AppHelpManager;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.AppBenchmark;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.rscman.AppResourceManager;
import com.hp.ifc.wf.AppSession;
import com.hp.sd.eclipse.ApplicationWorkbenchAdvisor;
import com.hp.sd.eclipse.components.AppDataViewManagerImpl;
import com.hp.sd.eclipse.components.AppLabelProvider;
import com.hp.sd.eclipse.http.WebappManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

@SuppressWarnings({"deprecation","restriction"})
public class Console extends AbstractConsole {

	private final String WEBAPP = "com.hp.sd.eclipse.http";

	/**
	 * This is the central method to start the whole client.
	 */
	@Override
	public int launch(Display display, String[] arguments) {

		boolean benchmark = false;
		boolean purgeCache = false;
		String username = null;
		String password = null;
		String server = null;
		String profile = null;
		boolean showDirectives = false;
		boolean disableUpgrade = false;

		// Switches are matched case-insensitively, except "/?", which must match exactly.
		// Value-taking switches keep the original case of the value. Unrecognized arguments are
		// ignored here and later handed to getDataFormArguments.
		for (String arg : arguments) {

			if (arg.equalsIgnoreCase("/SHOWHELPID")) { //$NON-NLS-1$
				AppDebug.println("Show ID for Help enabled."); //$NON-NLS-1$
				AppHelpManager.showDebugInfo = true;

			} else if (arg.equalsIgnoreCase("/BENCHMARK")) { //$NON-NLS-1$
				benchmark = true;

			} else if (arg.equalsIgnoreCase("/PURGECACHE")) { //$NON-NLS-1$
				purgeCache = true;

			} else if (arg.equalsIgnoreCase("/NOFORMCACHE")) { //$NON-NLS-1$
				AppDebug.println("No form cache"); //$NON-NLS-1$
				AppConsole.setFormCache(false);

			} else if (arg.equalsIgnoreCase("/NOVIEWCACHE")) { //$NON-NLS-1$
				AppDebug.println("No view cache"); //$NON-NLS-1$
				AppConsole.setViewCache(false);

			} else if (arg.equalsIgnoreCase("/RESET")) { //$NON-NLS-1$
				// Deletes every file in the user folder whose name ends in ".dat" in any case. A
				// failure on one file is ignored so the rest are still tried.
				String userFolder = AppSystem.getUserFolder();
				String[] files = new File(userFolder).list(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						return name.toLowerCase().endsWith(".dat"); //$NON-NLS-1$
					}

				});

				// list() returns null when the user folder does not exist
				for (int i = 0; files != null && i < files.length; i++) {
					try {
						new File(userFolder + files[i]).delete();
					} catch (Exception ex) {
					}
				}

			} else if (arg.toUpperCase().startsWith("/USERNAME=")) { //$NON-NLS-1$
				// "/USERNAME=" is 10 characters, so "/username=Bob" yields "Bob". The same holds
				// for "/PASSWORD=" (10), "/SERVER=" (8) and "/PROFILE=" (9) below.
				username = arg.substring(10);

			} else if (arg.toUpperCase().startsWith("/PASSWORD=")) { //$NON-NLS-1$
				password = arg.substring(10);

			} else if (arg.toUpperCase().startsWith("/SERVER=")) { //$NON-NLS-1$
				server = arg.substring(8);

			} else if (arg.toUpperCase().startsWith("/PROFILE=")) { //$NON-NLS-1$
				profile = arg.substring(9);

			} else if (arg.equalsIgnoreCase("/SHOWDIRECTIVES")) { //$NON-NLS-1$
				showDirectives = true;

			} else if (arg.equalsIgnoreCase("/DISABLEUPGRADE")) { //$NON-NLS-1$
				disableUpgrade = true;

			} else if (arg.equals("/?")) { //$NON-NLS-1$
				// Returns before the system is started, so switches after "/?" are never
				// processed, while those before it, such as /RESET, have already taken effect.
				showArgumentsHelpDialog();
				return IApplication.EXIT_OK;
			}
		}

		// Clear all cached views?
		if (purgeCache) {
			AppCacheManager.purgeCache();
		}

		// A start failure is only logged, so the client continues without the web application.
		try {
			WebappManager.start(WEBAPP);
		} catch (Throwable t) {
			AppLog.log("System", t);
		}

		AppSession session = null;
		try {
			AppSystem.startSystem();

			// On the first event whose code is 3, the listener removes itself and creates a time
			// checker once.
			AppSystem.addListener(new IAppSystemListener() {

				@Override
				public void systemEvent(AppSystemEvent event) {
					if (event.event == 3) {
						AppSystem.removeListener(this);
						new AppSystemTimeChecker();
					}
				}
			});

			AppApplAccount account = AppApplAccount.getDefaultApplAccount();
			// Command-line credentials replace the default account only when user name, password
			// and server are all given.
			if (username != null && password != null && server != null) {
				account = new AppApplAccount();
				account.setApplAccountName(username);
				account.setApplPassword(password);
				account.setApplServer(server);
				account.setDisplayName(username);
			}

			Shell shell = new Shell(display);
			session = AppUIManager.getSession(shell, true, account);
			// A null session skips the workbench; the finally block still runs and EXIT_OK is
			// returned.
			if (session != null) {

				if (session == AppUIManager.RESTART_SESSION) {
					return IApplication.EXIT_RESTART;
				}

				// Since the hotfix update can restart the application we need to look
				// for new features here.
				if (!disableUpgrade && AppGeneralSettings.getValueAsBoolean(281478295846999L)) {
					// A true result from the updater restarts the application. Any failure is
					// logged, and start-up continues.
					try {
						String url = AppGeneralSettings.getValueAsString(4878827529L);
						AppFeatureUpdater spu = new AppFeatureUpdater(shell);
						spu.setSearchFeature("com.hp.hotfix.feature");
						spu.setUpgradeUrl(url);
						if (spu.run()) {
							return IApplication.EXIT_RESTART;
						}
					} catch (Throwable t) {
						AppLog.log(t);
					}
				}

				// Sets the JVM default locale from the session before the label provider and the
				// workbench are created.
				Locale locale = new AppLocale(session.getLocale()).getJavaLocale();
				Locale.setDefault(locale);

				AppUIManager.setLabelProvider(new AppLabelProvider(session.getDictionary() != null ? session.getDictionary() : AppDictionary.getInstance()));

				// Loads all cartridges.
				AppCartridgeManager.getAllCartridges();

				AppUIManager.setDataViewManager(new AppDataViewManagerImpl(session));

				if (benchmark) {
					MessageDialog.openInformation(null, "Benchmark", AppBenchmark.getBenchmarkResults()); //$NON-NLS-1$
				}

				ApplicationWorkbenchAdvisor advisor = new ApplicationWorkbenchAdvisor();
				advisor.setProfile(profile);
				advisor.setOpenFormArguments(getDataFormArguments(arguments));
				advisor.setShowDirectives(showDirectives);

				int days = session.getApplAccount().getDaysUntilPasswordExpires(session.getRoleInfo().isSystemAdministrator());
				// A negative day count means no prompt. At zero or more the user is asked, and on
				// yes the change-password dialog opens before the workbench starts.
				if (days >= 0) {

					boolean msgResult = MessageDialog.openQuestion(shell, "OpenView Service Desk", AppUIManager.getLabelProvider().getMessageText(
							281485271236610L, new String[] { String.valueOf(days) }));

					if (msgResult) {

						AppChangePasswordDialog dlg = new AppChangePasswordDialog(shell);
						dlg.open(null, false, session.getAccountID(), true);
						dlg.show();
					}
				}

        // A workbench restart is mapped to EXIT_RESTART; any other return code falls through to
        // EXIT_OK.
        int returnCode = PlatformUI.createAndRunWorkbench(display, advisor);
        if (returnCode == PlatformUI.RETURN_RESTART)
          return IApplication.EXIT_RESTART;

			}

		} catch (Throwable t) {
			// Any Throwable from start-up or the workbench is shown as a login error with the
			// exception class and message, followed by cleanup and EXIT_OK.
			MessageDialog.openError(null, "Login", t.getClass().getName() + " - " + t.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}

		finally {
			// Data views are saved only when a session was obtained and a data view manager is
			// installed.
			if (session != null && AppUIManager.getDataViewManager() != null) {
				AppUIManager.getDataViewManager().save();
			}

			try {
				AppResourceManager rm = AppUIManager.getUserResources();
				// The purge-on-exit setting defaults to false. Errors here are logged so the
				// remaining cleanup still runs.
				if (rm.getProperty("Caching.PurgeOnExit", false)) {
					AppCacheManager.purgeCache();
				}
			} catch (Throwable t) {
				AppLog.log("System", t);
			}

			try {
				WebappManager.stop(WEBAPP);
			} catch (Throwable t) {
				AppLog.log("System", t);
			}
			// Should be last
			AppSystem.shutdown();
		}

		return IApplication.EXIT_OK;
	}

	private void showArgumentsHelpDialog() {
		StringBuilder sb = new StringBuilder();
		sb.append("Usage: ServiceDesk [options]\n\n"); //$NON-NLS-1$
		sb.append("Options:\n"); //$NON-NLS-1$
		sb.append("   /?               displays this help information\n"); //$NON-NLS-1$
		sb.append("   /USERNAME=<username>\n"); //$NON-NLS-1$
		sb.append("   /PASSWORD=<password>\n"); //$NON-NLS-1$
		sb.append("   /SERVER=<hostname of application server>\n"); //$NON-NLS-1$
		sb.append("   /SETTINGS=<settings file>\n"); //$NON-NLS-1$
		sb.append("   /PROFILE=<profile>\n"); //$NON-NLS-1$
		sb.append("   /RESET           resets all components to their default\n"); //$NON-NLS-1$
		sb.append("   /BENCHMARK       shows indications for speed of database, server, network and client\n"); //$NON-NLS-1$
		sb.append("   /NOVIEWCACHE     starts without view cache for memory reduction\n"); //$NON-NLS-1$
		sb.append("   /DEBUG           shows some debug information\n"); //$NON-NLS-1$
		sb.append("   /LOG=<layer> {,<layer>,...}  show debug messages for specified layer\n"); //$NON-NLS-1$
		sb.append("   /PURGECACHE                  purges the local cache\n"); //$NON-NLS-1$
		sb.append("   /DISABLEUPGRADE              disables hotfix automatic upgrade"); //$NON-NLS-1$
		MessageDialog.openInformation(null, "ServiceDesk", sb.toString());
	}

	/**
	 * Extract data form arguments from arguments.
	 * 
	 * @param oriArgs the command line arguments
	 * @return the arguments that are not console options
	 */
	private String[] getDataFormArguments(String[] oriArgs) {
		// Prefix switches match on the start of the upper-cased argument and plain switches only
		// on exact upper-cased equality. Anything matching neither is kept in its original case
		// and order: {"/Server=x", "/debug", "Incident", "42"} gives {"Incident", "42"}.
		String[] prefixArgs = { "/USERNAME=", "/PASSWORD=", //$NON-NLS-1$ //$NON-NLS-2$
				"/SETTINGS=", "-SETTINGS=", "/PROFILE=", "/LOG=", "/SERVER=" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		String[] normalArgs = { "/RESET", "/BENCHMARK", "/NOFORMCACHE", "/NOVIEWCACHE", "/DEBUG", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				"/STANDARDOUTPUT", "/PURGECACHE", "/SHOWHELPID", "/SHOWDIRECTIVES", "/DISABLEUPGRADE" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		List formArgs = new ArrayList();
		for (String arg : oriArgs) {
			boolean found = false;
			String upper = arg.toUpperCase();
			for (String prefix : prefixArgs) {
				if (upper.startsWith(prefix)) {
					found = true;
					break;
				}
			}

			if (!found) {
				for (String normal : normalArgs) {
					if (upper.equals(normal)) {
						found = true;
						break;
					}
				}
			}

			if (!found) {
				formArgs.add(arg);
			}
		}
		return (String[]) formArgs.toArray(new String[0]);
	}
}

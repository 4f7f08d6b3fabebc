/*
 * Checks for, and optionally installs, feature updates from the command line. The update site URL
 * comes from -URL, or else is read from the server settings through an ORB proxy.
 * AppFeatureUpdater then runs with the chosen feature IDs and install flag. Errors go to standard
 * output, or to the log when -LOGFILE is given. Each return statement gives EXIT_OK.
 */
package com.hp.sd.eclipse.applications;

import com.hp.ifc.bus.ps.IAppSrvDispatch;
import com.hp.ifc.sys.AppFeatureUpdater;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.sd.eclipse.Application;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class UpdateTool extends Application {

	protected int launch(final Display display, final String[] arguments) throws Exception {
		// When true, errors go only to AppLog. When false, they go only to System.out.
		boolean logfileOutput = false;
		String logfileName = null;

		// With no arguments, only the help text is printed.
		if ((arguments == null) || (arguments.length == 0)) {
			printArgumentsHelp();
		} else {
			Vector<String> featureVec = new Vector<String>();
			String serverName = null;
			boolean installUpdated = false;
			String updateSiteURL = null;
			for (String arg : arguments) {
				if (arg.toUpperCase().startsWith("-SDSERVER=")) {
					serverName = arg.substring("-SDSERVER=".length());
				} else if (arg.toUpperCase().startsWith("-URL=")) {
					updateSiteURL = arg.substring("-URL=".length());
				} else if (arg.toUpperCase().startsWith("-LOGFILE=")) {
					logfileName = arg.substring("-LOGFILE=".length());
					// substring never returns null, so any -LOGFILE= switches to log output, even
					// with an empty name.
					if (logfileName != null) {
						logfileOutput = true;
					}
				} else if (arg.equalsIgnoreCase("-INSTALL")) {
					installUpdated = true;
				} else if (arg.toUpperCase().startsWith("-FEATUREID=")) {
					String features = arg.substring("-FEATUREID=".length());
					// IDs are split on commas, trimmed, and de-duplicated in first-seen order:
					// "-FEATUREID=a, b,a" gives [a, b]. An empty list is passed on as is.
					StringTokenizer st = new StringTokenizer(features, ",");
					while (st.hasMoreTokens()) {
						String featureID = st.nextToken().trim();
						if (!featureVec.contains(featureID)) {
							featureVec.add(featureID);
						}
					}
				} else if (arg.equalsIgnoreCase("-HELP") || arg.equalsIgnoreCase("/?")) {
					// Help stops the run wherever it appears, even after other options.
					printArgumentsHelp();
					return IApplication.EXIT_OK;
				}
			}
			// At least one source for the update site URL is required.
			if ((serverName == null) && (updateSiteURL == null)) {
				System.out.println("Not enough arguments.");
				printArgumentsHelp();
				return IApplication.EXIT_OK;
			}

			try {
				// The log file is set before any later error output, so those errors can reach it.
				if (logfileName != null) {
					AppLog.setLogFile(logfileName);
				}
			} catch (Throwable t) {
				System.out.println(t);
				return IApplication.EXIT_OK;
			}

			// An explicit -URL takes precedence, and the server is contacted only when it is
			// absent.
			if (updateSiteURL == null) {
				IAppSrvDispatch srvDis = null;
				try {
					// The default server address must be set before proxyOf creates the dispatch
					// proxy.
					AppORB.setDefaultServerAddress(serverName);
					srvDis = (IAppSrvDispatch) AppORB.proxyOf(IAppSrvDispatch.class);
					// The query runs remotely through the static executeQuery of AppQueryManager,
					// invoked by name.
					AppRecordset rst = (AppRecordset) srvDis.invokeStatic("com.hp.ifc.da.AppQueryManager",
							"executeQuery", new Object[] {
									"SELECT  SET_OID,SET_VALUE FROM REP_GENERAL_SETTINGS"
											+ " WHERE SET_OID = 281478295846999" + " OR SET_OID = 281478295847000"
											+ " OR SET_OID = 4878827529", new Integer(1) });
					if (rst != null) {
						// Rows are read until EOF. Only the row whose OID is 4878827529 affects
						// the result, by setting updateSiteURL, and if that row is missing the URL
						// stays null.
						while (!rst.getEOF()) {
							long oid = rst.getField(0).getLong();
							String value = rst.getField(1).getString();
							if (oid == 281478295846999L) {
								if ((value != null) && value.equals("1")) {
								}
							} else if (oid == 281478295847000L) {
								if ((value != null) && value.equals("1")) {
								}
							} else if (oid == 4878827529L) {
								updateSiteURL = value;
							}
							rst.moveNext();
						}
					}
				} catch (Throwable t) {
					// Output goes to exactly one channel: the console or the log.
					if (!logfileOutput) {
						System.out.println(t);
					}
					if (logfileOutput) {
						AppLog.log(t);
					}
					return IApplication.EXIT_OK;
				} finally {
					// The finally block releases the proxy even on the early return above, and any
					// release failure is ignored.
					if (srvDis != null) {
						try {
							AppORB.release(srvDis);
						} catch (Throwable e) {}
					}
				}
			}
			// The URL is still null here if the server had no matching row or returned a null
			// value.
			if (updateSiteURL == null) {
				String errorMsg = "Update site url can not be null";
				if (!logfileOutput) {
					System.out.println(errorMsg);
				}
				if (logfileOutput) {
					AppLog.log("Update Tool", errorMsg);
				}
				return IApplication.EXIT_OK;
			}

			final Shell shell = new Shell(display);
			try {
				// The shell is handed to the updater as its parent.
				AppFeatureUpdater spu = new AppFeatureUpdater(shell);
				spu.setSearchFeature(featureVec);
				spu.setUpgradeUrl(updateSiteURL);
				spu.setInstallFeature(installUpdated);
				// The two output flags are always opposite, so the updater writes to exactly one
				// channel.
				spu.setUseSystemOutput(!logfileOutput);
				spu.setUseLogfileOutput(logfileOutput);
				spu.run();
			} catch (Throwable t) {
				if (!logfileOutput) {
					System.out.println(t);
				}
				if (logfileOutput) {
					AppLog.log(t);
				}
			}
		}
		return IApplication.EXIT_OK;

	}

	/**
	 * Replaces System.out and System.err with a stream that sends println(String) and
	 * println(Object) to AppLog. During each log call the original streams are put back, so
	 * anything AppLog itself prints reaches the real console instead of this stream.
	 */
	private void reAssignStandardOutput() {
		final PrintStream stdout = System.out;
		final PrintStream stderr = System.err;

		OutputStream nullOut = new OutputStream() {
			// Bytes are discarded, so print, printf and the println overloads not overridden below
			// produce no output.
			public void write(int b) throws IOException {}
		};
		PrintStream ps = new PrintStream(nullOut) {
			public void println(String x) {
				System.setOut(stdout);
				System.setErr(stderr);
				AppLog.log("Update Tool", x);
				System.setOut(this);
				System.setErr(this);
			}

			public void println(Object x) {
				System.setOut(stdout);
				System.setErr(stderr);
				AppLog.log("Update Tool", "" + x);
				System.setOut(this);
				System.setErr(this);
			}
		};
		System.setOut(ps);
		System.setErr(ps);
	}

	/**
	 * Prints the usage text and examples to standard output.
	 */
	private void printArgumentsHelp() {
		StringBuilder sb = new StringBuilder();
		sb.append("Usage: UpdateTool [options]\n\n");
		sb.append("Options:\n");
		sb.append("   [-HELP](displays this help information)\n");
		sb.append("   [-SDSERVER=<servername>] (service desk server name)\n");
		sb.append("   [-FEATUREID=<featureid>{,<feature id>,...}]" + " (default all features)\n");
		sb.append("   [-URL=<url>] (url for update site)\n");
		sb.append("   [-LOGFILE=<filename>]\n");
		sb
				.append("   [-INSTALL] (installs the available updated plug-in)\n");
		sb.append("\n");
		sb.append("Examples:\n");
		sb
				.append("   UpdateTool -SDSERVER=localhost -LOGFILE=UpdateTool.log -INSTALL\n");
		sb
				.append("   UpdateTool -URL=http://localhost -LOGFILE=UpdateTool.log -INSTALL\n");

		System.out.println(sb.toString());
	}

}

/*
 * Sends a data form request to a local client that is already running, as a form-encoded HTTP
 * POST. If nothing is listening on the configured port, it starts a new client process with the
 * same arguments instead. The isSWT flag picks SWT or Swing dialogs for usage and error messages.
 * In Swing mode the flag also makes this code initialise AppSystem as a client before the user
 * resources are read. Arguments are an optional settings switch, then the form name, then criteria
 * and options.
 */
package com.hp.sd.eclipse.applications;

import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.rscman.AppResourceManager;
import com.hp.sd.eclipse.http.DataFormServlet;
import com.hp.sd.eclipse.http.WebappManager;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.swing.JOptionPane;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class SdDataFormCmd {

	/**
	 * Used as the dialog title and as the log context.
	 */
	public static final String CTX = "SD_DataForm";
	/**
	 * In SWT mode the client system is not initialised here, and execCommand runs inside
	 * Display.syncExec.
	 */
	private boolean isSWT = true;

	public SdDataFormCmd(boolean isSWT) {
		this.isSWT = isSWT;
	}

	public int lauchApplication(final Display display, final String[] arguments) {
		String[] args = arguments;

		String settingsFile = null;
		// A leading /settings or -settings argument is kept, lowercased, and removed from the
		// list. For example, ["/SETTINGS=a.ini", "Incident", "x=1"] leaves settingsFile
		// "/settings=a.ini" and args ["Incident", "x=1"].
		if ((args != null) && (args.length > 0)) {
			String arg0 = args[0].toLowerCase();
			if ((arg0.startsWith("/settings")) || (arg0.startsWith("-settings"))) {
				settingsFile = arg0;
				String[] newArgs = new String[args.length - 1];
				System.arraycopy(args, 1, newArgs, 0, args.length - 1);
				args = newArgs;
			}
		}

		// Usage is shown when no form name is left, including when the settings switch was the
		// only argument.
		if ((args == null) || (args.length == 0) || args[0].equals("-?") || args[0].equals("/?")) {
			String usage = "\n" + "Usage:\tsd_dataform [</SETTINGS=usersettingsfile>] <formName> "
					+ "[<criterium>]* [-<option>]*\n\n" + "<criterium>:      [+]<attribute><operator>[<value>]\n"
					+ "<operator>:       <=|!=|>|>=|<|<=|[operatorName]>\n"
					+ "<+>:              use as fill value in a new form\n"
					+ "<option>:         <ListAlways|ForceNew>\n";
			if (isSWT) {
				MessageDialog.openInformation(null, CTX, usage);
			} else {
				JOptionPane.showMessageDialog(null, usage, CTX, JOptionPane.INFORMATION_MESSAGE);
			}
			return IApplication.EXIT_OK;
		}

		// The Swing path must bring up the client system before AppUIManager.getUserResources is
		// read further down.
		if (!isSWT) {
			if (settingsFile != null) {
				AppSystem.runAsClient(new String[] { settingsFile });
			} else {
				AppSystem.runAsClient();
			}
		}

		StringBuilder sb = new StringBuilder();
		// args[0] is the form name, so criteria start at index 1. Each criterion is wrapped in
		// quotes unless it already starts with one, and the results are joined with no separator:
		// a=1 and "b=2" become "a=1""b=2".
		for (int i = 1; i < args.length; i++) {
			String criterion = args[i];
			if (criterion.startsWith("\"")) {
				sb.append(criterion);
			} else {
				sb.append("\"" + criterion + "\"");
			}
		}

		String cmdArgumentsLine = sb.toString();
		// {CRLF} placeholders in the joined criteria become real CR LF line breaks.
		cmdArgumentsLine = AppUtilities.replace(cmdArgumentsLine, "{CRLF}", "\r\n", true);
		try {
			String enc = "UTF-8";
			// The body has two URL-encoded parameters: the form name and the quoted criteria line.
			String data = URLEncoder.encode(DataFormServlet.PARAM_FORMNAME, enc) + "=" + URLEncoder.encode(args[0], enc);
			data = data + "&" + URLEncoder.encode(DataFormServlet.PARAM_FORMARGUMENTS, enc) + "="
					+ URLEncoder.encode(cmdArgumentsLine, enc);

			AppResourceManager rm = AppUIManager.getUserResources();
			int defaultPort = rm.getProperty("Local.HttpPort", WebappManager.DEFAULT_PORT);
			// Local.HttpPort.Current wins when present. Otherwise Local.HttpPort is used, and
			// failing that WebappManager.DEFAULT_PORT.
			int port = rm.getProperty("Local.HttpPort.Current", defaultPort);
			String sUrl = "http://localhost:" + port + WebappManager.CONTEXT_PATH + DataFormServlet.URL_PATTERN;
			URL url = new URL(sUrl);
			URLConnection conn = url.openConnection();
			// Turning on output makes the URLConnection send the written body as a POST.
			conn.setDoOutput(true);
			conn.setDoInput(true);
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream(), enc);
			wr.write(data);
			wr.flush();
			wr.close();

			// Reading the input stream makes the request complete. The response body is discarded
			// at once.
			conn.getInputStream().close();
		} catch (ConnectException e) {
			// No running client is listening locally, so start a new one with the form arguments
			AppLog.log(CTX, "The client hasn't been started up, start a new client");
			// The new client gets the form name followed by the quoted criteria, with the settings
			// switch in front if one was given. For example: /settings=a.ini Incident "x=1".
			cmdArgumentsLine = args[0] + " " + cmdArgumentsLine;
			String cmd = (settingsFile != null) ? settingsFile + " " + cmdArgumentsLine : cmdArgumentsLine;
			try {
				launchNewClient(cmd);
			} catch (Throwable t) {
				AppLog.log(CTX, t);
				showErrorDialog(t);
			}
		} catch (Throwable t) {
			AppLog.log(CTX, t);
			showErrorDialog(t);
		}

		return IApplication.EXIT_OK;
	}

	/**
	 * Builds the command as the quoted path of servicedesk.exe in the root folder, followed by the
	 * argument line.
	 */
	private void launchNewClient(String cmdArgumentsLine) {
		String folder = AppSystem.getRootFolder();
		String command = "servicedesk.exe";

		final String fullCommand = "\"" + normalizePath(folder) + command + "\" " + cmdArgumentsLine;
		if (isSWT) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					execCommand(fullCommand);
				}
			});
		} else {
			execCommand(fullCommand);
		}
	}

	/**
	 * Exec failures are logged and shown but not rethrown. The started process is not waited for.
	 */
	private void execCommand(String command) {
		try {
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			AppLog.log(CTX, e);
			showErrorDialog(e);
		}
	}

	// Makes sure the path ends with the file separator
	private String normalizePath(String path) {
		// "\\" is the fallback separator. For example, "C:\\sd" becomes "C:\\sd\\", and a path
		// that already ends with the separator is returned unchanged.
		String fileSeparator = System.getProperty("file.separator", "\\");
		if (!path.endsWith(fileSeparator)) {
			path += fileSeparator;
		}
		return path;
	}

	public void setStyleSwing() {
		this.isSWT = false;
	}

	private void showErrorDialog(Throwable t) {
		if (isSWT) {
			// In SWT mode only the message text is shown. In Swing mode the Throwable itself is
			// passed as the dialog message.
			MessageDialog.openError(null, CTX, t.getMessage());
		} else {
			JOptionPane.showMessageDialog(null, t, CTX, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Standalone entry point: Swing mode with no display, so dialogs come from Swing and AppSystem
	 * is started as a client.
	 */
	public static void main(String[] args) {
		SdDataFormCmd dataFormCmd = new SdDataFormCmd(false);
		dataFormCmd.setStyleSwing();
		dataFormCmd.lauchApplication(null, args);
	}

}

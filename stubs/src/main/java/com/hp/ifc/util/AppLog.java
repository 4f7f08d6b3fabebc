/* Stand-in for the vendor framework's com.hp.ifc.util.AppLog: writes log lines plainly to the process's standard error (not System.err, which the client may redirect into this log), or to the file set by setLogFile. Only the members the client calls. */
package com.hp.ifc.util;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class AppLog {

	private static PrintStream logFile;

	/** The process's own standard error, whatever System.err has become. */
	private static final PrintStream STANDARD_ERROR = new PrintStream(new FileOutputStream(FileDescriptor.err), true);

	/** The last lines written, oldest first, for the client's log view. */
	private static final LinkedList<String> recentLines = new LinkedList<String>();

	/**
	 * From now on log lines are appended to the given file instead of standard error.
	 */
	public static synchronized void setLogFile(String fileName) throws IOException {
		PrintStream out = new PrintStream(new FileOutputStream(fileName, true), true);
		if (logFile != null)
			logFile.close();
		logFile = out;
	}

	public static void log(String context, String message) {
		write(context, message, null);
	}

	public static void log(String context, Throwable t) {
		write(context, String.valueOf(t), t);
	}

	public static void log(Throwable t) {
		write("Error", String.valueOf(t), t);
	}

	/**
	 * A copy of the last 500 log lines, oldest first.
	 */
	public static synchronized List<String> getRecentLines() {
		return new ArrayList<String>(recentLines);
	}

	private static synchronized void write(String context, String message, Throwable t) {
		PrintStream out = logFile != null ? logFile : STANDARD_ERROR;
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		out.println(time + " [" + context + "] " + message);
		recentLines.add(time + " [" + context + "] " + message);
		if (recentLines.size() > 500)
			recentLines.removeFirst();
		if (t != null)
			t.printStackTrace(out);
		out.flush();
	}
}

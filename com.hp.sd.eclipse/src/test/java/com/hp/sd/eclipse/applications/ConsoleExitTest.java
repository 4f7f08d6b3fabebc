/*
 * Checks two things about the Console. First, after initializeSdEnv has replaced the standard
 * streams, one AppLog.log call leaves exactly one matching line among AppLog's recent lines.
 * Second, after the local web server starts on a port that is already held and stops again,
 * AppSystem.shutdown writes that held port as the current one into UserResources.DAT in the user
 * folder. Each test puts back, in a finally block, the global state it changes.
 */
package com.hp.sd.eclipse.applications;

import static org.junit.Assert.assertEquals;

import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.rscman.AppResourceManager;
import com.hp.sd.eclipse.http.WebappManager;

import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The Console's log and exit: a line logged after the Console took over standard output is kept
 * once; the shutdown saves the reset port of the stopped local web server.
 */
public class ConsoleExitTest {

	@Test
	public void aLineIsLoggedOnceAfterTheConsoleRedirectedStandardError() {
		// The streams are saved before initializeSdEnv replaces them, and restored in finally, so
		// later tests print to the real console even if initialization throws.
		PrintStream out = System.out, err = System.err;
		try {
			new Console().initializeSdEnv(new String[0]);
			AppLog.log("Test", "logged once");
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		// The suffix match leaves out whatever prefix AppLog puts before the tag. Exactly one
		// recent line must carry the text.
		assertEquals(1, AppLog.getRecentLines().stream().filter(line -> line.endsWith("[Test] logged once")).count());
	}

	@Test
	public void shutdownSavesTheResetPort() throws Exception {
		// setProperty returns the previous user.home, which is kept for the finally block, so the
		// resources file is written into a fresh temporary folder.
		String userHome = System.setProperty("user.home", Files.createTempDirectory("sd-user").toString());
		// Port 0 lets the system pick a free port, and holding this socket open keeps that port
		// taken while the web server starts.
		ServerSocket taken = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		try {
			AppUIManager.getUserResources().setProperty("Local.HttpPort", taken.getLocalPort());
			WebappManager.start("test");
			WebappManager.stop("test");
			AppSystem.shutdown();
			AppResourceManager saved = AppResourceManager.getFresh(AppSystem.getUserFolder() + "UserResources.DAT");
			// getFresh reads the file itself, so this checks what shutdown wrote rather than what
			// is in memory. The default 0 makes a missing entry fail.
			assertEquals(taken.getLocalPort(), saved.getProperty("Local.HttpPort.Current", 0));
		} finally {
			taken.close();
			System.setProperty("user.home", userHome);
		}
	}
}

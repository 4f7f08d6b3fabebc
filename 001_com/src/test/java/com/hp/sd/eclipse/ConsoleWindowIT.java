package com.hp.sd.eclipse;

import static org.junit.Assert.assertFalse;

import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * P1: the Console started from run.sh logs in and opens the workbench window, or shows the
 * "Login" error dialog for a wrong password; W6: Help opens the help window.
 */
public class ConsoleWindowIT {

	private WindowTestSupport support;

	@After
	public void tearDown() throws Exception {
		support.stop();
	}

	@Test
	public void loginOpensWorkbenchWindowWithProfileTitle() throws Exception {
		support = new WindowTestSupport();
		Process client = support.start("Console", "/USERNAME=admin", "/PASSWORD=admin", "/SERVER=localhost", "/PROFILE=sales");
		assertFalse("workbench window", support.waitForWindow(client, "^Sales - Help Desk", 90).isEmpty());
	}

	@Test
	public void helpMenuOpensHelp() throws Exception {
		support = new WindowTestSupport();
		Process client = support.start("Console", "/USERNAME=admin", "/PASSWORD=admin", "/SERVER=localhost");
		List<String> window = support.waitForWindow(client, "^Help Desk", 90);
		assertFalse("workbench window", window.isEmpty());
		support.xdotool("windowfocus", "--sync", window.get(0));
		support.xdotool("key", "alt+h");
		Thread.sleep(500);
		support.xdotool("key", "Return");
		assertFalse("help window", support.waitForWindow(client, "^Help", 30).isEmpty());
	}

	@Test
	public void wrongPasswordShowsLoginError() throws Exception {
		support = new WindowTestSupport();
		Process client = support.start("Console", "/USERNAME=admin", "/PASSWORD=wrong", "/SERVER=localhost");
		assertFalse("login error dialog", support.waitForWindow(client, "^Login", 90).isEmpty());
	}
}

package com.hp.sd.eclipse;

import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;

/**
 * P1: the Console started from run.sh logs in and opens the workbench window, or shows the
 * "Login" error dialog for a wrong password.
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
		assertFalse("workbench window", support.waitForWindow(client, "^Sales - Service Desk", 90).isEmpty());
	}

	@Test
	public void wrongPasswordShowsLoginError() throws Exception {
		support = new WindowTestSupport();
		Process client = support.start("Console", "/USERNAME=admin", "/PASSWORD=wrong", "/SERVER=localhost");
		assertFalse("login error dialog", support.waitForWindow(client, "^Login", 90).isEmpty());
	}
}

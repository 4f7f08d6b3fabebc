/*
 * Each test starts the client through a new WindowTestSupport, stopped in tearDown, and drives it
 * by keyboard with xdotool. The login error is found by scanning a screenshot of the box for
 * strongly red pixels.
 */
package com.hp.sd.eclipse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * The Console started from run.sh: Help opens the help window; a wrong password shows the login
 * error box, which ends the client when closed.
 */
public class ConsoleWindowIT {

	private WindowTestSupport support;

	@After
	public void tearDown() throws Exception {
		support.stop();
	}

	@Test
	public void helpMenuOpensHelp() throws Exception {
		support = new WindowTestSupport();
		Process client = support.start("Console", "/USERNAME=admin", "/PASSWORD=admin", "/SERVER=localhost");
		List<String> window = support.waitForWindow(client, "^Help Desk", 90);
		assertFalse("workbench window", window.isEmpty());
		support.xdotool("windowfocus", "--sync", window.get(0));
		// alt+h opens the Help menu, the pause lets it appear, and Return chooses its first item.
		support.xdotool("key", "alt+h");
		Thread.sleep(500);
		support.xdotool("key", "Return");
		assertFalse("help window", support.waitForWindow(client, "^Help", 30).isEmpty());
	}

	@Test
	public void wrongPasswordShowsLoginError() throws Exception {
		support = new WindowTestSupport();
		Process client = support.start("Console", "/USERNAME=admin", "/PASSWORD=wrong", "/SERVER=localhost");
		List<String> box = support.waitForWindow(client, "^Login", 90);
		assertFalse("login window", box.isEmpty());
		// Gives the error box time to paint before the screenshot.
		Thread.sleep(1000);
		// The error box shows the red error icon, which the login dialog lacks.
		Properties at = new Properties();
		// xdotool's --shell output is a list of NAME=value lines, which Properties reads as keys
		// X, Y, WIDTH and HEIGHT.
		at.load(new ProcessBuilder("xdotool", "getwindowgeometry", "--shell", box.get(0)).start().getInputStream());
		BufferedImage shot = new Robot().createScreenCapture(new Rectangle(Integer.parseInt(at.getProperty("X")),
				Integer.parseInt(at.getProperty("Y")), Integer.parseInt(at.getProperty("WIDTH")), Integer.parseInt(at.getProperty("HEIGHT"))));
		boolean red = false;
		// Each index maps to a pixel: with a width of 400, i = 401 gives x = 1 and y = 1.
		for (int i = 0; i < shot.getWidth() * shot.getHeight(); i++) {
			Color c = new Color(shot.getRGB(i % shot.getWidth(), i / shot.getWidth()));
			// Counts a pixel as red when its red part is above 200 and both green and blue are
			// below 80.
			red |= c.getRed() > 200 && c.getGreen() < 80 && c.getBlue() < 80;
		}
		assertTrue("error icon", red);
		support.xdotool("windowfocus", "--sync", box.get(0));
		support.xdotool("key", "Return");
		// Closing the box with Return must end the client within 30 seconds.
		assertTrue("client ended", client.waitFor(30, TimeUnit.SECONDS));
	}
}

package com.hp.sd.eclipse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

/**
 * The update server serves the www folder of the root folder at the given port until
 * "Stop Update Server" is chosen from its tray icon's menu. The tray is trayer's (Debian package
 * trayer), started first.
 */
public class UpdateServerIT {

	private WindowTestSupport support;
	private Process tray;

	@After
	public void tearDown() throws Exception {
		support.stop();
		tray.destroy();
		tray.waitFor();
	}

	private static String fetch(String url, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (true) {
			try {
				InputStream in = new URL(url).openStream();
				try {
					return new String(in.readAllBytes(), "UTF-8");
				} finally {
					in.close();
				}
			} catch (IOException e) {
				if (System.currentTimeMillis() > end)
					throw e;
				Thread.sleep(500);
			}
		}
	}

	/** A NAME=number line of xdotool's shell output. */
	private static int value(String output, String name) {
		Matcher matcher = Pattern.compile("(?m)^" + name + "=(\\d+)$").matcher(output);
		assertTrue(output, matcher.find());
		return Integer.parseInt(matcher.group(1));
	}

	@Test
	public void servesWwwUntilStoppedFromTheTrayMenu() throws Exception {
		support = new WindowTestSupport();
		tray = new ProcessBuilder("trayer", "--edge", "top", "--align", "right", "--widthtype", "request", "--height", "24").start();
		for (int i = 0; i < 20 && support.xdotool("search", "--name", "^panel$").isEmpty(); i++)
			Thread.sleep(500);
		File root = new File(support.getHome(), "root");
		new File(root, "www/site").mkdirs();
		Files.write(new File(root, "www/site/site.xml").toPath(), "<site/>\n".getBytes());
		File settings = new File(support.getHome(), "user.properties");
		Files.write(settings.toPath(), ("RootFolder=" + root.getPath() + "\n").getBytes());
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();

		Process server = support.start("UpdateServer", String.valueOf(port), "/SETTINGS=" + settings.getPath());
		assertEquals("<site/>\n", fetch("http://127.0.0.1:" + port + "/site/site.xml", 90));

		// The icon is the one in the tray's panel: its menu's first item is Stop Update Server.
		Process search = new ProcessBuilder("xdotool", "search", "--name", "^panel$", "getwindowgeometry", "--shell").start();
		String geometry = new String(search.getInputStream().readAllBytes());
		search.waitFor();
		int x = value(geometry, "X") + value(geometry, "WIDTH") / 2;
		int y = value(geometry, "Y") + value(geometry, "HEIGHT") / 2;
		support.xdotool("mousemove", String.valueOf(x), String.valueOf(y), "click", "3");
		Thread.sleep(1000);
		support.xdotool("key", "Down", "Return");
		assertTrue("update server ended", server.waitFor(30, TimeUnit.SECONDS));
	}
}

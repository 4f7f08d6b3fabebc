package com.hp.sd.eclipse.http;

import static org.junit.Assert.assertEquals;

import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.rscman.AppResourceManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The local web server takes the configured Local.HttpPort, or the next free port when
 * it is taken, and records the one it took in Local.HttpPort.Current until it stops.
 */
public class WebappManagerTest {

	@Test
	public void takesTheNextPortWhenTheConfiguredOneIsTaken() throws Exception {
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", Files.createTempDirectory("sd-user").toString());
		ServerSocket taken = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		int port = taken.getLocalPort();
		AppResourceManager rm = AppUIManager.getUserResources();
		rm.setProperty("Local.HttpPort", port);
		try {
			WebappManager.start("test");
			assertEquals(port + 1, rm.getProperty("Local.HttpPort.Current", 0));
		} finally {
			WebappManager.stop("test");
			taken.close();
			System.setProperty("user.home", userHome);
		}
		assertEquals(port, rm.getProperty("Local.HttpPort.Current", 0));
		try {
			new URL("http://127.0.0.1:" + (port + 1) + "/servicedesk/dataform").openStream();
			throw new AssertionError("still listening");
		} catch (IOException stopped) {
		}
	}
}

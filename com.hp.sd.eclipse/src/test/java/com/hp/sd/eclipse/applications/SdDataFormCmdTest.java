/*
 * Starts a JDK HttpServer on a free loopback port and stores that port as Local.HttpPort.Current
 * in a temporary user folder. It then runs SdDataFormCmd with a settings switch, a form name and
 * two criteria. The handler records the request method and the URL-decoded body. The assertions
 * run only after the server has stopped and user.home is restored.
 */
package com.hp.sd.eclipse.applications;

import static org.junit.Assert.assertEquals;

import com.hp.ifc.ui.AppUIManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

import org.junit.Test;

/**
 * SdDataForm's rule: a settings switch in front is dropped, the criteria are quoted and joined, and the
 * form is posted to /servicedesk/dataform at the client's current local port.
 */
public class SdDataFormCmdTest {

	@Test
	public void postsFormNameAndQuotedCriteriaToTheCurrentPort() throws Exception {
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", Files.createTempDirectory("sd-user").toString());
		// An array is used because the anonymous handler can only write into an effectively final
		// variable: slot 0 holds the method, slot 1 the body.
		final String[] received = new String[2];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/servicedesk/dataform", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				received[0] = exchange.getRequestMethod();
				received[1] = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
				// A length of -1 sends no response body, so the command's request completes at
				// once.
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		server.start();
		try {
			// Only the Current key is set, so the command must post to the live port, not to
			// Local.HttpPort.
			AppUIManager.getUserResources().setProperty("Local.HttpPort.Current", server.getAddress().getPort());
			new SdDataFormCmd(true).lauchApplication(null, new String[] { "/SETTINGS=user.ini", "Workorder", "id=42",
					"\"status=Open\"" });
		} finally {
			server.stop(0);
			System.setProperty("user.home", userHome);
		}
		assertEquals("POST", received[0]);
		// The bare criterion id=42 gets quotes added, the already quoted "status=Open" is kept as
		// it is, and the two are joined with no separator.
		assertEquals("formName=Workorder&formArguments=\"id=42\"\"status=Open\"", received[1]);
	}
}

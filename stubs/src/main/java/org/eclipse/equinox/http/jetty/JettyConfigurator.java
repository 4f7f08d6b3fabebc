/*
 * Stand-in for org.eclipse.equinox.http.jetty.JettyConfigurator, whose 3.3-era bundle is not
 * served: starts and stops a Jetty 5 server per id, on the "http.port" and "context.path" that
 * the settings give. A port that is taken ends in a ConfigurationException, as the caller expects.
 */
package org.eclipse.equinox.http.jetty;

import java.util.Dictionary;
import java.util.HashMap;
import java.util.Map;

import org.mortbay.http.SocketListener;
import org.mortbay.jetty.Server;
import org.osgi.service.cm.ConfigurationException;

public class JettyConfigurator {

	private static final Map<String, Server> SERVERS = new HashMap<String, Server>();

	public static synchronized void startServer(String id, Dictionary settings) throws Exception {
		stopServer(id);
		int port = ((Integer) settings.get("http.port")).intValue();
		Server server = new Server();
		SocketListener listener = new SocketListener();
		listener.setHost("127.0.0.1");
		listener.setPort(port);
		server.addListener(listener);
		String contextPath = (String) settings.get("context.path");
		server.getContext(contextPath == null ? "/" : contextPath);
		try {
			server.start();
		} catch (Exception e) {
			server.stop();
			throw new ConfigurationException("http.port", "Port " + port + " is in use: " + e);
		}
		SERVERS.put(id, server);
	}

	public static synchronized void stopServer(String id) throws Exception {
		Server server = SERVERS.remove(id);
		if (server != null)
			server.stop();
	}
}

/*
 * Stand-in for org.eclipse.equinox.http.jetty.JettyConfigurator, whose 3.3-era bundle is not
 * served: starts and stops a Jetty 5 server per id, on the "http.port" and "context.path" that
 * the settings give. A port that is taken ends in a ConfigurationException, as the caller expects.
 * Under the context path the server runs the HTTP service servlet of the equinox http servlet
 * bundle, and the servlets of the org.eclipse.equinox.http.registry.servlets extension point
 * (servlet elements with an alias and a class) are registered with that HTTP service, as the
 * http registry bundle would.
 */
package org.eclipse.equinox.http.jetty;

import java.util.Dictionary;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Servlet;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.http.servlet.HttpServiceServlet;
import org.mortbay.http.SocketListener;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.servlet.ServletHolder;
import org.mortbay.jetty.servlet.ServletHttpContext;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.cm.ConfigurationException;
import org.osgi.service.http.HttpService;

public class JettyConfigurator {

	private static final String SERVLETS = "org.eclipse.equinox.http.registry.servlets";

	/** The service property that tells the HTTP service of one server from another's. */
	private static final String SERVER_ID = "other.info";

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
		ServletHttpContext context = (ServletHttpContext) server.getContext(contextPath == null ? "/" : contextPath);
		context.setClassLoader(JettyConfigurator.class.getClassLoader());
		ServletHolder holder = context.addServlet("http-service", "/*", HttpServiceServlet.class.getName());
		holder.setInitParameter(SERVER_ID, id);
		holder.setInitOrder(0);
		try {
			server.start();
		} catch (Exception e) {
			// The context has started even though the listener has not: stopping it destroys the
			// servlet, which withdraws its HTTP service.
			context.stop();
			server.stop();
			throw new ConfigurationException("http.port", "Port " + port + " is in use: " + e);
		}
		SERVERS.put(id, server);
		registerServlets(id);
	}

	public static synchronized void stopServer(String id) throws Exception {
		Server server = SERVERS.remove(id);
		if (server != null)
			server.stop();
	}

	/**
	 * Registers each servlet of the extension point with the server's HTTP service, on behalf of
	 * the bundle that contributes it. On a plain class path there is no extension registry, so no
	 * servlet.
	 */
	private static void registerServlets(String id) throws Exception {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		if (registry == null)
			return;
		IConfigurationElement[] elements = registry.getConfigurationElementsFor(SERVLETS);
		for (int i = 0; i < elements.length; i++) {
			if (!"servlet".equals(elements[i].getName()))
				continue;
			BundleContext context = Platform.getBundle(elements[i].getNamespaceIdentifier()).getBundleContext();
			ServiceReference[] refs = context.getServiceReferences(HttpService.class.getName(), "(" + SERVER_ID + "=" + id + ")");
			if (refs == null)
				throw new IllegalStateException("No HTTP service for " + id);
			HttpService http = (HttpService) context.getService(refs[0]);
			Servlet servlet = (Servlet) elements[i].createExecutableExtension("class");
			http.registerServlet(elements[i].getAttribute("alias"), servlet, null, null);
		}
	}
}

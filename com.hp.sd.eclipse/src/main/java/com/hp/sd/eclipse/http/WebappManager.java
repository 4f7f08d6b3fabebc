/*
 * Starts and stops a named embedded Jetty server under the context path /servicedesk, using
 * JettyConfigurator. start tries successive ports beginning at the user's configured port and
 * records the port it bound in user resources. stop resets that recorded port to the configured
 * one.
 */
package com.hp.sd.eclipse.http;

import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.rscman.AppResourceManager;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.http.jetty.JettyConfigurator;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.service.cm.ConfigurationException;

/**
 * Helper class for launching/stopping servlet container
 */
public class WebappManager {
	
	public static final int DEFAULT_PORT = 30303;
	
	public static final String CONTEXT_PATH = "/servicedesk";

	private WebappManager() {}
	
	@SuppressWarnings("unchecked")
	public static void start(String webappName) throws CoreException {
		
		// hide unwanted output from servlet container
		Logger.getLogger("org.mortbay").setLevel(Level.WARNING);
		
		// Comes from the "Local.HttpPort" user property, or 30303 when it is not set.
		int port = getDefaultPort();
		
		// cycle through the set of ports until an available port is found, or until all ports are in use
		// assume the port is in use only if a ConfigurationException is thrown.
		for (int i = 0; i < 100 ; i++) {
			// With the default port, tries 30303 through 30402. Only a ConfigurationException
			// moves on to the next port; any other exception is logged and ends the loop.
			try {
				startServer(webappName,port+i);
				// make sure the http registry bundle is active
				ensureBundleStarted("org.eclipse.equinox.http.registry");
				AppLog.log("System","Local web server started at port " + (port + i));
				// Persisted immediately with save, unlike the reset in stop.
				saveCurrentPort(port + i);
			    break;
			} catch ( ConfigurationException e ) {
				AppLog.log("System","Port " + (port + i) + " is in use while starting local web server.");
				if (i == 99) {AppLog.log("System","Couldn't start local web server!");}
			} catch (Exception e) {
				AppLog.log(e);
				break;
			}
		}
	}
	
	/**
	 * The webappName identifies the server instance, so stop must be given the same name to shut
	 * it down.
	 */
	private static void startServer(String webappName, int port) throws Exception {
		Dictionary props = new Hashtable();
		props.put("http.port", new Integer(port));
		props.put("context.path", CONTEXT_PATH);
		JettyConfigurator.startServer(webappName,props);
	}

	public static void stop(String webappName) throws CoreException {
		try {
			JettyConfigurator.stopServer(webappName);
			AppLog.log("System", "Local web server stopped.");
		} catch ( Exception e ) {
			AppLog.log("An error occured while stopping the web server", e);
		}
		
		AppResourceManager rm = AppUIManager.getUserResources();
		// Sets the current port back to the configured port but does not call save.
		rm.setProperty("Local.HttpPort.Current", getDefaultPort());
	}
	
	private static int getDefaultPort() {
		AppResourceManager rm = AppUIManager.getUserResources();
		return rm.getProperty("Local.HttpPort",DEFAULT_PORT);
	}
	
	private static void saveCurrentPort(int port) {
		AppResourceManager rm = AppUIManager.getUserResources();
		rm.setProperty("Local.HttpPort.Current", port);
		rm.save();
	}
	
	private static void ensureBundleStarted(String symbolicName) throws BundleException {
		Bundle bundle = Platform.getBundle(symbolicName);
		// Only a bundle in the RESOLVED state is started; START_TRANSIENT means the start is not
		// remembered as an autostart setting.
		if ( null != bundle && bundle.getState() == Bundle.RESOLVED ) {
			bundle.start(Bundle.START_TRANSIENT);
		}
		
	}
	

	
}

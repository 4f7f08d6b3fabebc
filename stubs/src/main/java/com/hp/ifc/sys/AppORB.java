/* Stand-in for the vendor framework's com.hp.ifc.sys.AppORB: the broker that hands out the application server's components. The server runs in this process: its components are the classes named in the file components.properties of the server's data folder. Only a server on this machine is accepted. Only the members the client calls. */
package com.hp.ifc.sys;

import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.ServerData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Properties;

public class AppORB {

	/** The file in the server's data folder that maps an interface name to its implementing class. */
	private static final String COMPONENTS = "components.properties";

	private static String defaultServerAddress;

	/**
	 * Refuses a host that is not this machine.
	 */
	public static synchronized void setDefaultServerAddress(String host) throws AppException {
		if (!isThisMachine(host)) {
			throw new AppException("The server " + host + " is not this machine; only a server on this machine can be used.");
		}
		defaultServerAddress = host;
	}

	private static boolean isThisMachine(String host) {
		if (host == null || host.trim().length() == 0) {
			return false;
		}
		try {
			InetAddress address = InetAddress.getByName(host.trim());
			return address.isLoopbackAddress() || address.isAnyLocalAddress()
					|| NetworkInterface.getByInetAddress(address) != null;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The server-side component for the interface: a new instance of the class that
	 * components.properties names for the interface's name, loaded through the interface's own
	 * class loader. Fails when no server address is set or no component is configured.
	 */
	public static Object proxyOf(Class<?> serviceInterface) throws AppException {
		String server;
		synchronized (AppORB.class) {
			server = defaultServerAddress;
		}
		if (server == null)
			throw new AppException("No server address is set.");
		File file = new File(ServerData.getFolder(), COMPONENTS);
		Properties components = new Properties();
		try {
			InputStream in = new FileInputStream(file);
			try {
				components.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new AppException("The server " + server + " cannot read " + file + ": " + e.getMessage());
		}
		String className = components.getProperty(serviceInterface.getName());
		if (className == null || className.trim().length() == 0)
			throw new AppException("No server-side component for " + serviceInterface.getName() + " on the server " + server + ".");
		Class<?> type;
		try {
			type = Class.forName(className.trim(), true, serviceInterface.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new AppException("The server-side component " + className.trim() + " is not found.");
		}
		if (!serviceInterface.isAssignableFrom(type))
			throw new AppException(type.getName() + " does not implement " + serviceInterface.getName() + ".");
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new AppException("The server-side component " + type.getName() + " cannot be created: " + e);
		}
	}

	/**
	 * A component is a plain object of this process: there is nothing to release.
	 */
	public static void release(Object proxy) {
	}

	/**
	 * A component is a plain object of this process: there is nothing to disconnect.
	 */
	public static void disconnect(Object proxy) {
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.sys.AppORB: the broker that hands out the application server's components. Only a server on this machine is accepted; no server-side component is available yet. Only the members the client calls. */
package com.hp.ifc.sys;

import com.hp.ifc.rep.AppException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;

public class AppORB {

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
	 * The server-side component for the interface. None is available yet, so this fails.
	 */
	public static Object proxyOf(Class<?> serviceInterface) throws AppException {
		throw new AppException("No server-side component for " + serviceInterface.getName() + " on the server "
				+ defaultServerAddress + ".");
	}

	/**
	 * No component is ever handed out, so there is nothing to release.
	 */
	public static void release(Object proxy) {
	}

	/**
	 * No component is ever handed out, so there is nothing to disconnect.
	 */
	public static void disconnect(Object proxy) {
	}
}

/* Stand-in for the vendor framework's com.hp.servicepack.hook.ServicePackHook: the hook the client calls once at start-up so an installed service pack is loaded. No service pack is installed here. */
package com.hp.servicepack.hook;

public class ServicePackHook {

	/**
	 * Loading this class is the whole hook; with no service pack there is nothing more to do.
	 */
	public static void beep() {
	}
}

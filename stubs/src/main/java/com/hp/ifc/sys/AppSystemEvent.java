/* Stand-in for the vendor framework's com.hp.ifc.sys.AppSystemEvent: a system event code (3 connected, 4 disconnected) with an optional message. Only the members the client calls. */
package com.hp.ifc.sys;

public class AppSystemEvent {

	public final int event;

	public final String message;

	public AppSystemEvent(int event) {
		this.event = event;
		this.message = null;
	}
}

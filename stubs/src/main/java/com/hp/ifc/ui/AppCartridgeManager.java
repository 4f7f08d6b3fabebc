/* Stand-in for the vendor framework's com.hp.ifc.ui.AppCartridgeManager: the add-on modules (cartridges) installed with the server. Only the members the client calls. */
package com.hp.ifc.ui;

import com.hp.ifc.rep.AppEntityInfo;

public class AppCartridgeManager {

	private AppCartridgeManager() {
	}

	/**
	 * All installed cartridges: none are installed on the stand-in server.
	 */
	public static IAppCartridge[] getAllCartridges() {
		return new IAppCartridge[0];
	}

	/**
	 * The cartridge of the entity, or null when none covers it (as long as none is installed).
	 */
	public static IAppCartridge getCartridge(AppEntityInfo entityInfo) {
		return null;
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.ui.AppHelpManager: online help. Only the member the client sets. */
package com.hp.ifc.ui;

public class AppHelpManager {

	/** When true, help shows the ids of the topics it looks up (/SHOWHELPID). */
	public static boolean showDebugInfo;

	private AppHelpManager() {
	}
}

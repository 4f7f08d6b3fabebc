/* Stand-in for the vendor framework's com.hp.ifc.ui.IAppWindow: a window of the framework, such as a data form. Only the members the client calls, and close for AppDataFormManager. */
package com.hp.ifc.ui;

public interface IAppWindow {

	void show();

	/** Closes the window; false when it stays open. */
	boolean close();
}

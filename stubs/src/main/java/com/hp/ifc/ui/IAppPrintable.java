/* Stand-in for the vendor framework's com.hp.ifc.ui.IAppPrintable: a viewer that can print its records. Only the members the client calls. */
package com.hp.ifc.ui;

public interface IAppPrintable {

	void print(boolean showDialog);

	boolean getEnablePrintPreview();

	void preview();
}

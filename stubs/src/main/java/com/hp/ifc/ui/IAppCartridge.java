/* Stand-in for the vendor framework's com.hp.ifc.ui.IAppCartridge: an add-on module that extends the parts showing its entities. Only the members the client calls. */
package com.hp.ifc.ui;

public interface IAppCartridge {

	void addExtensions(IAppExtendable part);

	void removeExtensions(IAppExtendable part);
}

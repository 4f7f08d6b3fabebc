/* Stand-in for the vendor framework's com.hp.ifc.ui.IAppExtendable: marks a part that cartridges may add their extensions to. The client only implements it. */
package com.hp.ifc.ui;

public interface IAppExtendable {
}

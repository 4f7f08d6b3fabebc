/* Stand-in for the vendor framework's com.hp.ifc.sys.IAppSystemListener: receives system events. */
package com.hp.ifc.sys;

public interface IAppSystemListener {

	void systemEvent(AppSystemEvent event);
}

/* Stand-in for the vendor framework's com.hp.ifc.bus.ps.IAppSrvDispatch: the server component that calls a static method of a server class by name. Only the members the client calls. */
package com.hp.ifc.bus.ps;

import com.hp.ifc.rep.AppException;

public interface IAppSrvDispatch {

	/**
	 * Calls className.methodName(args) on the server and gives back its result.
	 */
	Object invokeStatic(String className, String methodName, Object[] args) throws AppException;
}

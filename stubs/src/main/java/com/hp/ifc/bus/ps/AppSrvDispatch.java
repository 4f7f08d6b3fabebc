/* Stand-in for the vendor framework's server-side dispatch component, the one that AppORB.proxyOf(IAppSrvDispatch.class) hands out (see the server's components.properties): calls a public static method of a server class by name, in this process. */
package com.hp.ifc.bus.ps;

import com.hp.ifc.rep.AppException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class AppSrvDispatch implements IAppSrvDispatch {

	/**
	 * Calls the first public static method of that name whose parameters take the arguments. What
	 * the method throws comes back as an AppException.
	 */
	public Object invokeStatic(String className, String methodName, Object[] args) throws AppException {
		Object[] arguments = args == null ? new Object[0] : args;
		Class<?> type;
		try {
			type = Class.forName(className, true, AppSrvDispatch.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new AppException("The server has no class " + className + ".");
		}
		Method[] methods = type.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(methodName) && Modifier.isStatic(methods[i].getModifiers())
					&& accepts(methods[i].getParameterTypes(), arguments)) {
				try {
					return methods[i].invoke(null, arguments);
				} catch (InvocationTargetException e) {
					if (e.getCause() instanceof AppException)
						throw (AppException) e.getCause();
					throw new AppException(className + "." + methodName + " failed: " + e.getCause());
				} catch (IllegalAccessException e) {
					throw new AppException(className + "." + methodName + " cannot be called: " + e.getMessage());
				}
			}
		}
		throw new AppException("The server has no static method " + className + "." + methodName + " for "
				+ arguments.length + " such arguments.");
	}

	private static boolean accepts(Class<?>[] parameters, Object[] arguments) {
		if (parameters.length != arguments.length)
			return false;
		for (int i = 0; i < parameters.length; i++) {
			Class<?> parameter = parameters[i];
			if (arguments[i] == null) {
				if (parameter.isPrimitive())
					return false;
			} else if (!box(parameter).isInstance(arguments[i])) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> box(Class<?> type) {
		if (type == Integer.TYPE)
			return Integer.class;
		if (type == Long.TYPE)
			return Long.class;
		if (type == Boolean.TYPE)
			return Boolean.class;
		if (type == Double.TYPE)
			return Double.class;
		if (type == Float.TYPE)
			return Float.class;
		if (type == Short.TYPE)
			return Short.class;
		if (type == Byte.TYPE)
			return Byte.class;
		if (type == Character.TYPE)
			return Character.class;
		return type;
	}
}

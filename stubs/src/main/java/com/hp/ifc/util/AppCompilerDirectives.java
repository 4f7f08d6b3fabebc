/* Stand-in for the vendor framework's com.hp.ifc.util.AppCompilerDirectives: the build switches. Here they are off unless the system property sd.directive.<name in lower case> is "true". Only the members the client calls. */
package com.hp.ifc.util;

public class AppCompilerDirectives {

	public static boolean DEBUG = Boolean.getBoolean("sd.directive.debug");

	public static boolean KERNELDESIGNER = Boolean.getBoolean("sd.directive.kerneldesigner");

	public static boolean DMLLOG = Boolean.getBoolean("sd.directive.dmllog");
}

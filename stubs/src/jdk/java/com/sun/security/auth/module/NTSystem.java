/* Stand-in for the Windows-only JDK class com.sun.security.auth.module.NTSystem: the user is the operating system's user, the domain comes from the system property sd.ntdomain. Windows security ids are not available, so those members give null, no groups and 0. Only the members the callers use. */
package com.sun.security.auth.module;

public class NTSystem {

	private final String name;
	private final String domain;

	public NTSystem() {
		name = System.getProperty("user.name");
		domain = System.getProperty("sd.ntdomain");
	}

	public String getName() {
		return name;
	}

	/**
	 * Null when sd.ntdomain is not set.
	 */
	public String getDomain() {
		return domain;
	}

	public String getDomainSID() {
		return null;
	}

	public String getUserSID() {
		return null;
	}

	public String getPrimaryGroupID() {
		return null;
	}

	public String[] getGroupIDs() {
		return new String[0];
	}

	public long getImpersonationToken() {
		return 0L;
	}
}

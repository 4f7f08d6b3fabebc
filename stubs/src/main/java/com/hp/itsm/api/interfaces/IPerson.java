/* Stand-in for the web API's com.hp.itsm.api.interfaces.IPerson: a person as the web API shows it. Only the members the callers use. */
package com.hp.itsm.api.interfaces;

public interface IPerson {

	String getName();

	String getSearchcode();
}

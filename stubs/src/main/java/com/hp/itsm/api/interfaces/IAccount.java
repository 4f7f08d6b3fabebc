/* Stand-in for the web API's com.hp.itsm.api.interfaces.IAccount: an account as the web API shows it. Only the members the callers use. */
package com.hp.itsm.api.interfaces;

public interface IAccount {

	String getDisplayName();

	String getLoginName();

	/**
	 * The persons linked to this account; may be empty.
	 */
	IPerson[] getPerson_Account();
}

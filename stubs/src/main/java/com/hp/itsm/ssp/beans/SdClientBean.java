/* Stand-in for the web portal's com.hp.itsm.ssp.beans.SdClientBean: the signed-in user's client bean kept in the HTTP session. It logs on through the web API stand-in and keeps the account's names. Only the members the callers use. */
package com.hp.itsm.ssp.beans;

import com.hp.ifc.rep.AppException;
import com.hp.itsm.api.ApiSDSession;
import com.hp.itsm.api.interfaces.IAccount;

import java.io.Serializable;

public class SdClientBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String loginName;
	private String displayName;

	/**
	 * Logs on to the server with the account's login name and password; refused ones throw.
	 */
	public void logon(String server, String loginName, String password) throws AppException {
		IAccount account = ApiSDSession.openSession(server, loginName, password).getCurrentAccount();
		this.loginName = account.getLoginName();
		this.displayName = account.getDisplayName();
	}

	/**
	 * The signed-in account's login name, null before logon.
	 */
	public String getLoginName() {
		return loginName;
	}

	public String getDisplayName() {
		return displayName;
	}
}

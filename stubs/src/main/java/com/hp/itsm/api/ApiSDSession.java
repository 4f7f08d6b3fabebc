/* Stand-in for the web API's com.hp.itsm.api.ApiSDSession: a web API session opened with an account's login name and password, checked against the accounts in the server's data. Only the members the callers use. */
package com.hp.itsm.api;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.api.interfaces.IAccount;
import com.hp.itsm.api.interfaces.IPerson;

import java.util.ArrayList;
import java.util.List;

public class ApiSDSession {

	private static final long PERSON_ENTITY = 555155484L;
	private static final long ACCOUNT_ENTITY = 555155472L;

	private final IAccount currentAccount;

	private ApiSDSession(IAccount currentAccount) {
		this.currentAccount = currentAccount;
	}

	/**
	 * Logs on to the server (this machine only) as the account with that login name (matched
	 * ignoring case) and exactly that password.
	 */
	public static ApiSDSession openSession(String server, String loginName, String password) throws AppException {
		AppORB.setDefaultServerAddress(server);
		AppRecordset accounts = find(ACCOUNT_ENTITY, "login", loginName);
		if (accounts == null || accounts.getEOF() || !String.valueOf(password).equals(accounts.getField("password").getString()))
			throw new AppException("Logon refused: wrong login name or password.");
		String login = accounts.getField("login").getString();
		List<IPerson> persons = new ArrayList<IPerson>();
		AppRecordset found = find(PERSON_ENTITY, "account", login);
		for (; found != null && !found.getEOF(); found.moveNext())
			persons.add(new Person(found.getField("name").getString(), found.getField("searchcode").getString()));
		return new ApiSDSession(new Account(accounts.getField("name").getString(), login, persons.toArray(new IPerson[persons.size()])));
	}

	public IAccount getCurrentAccount() {
		return currentAccount;
	}

	private static AppRecordset find(long entityID, String attribute, String value) throws AppException {
		AppEntityInfo entity = AppObjectModel.getEntityInfo(entityID);
		if (entity == null)
			throw new AppException("The server knows no entity " + entityID + ".");
		AppWhere where = new AppWhere();
		where.addCondition(attribute, value);
		IAppEntitySet set = new AppEntityHome(entity).find(null, where);
		return set == null ? null : set.getRecordset();
	}

	private static class Account implements IAccount {
		private final String displayName;
		private final String loginName;
		private final IPerson[] persons;

		Account(String displayName, String loginName, IPerson[] persons) {
			this.displayName = displayName;
			this.loginName = loginName;
			this.persons = persons;
		}

		public String getDisplayName() {
			return displayName;
		}

		public String getLoginName() {
			return loginName;
		}

		public IPerson[] getPerson_Account() {
			return persons.clone();
		}
	}

	private static class Person implements IPerson {
		private final String name;
		private final String searchcode;

		Person(String name, String searchcode) {
			this.name = name;
			this.searchcode = searchcode;
		}

		public String getName() {
			return name;
		}

		public String getSearchcode() {
			return searchcode;
		}
	}
}

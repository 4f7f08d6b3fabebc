/*
 * Serves the NT-domain, LDAP and web API sign-on calls of IServerHelper. Each public method first
 * calls query, which loads Configuration once under a class lock, checks the demo time limit and
 * picks the method's loaded person query. It then gathers the placeholder values for that query:
 * for LDAP, only after authenticate has checked the password by binding to the directory.
 * credentialsOfPerson runs the query, needs exactly one person, looks up that person's account by
 * login name and returns the login and password encrypted, keyed by LOGIN_NAME and PASSWORD from
 * IServerHelper.
 */
package info.torretia.radovan.hpovsd45.sso;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.IAppEntitySet;

import info.torretia.radovan.hpovsd45.sso.ps.IServerHelper;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Rdn;

/**
 * The server-side single sign-on component (IServerHelper), named for AppORB in the server's
 * components.properties. It reads sso_settings.xml through Configuration on first use, refuses
 * to serve once the demo time limit has passed, finds the one person the configured query gives
 * for the user and returns the login name and password of that person's account.
 */
public class ServerHelper implements IServerHelper
{
	private static final long ACCOUNT_ENTITY = 555155472L;
	private static final String PERSON_ACCOUNT = "account";
	private static final String ACCOUNT_LOGIN = "login";
	private static final String ACCOUNT_PASSWORD = "password";

	public Hashtable retrieveCredentialsForNTDomainUser(String ntDomain, String domainSID, String[] groupIDs,
			long impersonationToken, String ntUserName, String primGroupID, String userSID, boolean debug) throws Exception
	{
		AppFilterInfoWrapper query = query(Configuration.SSO_TYPE_NT_DOMAIN);
		// Either the caller's flag or the query's debug setting turns on logging for the whole
		// call.
		boolean log = debug || query.isDebug();
		if( log )
			AppLog.log("SSO", "NT domain sign-on of " + ntDomain + "\\" + ntUserName);
		
		// The keys must match the query's placeholders exactly. A null or blank name makes find
		// throw instead of searching for empty text.
		Map values = new HashMap();
		values.put("$NT_DOMAIN$", ntDomain);
		values.put("$NT_NAME$", ntUserName);
		return credentialsOfPerson(query, values, log);
	}

	public Hashtable retrieveCredentialsForLDAPUser(String encryptedUsername, String encryptedPassword, boolean debug) throws Exception
	{
		AppFilterInfoWrapper query = query(Configuration.SSO_TYPE_LDAP);
		boolean log = debug || query.isDebug();
		String username = Configuration.decrypt(Configuration.ssoHash, encryptedUsername);
		String password = Configuration.decrypt(Configuration.ssoHash, encryptedPassword);
		if( log )
			AppLog.log("SSO", "LDAP sign-on of " + username);
		
		// an empty password would be an anonymous bind, which every LDAP server accepts
		if( username == null || username.trim().equals("") || password == null || password.equals("") )
		{
			if( log )
				AppLog.log("SSO", "LDAP sign-on refused: empty user name or password");
			return null;
		}
		
		// A null principal means an unknown user or wrong password, so the call ends as a refusal.
		// Directory failures arrive as an SSOException instead.
		String principal = authenticate(username.trim(), password, log);
		if( principal == null )
			return null;
		
		Map values = new HashMap();
		values.put(Configuration.LDAP_USERNAME, username.trim());
		values.put(Configuration.LDAP_PRINCIPAL, principal);
		return credentialsOfPerson(query, values, log);
	}

	public Hashtable retrieveCredentialsForWebApiUser(String encryptedSecretKey, Hashtable values, boolean debug) throws Exception
	{
		AppFilterInfoWrapper query = query(Configuration.SSO_TYPE_WEB_API);
		boolean log = debug || query.isDebug();
		
		// A blank configured key refuses every caller. Unlike other refusals this one throws, and
		// it is logged even without debug.
		String secretKey = Configuration.decrypt(Configuration.ssoHash, encryptedSecretKey);
		String expected = Configuration.getWebApiSecretKey();
		if( expected == null || expected.equals("") || !expected.equals(secretKey) )
		{
			AppLog.log("SSO", "Web API sign-on refused: wrong secret key");
			throw new SSOException("Web API single sign-on refused: wrong secret key");
		}
		if( log )
			AppLog.log("SSO", "Web API sign-on with " + values);
		return credentialsOfPerson(query, values, log);
	}

	/**
	 * Reads the settings on first use and checks the demo time limit; gives the method's query.
	 */
	private static AppFilterInfoWrapper query(String type) throws SSOException
	{
		// The lock keeps concurrent first calls from running init twice. Because init sets
		// initialized only on success, a failed init is retried on the next call.
		synchronized( ServerHelper.class )
		{
			if( !Configuration.isInitialized() )
				try {
					Configuration.init();
				} catch( SSOException e ) {
					// Rethrown unchanged so its message reaches the caller without a second
					// wrapper.
					throw e;
				} catch( Exception e ) {
					throw new SSOException("Cannot read the single sign-on settings: " + e, e);
				}
		}
		
		// Checked after init, so initTime has been set. Without a serial, a call after the first
		// hour is refused.
		if( Configuration.demoExpired() )
			throw new SSOException("The single sign-on demo time limit has passed");
		
		AppFilterInfoWrapper query = null;
		if( type.equals(Configuration.SSO_TYPE_NT_DOMAIN) )
			query = Configuration.getClientAppFilterInfoWrapper();
		else if( type.equals(Configuration.SSO_TYPE_LDAP) )
			query = Configuration.getLDAPAppFilterInfoWrapper();
		else if( type.equals(Configuration.SSO_TYPE_WEB_API) )
			query = Configuration.getWebApiAppFilterInfoWrapper();
		// Also covers a type matching none of the three names, since query stays null.
		if( query == null )
			throw new SSOException(type + " single sign-on is not configured on the server");
		return query;
	}

	/**
	 * Checks the password against the LDAP server: binds as the user's distinguished name, found
	 * by a search first when searchFirst is set, else built from UIDAttribute and baseDN. Gives
	 * that name, or null when the user is unknown or the password is wrong.
	 */
	private static String authenticate(String username, String password, boolean log) throws SSOException
	{
		String url = Configuration.getLDAPURL();
		String uidAttribute = Configuration.getLDAPUIDAttribute();
		String baseDN = Configuration.getLDAPBaseDN();
		if( url == null || url.trim().equals("") )
			throw new SSOException("No LDAP URL configured");
		if( uidAttribute == null || uidAttribute.trim().equals("") )
			throw new SSOException("No LDAP UIDAttribute configured");
		
		String principal;
		try {
			if( Configuration.getLDAPSearchFirst() )
			{
				// A blank search principal makes bind connect anonymously for the search.
				DirContext context = bind(url, Configuration.getLDAPSearchPrincipal(), Configuration.getLDAPSearchCredentials());
				try {
					SearchControls controls = new SearchControls();
					controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
					// An empty attribute list asks for no attributes; only the entry names are
					// needed.
					controls.setReturningAttributes(new String[0]);
					// Passing the user name as filter argument {0} lets JNDI escape filter special
					// characters in it.
					NamingEnumeration found = context.search(baseDN == null ? "" : baseDN, "(" + uidAttribute + "={0})", new Object[] { username }, controls);
					principal = null;
					int count = 0;
					// All results are counted, so a name matching two entries is refused rather
					// than taking the first.
					while( found.hasMore() )
					{
						principal = ((SearchResult) found.next()).getNameInNamespace();
						count++;
					}
					// Returning here still runs the finally block, so the search connection is
					// closed.
					if( count != 1 )
					{
						if( log )
							AppLog.log("SSO", "LDAP search for " + uidAttribute + "=" + username + " found " + count + " entries");
						return null;
					}
				} finally {
					// Closed before the user bind, so at most one connection is open at a time.
					context.close();
				}
			}
			else
				principal = uidAttribute + "=" + Rdn.escapeValue(username)
					+ ( baseDN == null || baseDN.trim().equals("") ? "" : "," + baseDN );
			
			if( log )
				AppLog.log("SSO", "LDAP bind as " + principal);
			// The connection serves only as proof of the password and is closed at once. For
			// example, uidAttribute uid, user smith and baseDN dc=x bind as uid=smith,dc=x.
			bind(url, principal, password).close();
			return principal;
		} catch( AuthenticationException e ) {
			if( log )
				AppLog.log("SSO", "LDAP logon refused: " + e.getMessage());
			return null;
		} catch( NamingException e ) {
			throw new SSOException("LDAP server " + url + " failed: " + e, e);
		}
	}

	private static DirContext bind(String url, String principal, String credentials) throws NamingException
	{
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, url);
		// Follows the searchReferralHandling setting, which defaults to true, so referrals are
		// followed unless the file says otherwise.
		env.put(Context.REFERRAL, Configuration.getLDAPSearchReferralHandling() ? "follow" : "ignore");
		if( Configuration.getLDAPSSL() )
			env.put(Context.SECURITY_PROTOCOL, "ssl");
		// An empty principal binds anonymously. The user bind never gets here, because the caller
		// refuses empty passwords.
		if( principal == null || principal.equals("") )
			env.put(Context.SECURITY_AUTHENTICATION, "none");
		else
		{
			env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, principal);
			env.put(Context.SECURITY_CREDENTIALS, credentials == null ? "" : credentials);
		}
		return new InitialDirContext(env);
	}

	/**
	 * Runs the query; exactly one person must be found. Gives the encrypted login name and
	 * password of that person's account, or null.
	 */
	private static Hashtable credentialsOfPerson(AppFilterInfoWrapper query, Map values, boolean log) throws SSOException
	{
		AppRecordset persons = query.find(values);
		// A null recordset counts as zero persons, so it is refused like a failed match.
		int count = persons == null ? 0 : persons.getRecordCount();
		if( count != 1 )
		{
			if( log )
				AppLog.log("SSO", query.getType() + " query found " + count + " persons instead of one");
			return null;
		}
		
		// The person's account field gives the login name that the account lookup below matches
		// on.
		String login = persons.getField(PERSON_ACCOUNT).getString();
		if( login == null || login.trim().equals("") )
		{
			if( log )
				AppLog.log("SSO", "The person found has no account");
			return null;
		}
		
		AppEntityInfo accountEntity = AppObjectModel.getEntityInfo(ACCOUNT_ENTITY);
		if( accountEntity == null )
			throw new SSOException("The server knows no account entity " + ACCOUNT_ENTITY);
		AppWhere where = new AppWhere();
		where.addCondition(ACCOUNT_LOGIN, login.trim());
		// The login name is the only condition, so exactly one account with that login must exist.
		IAppEntitySet found = new AppEntityHome(accountEntity).find(null, where);
		AppRecordset accounts = found == null ? null : found.getRecordset();
		if( accounts == null || accounts.getRecordCount() != 1 )
		{
			if( log )
				AppLog.log("SSO", "No single account " + login.trim() + " for the person found");
			return null;
		}
		// A null password is sent as an encrypted empty string rather than left out of the table.
		String password = accounts.getField(ACCOUNT_PASSWORD).getString();
		
		if( log )
			AppLog.log("SSO", query.getType() + " sign-on gives the account " + accounts.getField(ACCOUNT_LOGIN).getString());
		Hashtable credentials = new Hashtable();
		// The login is read from the account record, not from the person's field, so the returned
		// name is the account's own.
		credentials.put(LOGIN_NAME, Configuration.encrypt(Configuration.ssoHash, accounts.getField(ACCOUNT_LOGIN).getString()));
		credentials.put(PASSWORD, Configuration.encrypt(Configuration.ssoHash, password == null ? "" : password));
		return credentials;
	}
}

package info.torretia.radovan.hpovsd45.sso.ps;

import java.util.Hashtable;

/**
 * The server-side single sign-on component, reached through AppORB.proxyOf. Each call returns the
 * credentials of the person's account as a table with the login name under the key 2012L and the
 * password under 2013L, both encrypted with Configuration.encrypt under Configuration.ssoHash, or
 * null when the user is refused (unknown user or wrong password). A wrong secret key, and a server
 * that cannot serve (not configured, demo time over, query not configured), throw an SSOException
 * with the reason.
 */
public interface IServerHelper
{
	/** Key of the encrypted login name in the returned table. */
	public static final Long LOGIN_NAME = Long.valueOf(2012L);
	/** Key of the encrypted password in the returned table. */
	public static final Long PASSWORD = Long.valueOf(2013L);

	/**
	 * For the logged-on Windows domain user, as NTSystem reports it: runs the NT-DOMAIN query with
	 * $NT_DOMAIN$ and $NT_NAME$.
	 */
	public Hashtable retrieveCredentialsForNTDomainUser(String ntDomain, String domainSID, String[] groupIDs,
			long impersonationToken, String ntUserName, String primGroupID, String userSID, boolean debug) throws Exception;

	/**
	 * For an LDAP user: the user name and password come encrypted like the answer. The password is
	 * checked against the LDAP server, then the LDAP query runs with $LDAP_USERNAME$ and
	 * $LDAP_PRINCIPAL$ (the distinguished name the user was checked with).
	 */
	public Hashtable retrieveCredentialsForLDAPUser(String encryptedUsername, String encryptedPassword, boolean debug) throws Exception;

	/**
	 * For a web application that holds the secret key (encrypted like the answer): runs the
	 * WEB-API query with the given values, e.g. $NT_DOMAIN$ and $NT_NAME$.
	 */
	public Hashtable retrieveCredentialsForWebApiUser(String encryptedSecretKey, Hashtable values, boolean debug) throws Exception;
}

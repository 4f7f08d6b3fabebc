package info.torretia.radovan.hpovsd45.sso;

import com.hp.ifc.sys.AppORB;
import com.hp.ifc.util.AppLog;
import com.hp.itsm.api.ApiSDSession;

import info.torretia.radovan.hpovsd45.sso.ps.IServerHelper;

import java.util.Hashtable;

/**
 * Web API single sign-on: asks the server's single sign-on component for the account of the
 * person that the WEB-API query finds with the given values, then opens a web API session with
 * that account.
 */
public class ApiSDSessionHelper
{
	/**
	 * @param values placeholder to value, e.g. $NT_DOMAIN$ and $NT_NAME$
	 */
	public static ApiSDSession openSession(String server, String secretKey, Hashtable values, boolean debug) throws Exception
	{
		String[] credentials = retrieveCredentials(server, secretKey, values, debug);
		return ApiSDSession.openSession(server, credentials[0], credentials[1]);
	}

	/**
	 * The plain login name and password, or an SSOException when the server refuses.
	 */
	static String[] retrieveCredentials(String server, String secretKey, Hashtable values, boolean debug) throws Exception
	{
		if( debug )
			AppLog.log("SSO", Configuration.VERSION_INFO);
		if( secretKey == null )
			throw new SSOException("No web API secret key given");
		
		AppORB.setDefaultServerAddress(server);
		IServerHelper serverHelper = (IServerHelper) AppORB.proxyOf(IServerHelper.class);
		Hashtable credentials;
		try {
			credentials = serverHelper.retrieveCredentialsForWebApiUser(Configuration.encrypt(Configuration.ssoHash, secretKey), values, debug);
		} finally {
			AppORB.disconnect(serverHelper);
		}
		
		if( credentials == null )
			throw new SSOException("Single sign-on refused: no account found for " + values);
		String username = Configuration.decrypt(Configuration.ssoHash, (String) credentials.get(IServerHelper.LOGIN_NAME));
		String password = Configuration.decrypt(Configuration.ssoHash, (String) credentials.get(IServerHelper.PASSWORD));
		if( username == null || password == null )
			throw new SSOException("Single sign-on failed - incomplete data received");
		if( debug )
			AppLog.log("SSO", "Single sign-on gives the account " + username);
		return new String[] { username, password };
	}
}

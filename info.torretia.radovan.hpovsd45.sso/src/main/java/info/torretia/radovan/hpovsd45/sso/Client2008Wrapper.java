/*
 * Launches the console after a single sign-on based on the current Windows user, with no logon
 * prompt. launch reads /DEBUG and /SERVER=, and falls back only to the default account's server.
 * preAuthenticate then sends the NTSystem identity of the process user through an ORB proxy to the
 * server helper. The returned login name and password are decrypted with Configuration.ssoHash and
 * appended as /SERVER=, /USERNAME= and /PASSWORD= before the superclass launch. Any failure is
 * logged, shown in a message box and returns -1, with no retry.
 */
package info.torretia.radovan.hpovsd45.sso;

import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.ui.AppSwingMessageBox;
import com.hp.ifc.util.AppLog;
import com.hp.sd.eclipse.applications.Console;
import com.sun.security.auth.module.NTSystem;

import info.torretia.radovan.hpovsd45.sso.ps.IServerHelper;

import java.util.Hashtable;

import org.eclipse.swt.widgets.Display;

public class Client2008Wrapper
	extends Console
{

	/**
	 * Enabled by a case-insensitive /DEBUG argument; it gates logging and is forwarded to the
	 * server helper.
	 */
	private boolean debug = false;
	
	public int launch(Display display, String [] args)
	{
		String server = null;		
		String username = null;
		String password = null;
		
		try {
			
			// substring(8) strips the 8-character "/SERVER=" prefix; if several are given, the
			// last one wins.
			for (int i=0; i<args.length; i++)
		    {
		    	String arg  = args[i];
		    	
		    	if (arg.toUpperCase().equals("/DEBUG"))
		    		debug = true;
		    	else if (arg.toUpperCase().startsWith("/SERVER="))
		    		server = arg.substring(8); //"/SERVER="
		    }
		    	    
		    AppSettings.initializeUser(args);
	    	    
		    if (debug)
		    	AppLog.log("SSO", Configuration.VERSION_INFO);
		    
			if (server == null)
			{
				if (debug)
					AppLog.log("SSO", "No server specified as parameter, retrieving from default account");
				
				// Only the account's server is used here; its stored name and password are not
				// read.
				AppApplAccount account = AppApplAccount.getDefaultApplAccount();
				if (account == null)
					throw new SSOException("Failed to retrieve ServiceDesk's server host from default account");
									
				server = account.getApplServer();
				
				if (debug)
					AppLog.log("SSO", "Retrieved server " + server + " from account " + account.getDisplayName());
			}		
			
			if (debug)
				AppLog.log("SSO", "Pre-authentication starts");
			
			Hashtable credentials = preAuthenticate(server);
			
			// A null response from the server counts as failure and ends the launch through the
			// catch below.
			if (credentials == null)
				throw new SSOException("Pre-authentication failed - no data received");
			
			String sdUsername = Configuration.decrypt(Configuration.ssoHash, (String) credentials.get(IServerHelper.LOGIN_NAME));
			String sdPassword = Configuration.decrypt(Configuration.ssoHash, (String) credentials.get(IServerHelper.PASSWORD));
			// Either value missing aborts before the console is started.
			if (sdUsername == null || sdPassword == null)
				throw new SSOException("Pre-authentication failed - incomplete data received");
			
	    	// The original arguments are kept and the server and decrypted credentials are
	    	// appended, e.g. ["/DEBUG"] grows to four entries.
	    	String newArgs[] = new String[args.length + 3];
	    	
	    	for (int i=0; i<args.length; i++)
	    		newArgs[i] = args[i];
	    	
	    	newArgs[args.length] = "/SERVER=" + server;
	    	newArgs[args.length+1] = "/USERNAME=" + sdUsername;
	    	newArgs[args.length+2] = "/PASSWORD=" + sdPassword;
	    	
	    	if (debug)
	    		AppLog.log("SSO", "Pre-Authentication succesfull, starting client...");
	    	
	    	return super.launch(display, newArgs);	    	
		}
		catch (Exception e)
		{
	    	AppLog.log("SSO", "Unexpected exception occured: " + e.getMessage());
	    	AppLog.log(e);
	    	AppSwingMessageBox.show(e.getMessage(), "Error", 2);
		}
		
		return -1;
	}	
	
	/**
	 * Collects the domain, domain SID, group ids, impersonation token, name, primary group and
	 * user SID of the process's Windows user and sends them, with the debug flag, to the server
	 * helper. It returns the helper's hashtable unchanged, possibly null. Exceptions reach the
	 * caller's catch.
	 */
	protected Hashtable preAuthenticate(String server) throws Exception
	{
		//(1) Get user attributes for current user
		NTSystem currentUser = new NTSystem();		
		String ntDomain = currentUser.getDomain(); 
		String domainSID = currentUser.getDomainSID();
		String[] groupIDs = currentUser.getGroupIDs();
		long impersonationToken = currentUser.getImpersonationToken();
		String ntUserName = currentUser.getName();
		String primGroupID = currentUser.getPrimaryGroupID();
		String userSID = currentUser.getUserSID();
		
		if (debug)
		{
		}
		
		//(2) Get credentials to be used for login into smart client
		
		//Set server address
		AppORB.setDefaultServerAddress(server);
		
		//Get server proxy
		IServerHelper serverHelper = (IServerHelper) AppORB.proxyOf(IServerHelper.class);
		
		//Get credentials
		Hashtable credentials;
		try {
			credentials = serverHelper.retrieveCredentialsForNTDomainUser(ntDomain, domainSID, groupIDs, impersonationToken, ntUserName, primGroupID, userSID, debug);
		} finally {
			// Runs even when the remote call throws, so the proxy is always released.
			AppORB.disconnect(serverHelper);
		}
		
		return credentials;
	}
}

/*
 * Puts an LDAP logon in front of the console launch. launch reads /DEBUG and /SERVER= from the
 * arguments; with no server given, it takes the server and a prefilled name and password from the
 * default application account. It then reopens the nested dialog until the server helper returns
 * credentials for the entered name and password, both encrypted with Configuration.ssoHash. The
 * returned login name and password are decrypted and appended as /SERVER=, /USERNAME= and
 * /PASSWORD= before the superclass launch runs. An exception outside the retry loop is logged,
 * shown in a message box and yields -1.
 */
package info.torretia.radovan.hpovsd45.sso;

import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.ui.AppDialog;
import com.hp.ifc.ui.AppSwingMessageBox;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.AppLog;
import com.hp.sd.eclipse.applications.Console;

import info.torretia.radovan.hpovsd45.sso.ps.IServerHelper;

import java.util.Hashtable;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class Client2008LDAPDelegator
	extends Console
{

	/**
	 * Set only by a case-insensitive /DEBUG argument; it gates the extra AppLog lines and is also
	 * passed on to the server helper call.
	 */
	private boolean debug = false;
	
	/**
	 * Modal credential prompt. _username and _password carry the prefill into createDialogArea and
	 * carry the entered values back out to launch, which reads them after open returns.
	 */
	private static class AppLDAPLogonDialog
	extends AppDialog
{

	private Text eAccountName;
	private Text ePassword;

	private boolean clearUserPassword;
	private String _username;
	private String _password;

	/** Creates logon dialog instance. */
	public AppLDAPLogonDialog(Shell aParent, String aPassedInAction, String username, String password, boolean clearUserPassword) 
	{
		
		super(aParent);
	
		  this.clearUserPassword = clearUserPassword;
		  // The title is first resolved from a numeric text id, then read back through getText so
		  // that "LDAP " can be put in front of it.
		  this.setText(1000026L);		  
		  this.setText("LDAP " + this.getText());
		  
		  this.setIcon("SD");
		  this.setHelpAvailable(false);
		  
		  _username = username;
		  _password = password;
	}

	/**
	 * Shows the dialog in the taskbar.
	 */
	@Override
	protected boolean isShowInTaskbar()
	{
		return true;
	}

	/** Positions the dialog in the center of the screen. */
	@Override
	protected Point getInitialLocation(Point initialSize)
	{
		Rectangle rDisp = this.getShell().getDisplay().getBounds();
		// Centres the dialog on the display bounds, e.g. a 1920x1080 display at 0,0 and a 400x200
		// dialog give x = (1920-400)/2 = 760 and y = (1080-200)/2 = 440.
		int x = rDisp.x + (rDisp.width - initialSize.x) / 2;
		int y = rDisp.y + (rDisp.height - initialSize.y) / 2;
		return new Point(x, y);
	}

	// OVERRIDDEN
	/** Sets dialog controls. */
	@Override
	protected Control createDialogArea(Composite aParent)
	{
		Composite composite = (Composite) super.createDialogArea(aParent);

		// Two columns: each label sits in the first column and its expanding text field in the
		// second, so every label/field pair forms one row.
		GridLayout g = new GridLayout(2, false);
		g.marginWidth = 10;
		g.marginHeight = 10;
		composite.setLayout(g);

		GridData gd;
		Label l;

		// account name
		l = new Label(composite, SWT.NONE);
		l.setText(AppUIManager.getLabelText(71196L) + ":");
		gd = new GridData(SWT.BEGINNING, GridData.CENTER, false, false);
		l.setLayoutData(gd);

		eAccountName = new Text(composite, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.widthHint = convertWidthInCharsToPixels(20);
		eAccountName.setLayoutData(gd);
		
		// password
		l = new Label(composite, SWT.NONE);
		l.setText(AppUIManager.getLabelText(0x000003f2L) + ":");
		gd = new GridData(SWT.BEGINNING, GridData.CENTER, false, false);
		l.setLayoutData(gd);

		//account password
		ePassword = new Text(composite, SWT.BORDER | SWT.PASSWORD);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		ePassword.setLayoutData(gd);

		// initialize controls
		if (_username != null)
			eAccountName.setText(_username);
		if (_password != null)
			ePassword.setText(_password);

		return composite;
	}
	
	protected void afterShow()
	{
		super.afterShow();

		getShell().pack();
	}

	/** Stores the entered credentials when OK was pressed. */
	@Override
	protected void okPressed()
	{
		// Only the account name is trimmed; leading and trailing spaces typed in the password are
		// kept.
		_username = eAccountName.getText().trim();
		_password = ePassword.getText();

		// The values are copied before super.okPressed closes the dialog, because its text widgets
		// are disposed after that.
		super.okPressed();
	}
	
}
	
	public int launch(Display display, String [] args)
	{
		AppLDAPLogonDialog dLogon = null;
		String server = null;		
		String username = null;
		String password = null;
		
		try {
			
			// Both flags are matched case-insensitively; substring(8) drops the 8-character
			// "/SERVER=" prefix, e.g. "/server=sdhost" gives "sdhost". If several are given, the
			// last /SERVER= wins.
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
		    
			// With a server from the command line, username and password stay null, so the dialog
			// opens empty.
			if (server == null)
			{
				if (debug)
					AppLog.log("SSO", "No server specified as parameter, retrieving from default account");
				
				AppApplAccount account = AppApplAccount.getDefaultApplAccount();
				if (account == null)
					throw new SSOException("Failed to retrieve ServiceDesk's server host from default account");
									
				server = account.getApplServer();
				
				if (debug)
					AppLog.log("SSO", "Retrieved server " + server + " from account " + account.getDisplayName());
				
				username = account.getApplAccountName();
				password = account.getApplPassword();
			}		
			
			// One dialog instance is reopened on every retry, so each retry is prefilled with the
			// last entered name and password.
			dLogon = new AppLDAPLogonDialog(null, "LDAP", username, password, false);
			
			Hashtable credentials = null;
			int result = 0;
			// The loop ends only with result equal to Window.OK after a non-null response. Cancel
			// ends the process with status 1; a denial or any exception sets result away from OK
			// and reopens the dialog.
			do
			{			
				credentials = null;
				result = dLogon.open();
				if (result != Window.OK)
				{
					System.exit(1);
				}
				else
				{
					try
					{							
						
						// The address and proxy are set again on each attempt, and the finally
						// block disconnects the proxy even when the remote call throws.
						AppORB.setDefaultServerAddress(server);
						IServerHelper serverHelper = (IServerHelper) AppORB.proxyOf(IServerHelper.class);						
						try {
							credentials = serverHelper.retrieveCredentialsForLDAPUser(Configuration.encrypt(Configuration.ssoHash, dLogon._username), Configuration.encrypt(Configuration.ssoHash, dLogon._password), debug);
						} finally {
							AppORB.disconnect(serverHelper);					
						}
						
						if (credentials == null)
						{
							AppSwingMessageBox.show("Access denied: incorrect account name or password.", 
									"Logon", 2);
							result = 1; //retry
						}
					}
					catch (Exception e)
					{											
						AppLog.log("SSO", "Unexpected exception occured: " + e.getMessage());
						AppLog.log(e);
						AppSwingMessageBox.show(e.getMessage(), "Error", 2);
						result = 1; //retry
					}
				}
			}
			while (result != Window.OK); //retry
	    	
			if (debug)
				AppLog.log("SSO", "LDAP authentication succeeded, ServiceDesk pre-authentication starts");
			
			if (credentials == null)
				return -1;
			
			// The returned values are decrypted with the same ssoHash used to encrypt the request.
			String sdUsername = Configuration.decrypt(Configuration.ssoHash, (String) credentials.get(IServerHelper.LOGIN_NAME));
			String sdPassword = Configuration.decrypt(Configuration.ssoHash, (String) credentials.get(IServerHelper.PASSWORD));
			// A missing name or password aborts through the outer catch, which shows an error and
			// returns -1.
			if (sdUsername == null || sdPassword == null)
				throw new SSOException("Pre-authentication failed - incomplete data received");
			
	    	// The original arguments are kept and three are appended, e.g. ["/DEBUG"] becomes
	    	// ["/DEBUG", "/SERVER=host", "/USERNAME=name", "/PASSWORD=pw"].
	    	String newArgs[] = new String[args.length + 3];
	    	
	    	for (int i=0; i<args.length; i++)
	    		newArgs[i] = args[i];
	    	
	    	newArgs[args.length] = "/SERVER=" + server;
	    	newArgs[args.length+1] = "/USERNAME=" + sdUsername;
	    	newArgs[args.length+2] = "/PASSWORD=" + sdPassword;
	    	
	    	if (debug)
	    		AppLog.log("SSO", "Pre-Authentication succesfull, starting client...");
	    	
	    	// The console's own launch result is returned to the caller.
	    	return super.launch(display, newArgs);
	    	
		}
		catch (Exception e)
		{
	    	// This catch covers argument handling, the account lookup and the steps after the
	    	// loop; the error is logged with its stack and shown to the user.
	    	AppLog.log("SSO", "Unexpected exception occured: " + e.getMessage());
	    	AppLog.log(e);
	    	AppSwingMessageBox.show(e.getMessage(), "Error", 2);
		}
		
		return -1;
	}	
}

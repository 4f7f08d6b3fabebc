package info.torretia.radovan.hpovsd45.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hp.ifc.sys.AppORB;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import info.torretia.radovan.hpovsd45.sso.ps.IServerHelper;

import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * P12 and P13 up to the Console's launch, on the shipped settings: the credentials they hand to
 * the Console, fetched through AppORB as the applications do.
 */
public class ClientStartsTest
{
	private static InMemoryDirectoryServer ldap;

	@BeforeClass
	public static void setUp() throws Exception
	{
		ldap = SsoTestRoot.startLdap();
		SsoTestRoot.create(SsoTestRoot.shippedSettings(ldap.getListenPort()));
	}

	@AfterClass
	public static void tearDown()
	{
		ldap.shutDown(true);
	}

	@Test
	public void client2008WrapperSignsTheLoggedOnDomainUserOn() throws Exception
	{
		String user = System.getProperty("user.name");
		System.setProperty("sd.ntdomain", "EXAMPLE");
		System.setProperty("user.name", "alice");
		try {
			Hashtable c = new Client2008Wrapper().preAuthenticate("localhost");
			assertEquals("alice", SsoTestRoot.plain(c, 2012L));
			assertEquals("secret", SsoTestRoot.plain(c, 2013L));
		} finally {
			System.setProperty("user.name", user);
		}
	}

	@Test
	public void client2008LDAPDelegatorLogonGivesTheAccountOrAsksAgain() throws Exception
	{
		assertEquals("admin", SsoTestRoot.plain(logon("admin", "admin-ldap"), 2012L));
		assertNull(logon("admin", "admin"));
	}

	/** The call of Client2008LDAPDelegator's logon loop; null makes it ask again. */
	private static Hashtable logon(String username, String password) throws Exception
	{
		AppORB.setDefaultServerAddress("localhost");
		IServerHelper obj = (IServerHelper) AppORB.proxyOf(IServerHelper.class);
		Hashtable credentials = obj.retrieveCredentialsForLDAPUser(Configuration.encrypt(Configuration.ssoHash, username),
			Configuration.encrypt(Configuration.ssoHash, password), false);
		AppORB.disconnect(obj);
		return credentials;
	}
}

/*
 * Runs ServerHelper's three lookups (NT domain user, LDAP user and web API) against an in-memory
 * directory loaded with the shipped users. The shipped settings are switched to searchFirst="true"
 * once in setUp. Names, passwords and the secret key are passed encrypted with
 * Configuration.ssoHash, and the returned credentials are decrypted with the same key through
 * SsoTestRoot.plain. A refusal is null for the user lookups, but an SSOException for a wrong web
 * secret key or an expired demo.
 */
package info.torretia.radovan.hpovsd45.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.lang.reflect.Field;
import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server component on the shipped settings and data, LDAP searching first in the shipped
 * directory: the account of the one person found, or a refusal.
 */
public class ServerHelperTest
{
	private static InMemoryDirectoryServer ldap;
	/**
	 * Each test gets a new ServerHelper, but the settings live in Configuration's static fields
	 * and are shared by every test.
	 */
	private final ServerHelper server = new ServerHelper();

	@BeforeClass
	public static void setUp() throws Exception
	{
		ldap = SsoTestRoot.startLdap();
		// The replace only acts if the shipped file contains searchFirst="false" exactly.
		// Otherwise the settings stay as shipped.
		SsoTestRoot.create(SsoTestRoot.shippedSettings(ldap.getListenPort()).replace("searchFirst=\"false\"", "searchFirst=\"true\""));
	}

	@AfterClass
	public static void tearDown()
	{
		ldap.shutDown(true);
	}

	@Test
	public void unknownUserOrPersonWithoutAccountIsRefused() throws Exception
	{
		// Three refusals, each returning null: mallory is not in the directory, bob has no
		// account, and alice is looked up under the domain OTHER instead of EXAMPLE.
		assertNull(server.retrieveCredentialsForNTDomainUser("EXAMPLE", null, new String[0], 0L, "mallory", null, null, false));
		assertNull(server.retrieveCredentialsForNTDomainUser("EXAMPLE", null, new String[0], 0L, "bob", null, null, false));
		assertNull(server.retrieveCredentialsForNTDomainUser("OTHER", null, new String[0], 0L, "alice", null, null, false));
	}

	@Test
	public void ldapUserWithHisLdapPasswordGetsHisAccount() throws Exception
	{
		Hashtable c = server.retrieveCredentialsForLDAPUser(encrypt("alice"), encrypt("alice-ldap"), false);
		assertEquals("alice", SsoTestRoot.plain(c, 2012L));
		assertEquals("secret", SsoTestRoot.plain(c, 2013L));
		// The account's own password, secret, is not taken as the LDAP password. An unknown name
		// paired with alice's LDAP password is refused as well.
		assertNull(server.retrieveCredentialsForLDAPUser(encrypt("alice"), encrypt("secret"), false));
		assertNull(server.retrieveCredentialsForLDAPUser(encrypt("mallory"), encrypt("alice-ldap"), false));
	}

	@Test
	public void webApiWithTheSecretKeyGetsTheAccount() throws Exception
	{
		// The keys are placeholders of the query file, like where.login=$NT_NAME$ in
		// ConfigurationTest. Here the user administrator is expected to map to the account admin.
		Hashtable values = new Hashtable();
		values.put("$NT_DOMAIN$", "EXAMPLE");
		values.put("$NT_NAME$", "administrator");
		Hashtable c = server.retrieveCredentialsForWebApiUser(encrypt("example-secret"), values, false);
		assertEquals("admin", SsoTestRoot.plain(c, 2012L));
		// A wrong secret key throws, unlike the user lookups, which return null when they refuse.
		try {
			server.retrieveCredentialsForWebApiUser(encrypt("guess"), values, false);
			fail("wrong secret key");
		} catch( SSOException e ) {
			assertTrue(e.getMessage(), e.getMessage().contains("wrong secret key"));
		}
	}

	@Test
	public void nothingIsServedOnceTheDemoTimeIsOver() throws Exception
	{
		// A normal lookup runs first, so that the later failure can only come from the changed
		// initTime.
		server.retrieveCredentialsForNTDomainUser("EXAMPLE", null, new String[0], 0L, "alice", null, null, false);
		Field initTime = Configuration.class.getDeclaredField("initTime");
		initTime.setAccessible(true);
		long started = initTime.getLong(null);
		// Moves initTime back one hour (60 * 60 * 1000 = 3,600,000 ms). The test expects an hour
		// since start-up to be past the demo time limit.
		initTime.setLong(null, System.currentTimeMillis() - 60 * 60 * 1000L);
		try {
			server.retrieveCredentialsForNTDomainUser("EXAMPLE", null, new String[0], 0L, "alice", null, null, false);
			fail("demo time over");
		} catch( SSOException e ) {
			assertTrue(e.getMessage(), e.getMessage().contains("demo time limit"));
		} finally {
			// Restored in finally, because test order is not fixed here and the other tests share
			// the static Configuration.
			initTime.setLong(null, started);
		}
	}

	private static String encrypt(String text)
	{
		// Uses the same ssoHash key that SsoTestRoot.plain decrypts with.
		return Configuration.encrypt(Configuration.ssoHash, text);
	}
}

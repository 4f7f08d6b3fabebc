package info.torretia.radovan.hpovsd45.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jclark.xml.sax.Driver;

import java.io.File;
import java.io.StringReader;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.xml.sax.InputSource;

/**
 * The rules of sso_settings.xml. Configuration keeps its settings in static fields, so the steps
 * run in name order in a JVM of their own.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConfigurationTest
{
	@Test
	public void a_noMethodConfiguredFailsAndLeavesDemoExpired() throws Exception
	{
		// Only KERBEROS names a query file; NT-DOMAIN carries just debug, and LDAP and WEB-API are
		// absent, so init is expected to find no method it can load.
		SsoTestRoot.create("<SETTINGS><NT-DOMAIN debug=\"true\"/><KERBEROS afqFile=\"sso_nt_domain.afq\"/></SETTINGS>");
		try {
			Configuration.init();
			fail("init without a query");
		} catch( SSOException e ) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("all failed to load or not configured!"));
		}
		// A failed init leaves Configuration uninitialized and also makes it report the demo time
		// as expired.
		assertFalse(Configuration.isInitialized());
		assertTrue(Configuration.demoExpired());
	}

	@Test
	public void b_eachTagAndAttributeIsReadUnknownOnesSkipped() throws Exception
	{
		// The SAX Driver gets Configuration.XMLParser as its document handler and never calls
		// init, so only the reading of tags and attributes is exercised. The handler is also
		// handed the driver itself.
		Driver parser = new Driver();
		parser.setDocumentHandler(new Configuration.XMLParser(parser));
		// Tag names mix upper and lower case, one debug value is TRUE, and colour and UNKNOWN are
		// names the parser does not know. The asserts below expect all of this to be accepted
		// without an error.
		parser.parse(new InputSource(new StringReader("<settings serialNumber=\"@@\" colour=\"red\">"
			+ "<nt-domain afqFile=\"nt.afq\" debug=\"true\" colour=\"red\"/><UNKNOWN/>"
			+ "<LDAP afqFile=\"ldap.afq\" debug=\"TRUE\" ssl=\"true\" searchFirst=\"true\" searchPrincipal=\"cn=reader\""
			+ " searchCredentials=\"pw\" searchReferralHandling=\"false\" URL=\"ldap://dir.example.com\" baseDN=\"dc=example\""
			+ " UIDAttribute=\"sAMAccountName\"/>"
			+ "<WEB-API afqFile=\"web.afq\" debug=\"true\" secretKey=\"k1\"/></settings>")));
		// A serialNumber of @@ is not kept, so the getter gives null.
		assertNull(Configuration.getSerialNumber());
		assertTrue(Configuration.getClientDebug());
		assertTrue(Configuration.getLDAPDebug());
		assertTrue(Configuration.getLDAPSSL());
		assertTrue(Configuration.getLDAPSearchFirst());
		assertEquals("cn=reader", Configuration.getLDAPSearchPrincipal());
		assertEquals("pw", Configuration.getLDAPSearchCredentials());
		assertFalse(Configuration.getLDAPSearchReferralHandling());
		assertEquals("ldap://dir.example.com", Configuration.getLDAPURL());
		assertEquals("dir.example.com", Configuration.getLDAPHost());
		assertEquals(389, Configuration.getLDAPPort());
		assertEquals("dc=example", Configuration.getLDAPBaseDN());
		assertEquals("sAMAccountName", Configuration.getLDAPUIDAttribute());
		assertTrue(Configuration.getWebApiDebug());
		assertEquals("k1", Configuration.getWebApiSecretKey());
	}

	@Test
	public void c_queriesLoadFromTheRootFolderAndMustBePersonQueries() throws Exception
	{
		// NT-DOMAIN points at a query written just below, and LDAP at a file that is never
		// created. WEB-API points at sso_web_api.afq, which is expected to be among the .afq files
		// SsoTestRoot.create copies.
		File root = SsoTestRoot.create("<SETTINGS><NT-DOMAIN afqFile=\"account.afq\"/><LDAP afqFile=\"missing.afq\"/>"
			+ "<WEB-API afqFile=\"sso_web_api.afq\" debug=\"false\"/></SETTINGS>");
		SsoTestRoot.write(new File(root, "account.afq"), "entity=555155472\nwhere.login=$NT_NAME$\n");
		// Init succeeds once one method loads. Here the NT-DOMAIN query is dropped and the LDAP
		// file is missing, yet WEB-API loads, so the client and LDAP wrappers are null while the
		// web wrapper is set.
		Configuration.init();
		assertTrue(Configuration.isInitialized());
		assertFalse(Configuration.demoExpired());
		assertNull(Configuration.getClientAppFilterInfoWrapper());
		assertNull(Configuration.getLDAPAppFilterInfoWrapper());
		AppFilterInfoWrapper web = Configuration.getWebApiAppFilterInfoWrapper();
		assertNotNull(web);
		assertEquals("WEB-API", web.getType());
		// The entity of the shipped web query, 555155484, differs from the 555155472 written into
		// account.afq above.
		assertEquals(555155484L, web.getAppFilterInfo().getEntityID().longValue());
	}
}

package info.torretia.radovan.hpovsd45.sso;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The domain user's start up to the Console's launch, on the shipped settings: the credentials it
 * hands to the Console, fetched through AppORB as the application does.
 */
public class ClientStartsTest
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		SsoTestRoot.create(SsoTestRoot.shippedSettings(10389));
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
}

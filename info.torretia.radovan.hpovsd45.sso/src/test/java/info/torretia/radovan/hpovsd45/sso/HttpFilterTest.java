/*
 * Starts Jetty once for the whole class on a free port, built from example/jetty.xml. Each request
 * carries HTTP Basic credentials, so the container signs the user in before the single sign-on
 * filter runs. The three tests cover a known user's page, a person with no account, and a name
 * with no domain part.
 */
package info.torretia.radovan.hpovsd45.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mortbay.jetty.Server;

/**
 * The web host example (example/jetty.xml) on Jetty 5: a user the container signs in as
 * DOMAIN\name gets the client bean of the person's account; a person without one is refused.
 */
public class HttpFilterTest
{
	private static Server jetty;
	private static int port;

	@BeforeClass
	public static void setUp() throws Exception
	{
		SsoTestRoot.create(SsoTestRoot.shippedSettings(10389));
		// Binding port 0 lets the system choose a free port. The socket is closed again so that
		// Jetty can bind that port number through jetty.port.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		System.setProperty("jetty.port", String.valueOf(port));
		// Both properties are set before the Server is built from jetty.xml.
		System.setProperty("sso.example", "example");
		jetty = new Server("example/jetty.xml");
		jetty.start();
	}

	@AfterClass
	public static void tearDown() throws Exception
	{
		jetty.stop();
	}

	@Test
	public void signedInUserGetsHisAccountsBean() throws Exception
	{
		HttpURLConnection c = get("EXAMPLE\\alice", "alice-web");
		assertEquals(200, c.getResponseCode());
		String page = read(c.getInputStream());
		assertTrue(page, page.contains("Remote user: EXAMPLE\\alice"));
		assertTrue(page, page.contains("Login name='alice'"));
	}

	@Test
	public void personWithoutAccountIsRefused() throws Exception
	{
		String page = refused("EXAMPLE\\bob", "bob-web");
		assertTrue(page, page.contains("Single sign-on refused: no account found for"));
	}

	@Test
	public void userWithoutDomainIsRefusedForTheMissingName() throws Exception
	{
		String page = refused("carol", "carol-web");
		// carol has no DOMAIN\ prefix, so no $NT_NAME$ value reaches the WEB-API query, and the
		// filter refuses with a message naming that placeholder.
		assertTrue(page, page.contains("No value for $NT_NAME$ in the WEB-API query"));
	}

	/** The error page of a request the filter refuses. */
	private static String refused(String user, String password) throws Exception
	{
		HttpURLConnection c = get(user, password);
		// A refusal comes back as status 500. HttpURLConnection's getInputStream throws for that
		// status, so the page is read from getErrorStream instead.
		assertEquals(500, c.getResponseCode());
		return read(c.getErrorStream());
	}

	private static HttpURLConnection get(String user, String password) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/").openConnection();
		// The pair user:password, for example EXAMPLE\alice:alice-web, is turned into ISO-8859-1
		// bytes and Base64-encoded. The backslash is sent unchanged.
		String basic = Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.ISO_8859_1));
		c.setRequestProperty("Authorization", "Basic " + basic);
		return c;
	}

	private static String read(InputStream in) throws Exception
	{
		try {
			// The whole body is read as ISO-8859-1, and the stream is closed even when reading
			// fails.
			return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		} finally {
			in.close();
		}
	}
}

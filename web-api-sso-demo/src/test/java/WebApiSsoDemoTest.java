import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * WebApiSsoDemo run as a command in a folder with the shipped single sign-on settings, on the
 * shipped server data: the account and its person, or exit 1 for a wrong argument count.
 */
public class WebApiSsoDemoTest
{
	private static File root;

	@BeforeClass
	public static void setUp() throws Exception
	{
		root = Files.createTempDirectory("sso-demo").toFile();
		File settings = new File(System.getProperty("sso.settings"));
		String[] names = settings.list();
		for( int i = 0; i < names.length; i++ )
			Files.copy(new File(settings, names[i]).toPath(), new File(root, names[i]).toPath());
	}

	@Test
	public void printsTheAccountAndPersonOfTheDomainUser() throws Exception
	{
		String[] out = run("localhost", "example-secret", "EXAMPLE", "alice");
		assertEquals(out[1], "0", out[0]);
		assertTrue(out[1], out[1].contains("Account: Display name='Alice Example' Login name='alice'"));
		assertTrue(out[1], out[1].contains("Person: Name='Alice Example' Searchcode='ALICE'"));
	}

	@Test
	public void wrongArgumentCountExitsOne() throws Exception
	{
		assertEquals("1", run("localhost", "example-secret", "EXAMPLE")[0]);
	}

	/** The exit code and the output. */
	private static String[] run(String... arguments) throws Exception
	{
		List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", System.getProperty("java.class.path"), "-Dsd.server.data=" + System.getProperty("sd.server.data"), "WebApiSsoDemo"));
		command.addAll(Arrays.asList(arguments));
		Process p = new ProcessBuilder(command).directory(root).redirectErrorStream(true).start();
		String output = new String(p.getInputStream().readAllBytes());
		return new String[] { String.valueOf(p.waitFor()), output };
	}
}

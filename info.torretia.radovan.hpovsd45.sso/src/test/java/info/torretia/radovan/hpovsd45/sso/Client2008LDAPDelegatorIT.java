package info.torretia.radovan.hpovsd45.sso;

import static org.junit.Assert.assertFalse;

import com.hp.sd.eclipse.WindowTestSupport;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * The LDAP logon started from run.sh, against the shipped directory served in memory: a wrong
 * password is refused and the logon dialog asks again; the right one opens the client's window.
 */
public class Client2008LDAPDelegatorIT
{
	@Test
	public void wrongPasswordAsksAgainRightOneOpensTheClient() throws Exception
	{
		InMemoryDirectoryServer ldap = SsoTestRoot.startLdap();
		WindowTestSupport support = new WindowTestSupport();
		try {
			File root = SsoTestRoot.create(SsoTestRoot.shippedSettings(ldap.getListenPort()));
			Files.createSymbolicLink(new File(root, "serverdata").toPath(), new File(WindowTestSupport.ROOT, "target/eclipse/serverdata").toPath());
			Process client = support.start(Client2008LDAPDelegator.class.getName(), "/SERVER=localhost",
				"/SETTINGS=" + new File(root, "client.properties"));
			logon(support, client, "alice-ldap-wrong");
			List<String> refused = support.waitForWindow(client, "^Logon", 30);
			assertFalse("access denied", refused.isEmpty());
			// A click gives the Swing box the keyboard.
			support.xdotool("mousemove", "--window", refused.get(0), "10", "10", "click", "1");
			support.xdotool("key", "Return");
			logon(support, client, "alice-ldap");
			assertFalse("client window", support.waitForWindow(client, "^Help Desk", 90).isEmpty());
		} finally {
			support.stop();
			ldap.shutDown(true);
		}
	}

	/** Types alice's account name and the password into the logon dialog and presses OK. */
	private static void logon(WindowTestSupport support, Process client, String password) throws Exception
	{
		List<String> dialog = support.waitForWindow(client, "^LDAP Logon *$", 90);
		assertFalse("logon dialog", dialog.isEmpty());
		support.xdotool("windowfocus", "--sync", dialog.get(0));
		support.xdotool("key", "ctrl+a");
		support.xdotool("type", "--delay", "20", "alice");
		support.xdotool("key", "Tab", "ctrl+a");
		support.xdotool("type", "--delay", "20", password);
		support.xdotool("key", "Return");
	}
}

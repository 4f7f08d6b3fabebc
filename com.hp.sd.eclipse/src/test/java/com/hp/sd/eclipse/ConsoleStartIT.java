/*
 * Tests run in name order, a to g, against one client process, so each test depends on the state
 * the one before it left. Setup copies the server data, starts a local HTTP server on a free port
 * that counts fetches of /web.html, and writes a message and that server's address into two
 * setting lines. It also marks the admin account line, then starts the client. Test a changes the
 * password, b records the main window id, c to f drive that window, and g exits and starts a new
 * client.
 */
package com.hp.sd.eclipse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The Console's start and help, by keyboard on a copy of the server data whose settings hold a
 * message of the day and a web address served here, for an account whose password expires: the
 * new password is stored, the message shows, On the Web opens the address, Help shows the shown
 * entity's topic and id (/SHOWHELPID), the navigator brings the data view to the front, Refresh
 * shows records changed outside. Then a hot fix install restarts the client in its installation.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConsoleStartIT {

	private static File home;
	private static File data;
	private static WindowTestSupport support;
	private static HttpServer server;
	/**
	 * After c this count must be exactly 1, and e checks that it is still 1.
	 */
	private static final AtomicInteger fetches = new AtomicInteger();
	private static Process client;
	private static String window;

	/**
	 * HOME is the log's folder and the configuration lives under it. The server data copy is
	 * passed through SD_JAVA_OPTS, and SD_HOME is set only when an installation is given.
	 */
	private static Process start(String installation, String password, File log) throws Exception {
		ProcessBuilder builder = new ProcessBuilder(new File(WindowTestSupport.ROOT, "run.sh").getPath(), "Console",
				"/USERNAME=admin", "/PASSWORD=" + password, "/SERVER=localhost", "/SHOWHELPID");
		builder.environment().put("HOME", log.getParent());
		builder.environment().put("SD_CONFIGURATION", new File(log.getParent(), "configuration").getPath());
		builder.environment().put("SD_JAVA_OPTS", "-Dsd.server.data=" + data.getPath());
		if (installation != null)
			builder.environment().put("SD_HOME", installation);
		return builder.redirectErrorStream(true).redirectOutput(log).start();
	}

	private static void edit(String file, String regex, String replacement) throws Exception {
		WindowTestSupport.edit(new File(data, file), regex, replacement);
	}

	@BeforeClass
	public static void startWithExpiringPassword() throws Exception {
		support = new WindowTestSupport();
		home = support.getHome();
		data = new File(home, "serverdata");
		WindowTestSupport.copy(new File(WindowTestSupport.ROOT, "target/eclipse/serverdata").toPath(), data.toPath());
		// Port 0 lets the system choose a free port, which is read back when the address setting
		// is written.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/web.html", exchange -> {
			fetches.incrementAndGet();
			exchange.sendResponseHeaders(200, 0);
			exchange.close();
		});
		server.start();
		edit("settings.txt", "(?m)^4878827600\\|.*$", "4878827600|Maintenance tonight");
		edit("settings.txt", "(?m)^4878827601\\|.*$", "4878827601|http://127.0.0.1:" + server.getAddress().getPort() + "/web.html");
		// Keeps the password admin and fills the line's empty last field after group 2. Test a
		// later expects that field to be empty again.
		edit("accounts.txt", "(?m)^(555300001\\|admin\\|)admin(\\|.*\\|)$", "$1admin$22030-01-31");
		client = start(null, "admin", new File(home, "client.log"));
	}

	@AfterClass
	public static void stop() throws Exception {
		// run.sh starts the client as a child process, so its descendants are destroyed first;
		// destroying only the shell would leave them running.
		client.descendants().forEach(ProcessHandle::destroy);
		client.destroy();
		support.stop();
		server.stop(0);
	}

	/**
	 * Waits up to 90 seconds and returns the id of the last window whose title matches, failing
	 * when there is none.
	 */
	private static String dialog(String title) throws Exception {
		List<String> ids = support.waitForWindow(client, title, 90);
		assertFalse(title, ids.isEmpty());
		return ids.get(ids.size() - 1);
	}

	private static void keys(String id, String... keys) throws Exception {
		// --sync waits until the window has focus. The 400 ms pause after each key gives the
		// interface time to handle it.
		support.xdotool("windowfocus", "--sync", id);
		for (String key : keys) {
			support.xdotool("key", key);
			Thread.sleep(400);
		}
	}

	@Test
	public void a_changedPasswordIsStoredAndNoLongerExpires() throws Exception {
		// Return accepts the login dialog. The expiring password then opens Change Password, where
		// "f" is typed into two fields.
		keys(dialog("^OpenView Service Desk"), "Return");
		String id = dialog("^Change Password");
		Thread.sleep(1000);
		for (String key : new String[] { "f", "Tab", "f", "Return" })
			keys(id, key);
		Thread.sleep(2000);
		String accounts = new String(Files.readAllBytes(new File(data, "accounts.txt").toPath()), "UTF-8");
		// Matches the admin line with password f and an empty last field.
		assertTrue(accounts, accounts.matches("(?s).*\n555300001\\|admin\\|f\\|[^\n]*\\|\n.*"));
	}

	@Test
	public void b_messageOfTheDayShowsOverTheWindowWithItsImages() throws Exception {
		keys(dialog("^Message of the Day"), "Return");
		String icons = "";
		// Collects the icon property of every matching window. xprop prints "Icon (16 x 16)" for a
		// 16-pixel image.
		for (String id : support.waitForWindow(client, "^Help Desk", 10))
			icons += new String(new ProcessBuilder("xprop", "-id", id, "_NET_WM_ICON").start().getInputStream().readAllBytes());
		// The first Help Desk window is kept for tests c to g.
		window = support.waitForWindow(client, "^Help Desk", 10).get(0);
		assertTrue("window images", icons.contains("Icon (16 x 16)"));
	}

	@Test
	public void c_onTheWebOpensTheAddressOfItsSetting() throws Exception {
		// Help, then On the Web. The wait gives the browser time to request the page from the
		// counting server.
		keys(window, "alt+h", "w");
		Thread.sleep(3000);
		assertEquals(1, fetches.get());
	}

	@Test
	public void d_helpShowsTheTopicAndIdOfTheEntityChosenInTheNavigator() throws Exception {
		// The View menu's fourth entry opens the navigator. Two Downs then choose the entity, and
		// Help > Return opens its topic; /SHOWHELPID puts the id in the title.
		keys(window, "alt+v", "Down", "Down", "Down", "Return");
		Thread.sleep(2000);
		keys(window, "Down", "Down", "alt+h", "Return");
		dialog("^Help - Work Order \\(com.hp.sd.eclipse.Workorder\\)");
	}

	@Test
	public void e_navigatorBroughtTheDataViewBeforeTheBrowser() throws Exception {
		// a click in the right part lands on the data view, whose Refresh fetches no page
		support.xdotool("mousemove", "--window", window, "600", "400", "click", "1");
		// A browser Refresh would fetch the page again, so a count still at 1 shows that the click
		// activated the data view.
		keys(window, "alt+v", "r");
		Thread.sleep(2000);
		assertEquals(1, fetches.get());
	}

	@Test
	public void f_refreshShowsRecordsChangedOutside() throws Exception {
		// Changes the record directly in the server data copy, outside the client.
		edit("workorders.txt", "Move the office", "Move the new office");
		keys(window, "alt+v", "r", "alt+f", "e");
		File file = new File(home, "export.txt");
		keys(dialog("^Export Work Orders"), "ctrl+a");
		// ctrl+a before this replaces the suggested name with the full path.
		support.xdotool("type", "--delay", "20", file.getPath());
		support.xdotool("key", "Return");
		// Confirms the message box that follows the export.
		keys(dialog("^Export *$"), "Return");
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("Move the new office"));
	}

	@Test
	public void g_hotFixInstallRestartsTheClientInItsInstallation() throws Exception {
		// File, then Exit; the process must end before the settings change.
		keys(window, "alt+f", "x");
		assertTrue("ended", client.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
		File site = support.updateSite("com.hp.hotfix.feature", "1.0.0", "");
		// Empties three setting values, including the message written in setup, so the second
		// start shows no message. The next two edits fill in the others.
		edit("settings.txt", "(?m)^(281478295846999|4878827529|4878827600)\\|.*$", "$1|");
		edit("settings.txt", "(?m)^281478295846999\\|$", "281478295846999|true");
		edit("settings.txt", "(?m)^4878827529\\|$", "4878827529|" + site.toURI());
		// The copied plugins and repository form the installation passed as SD_HOME.
		File installation = new File(home, "installation");
		installation.mkdirs();
		for (String folder : new String[] { "plugins", "repository" })
			WindowTestSupport.copy(new File(WindowTestSupport.ROOT, "target/eclipse/" + folder).toPath(), new File(installation, folder).toPath());
		File restarted = new File(home, "restarted");
		restarted.mkdirs();
		// Logs in with the password "f" set in test a.
		client = start(installation.getPath(), "f", new File(restarted, "client.log"));
		dialog("^Help Desk");
		assertTrue(new File(installation, "features/com.hp.hotfix.feature_1.0.0").isDirectory());
		String log = new String(Files.readAllBytes(new File(restarted, "client.log").toPath()), "UTF-8");
		// split with -1 keeps trailing empty pieces, so the count is pieces minus one; "a S b S"
		// gives 3 pieces and a count of 2. Two starts of the local web server show that the client
		// restarted after the install.
		assertEquals(log, 2, log.split("Local web server started", -1).length - 1);
	}
}

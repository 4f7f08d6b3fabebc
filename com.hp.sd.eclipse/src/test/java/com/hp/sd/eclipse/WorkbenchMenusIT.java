package com.hp.sd.eclipse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The File, Edit, Tools, Actions and Window menus of the Console's window, run from the
 * keyboard as a user does, by a system administrator on a copy of the server data; an ordinary
 * user's menus lack the administrators' entries. The tests run in name order on one client.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorkbenchMenusIT {

	private static final WindowTestSupport support = support();
	private static File home;
	private static File data;
	private static Process client;
	private static String window;

	private static WindowTestSupport support() {
		try {
			return new WindowTestSupport();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the Console for the user on the copy of the server data and waits for its window. */
	private static void start(String user, String password) throws Exception {
		if (client != null)
			client.destroy();
		ProcessBuilder builder = new ProcessBuilder(new File(WindowTestSupport.ROOT, "run.sh").getPath(), "Console",
				"/USERNAME=" + user, "/PASSWORD=" + password, "/SERVER=localhost");
		builder.environment().put("HOME", home.getPath());
		builder.environment().put("SD_CONFIGURATION", new File(home, "configuration-" + user).getPath());
		// with the Window menu, which closes and opens perspectives
		builder.environment().put("SD_JAVA_OPTS", "-Dsd.server.data=" + data.getPath() + " -Dsd.directive.debug=true");
		builder.redirectErrorStream(true).redirectOutput(new File(home, user + ".log"));
		client = builder.start();
		List<String> ids = support.waitForWindow(client, "^Help Desk", 90);
		assertFalse("workbench window", ids.isEmpty());
		window = ids.get(0);
	}

	@BeforeClass
	public static void startAsAdministrator() throws Exception {
		home = support.getHome();
		data = new File(home, "serverdata");
		Path shipped = new File(WindowTestSupport.ROOT, "target/eclipse/serverdata").toPath();
		for (Path file : Files.walk(shipped).toArray(Path[]::new))
			Files.copy(file, data.toPath().resolve(shipped.relativize(file)));
		start("admin", "admin");
		// View > Navigator, then its third entity, Work Order, shows the work orders in the data view.
		keys(window, "alt+v", "Down", "Down", "Down", "Return");
		Thread.sleep(2000);
		keys(window, "Down", "Down");
		Thread.sleep(2000);
	}

	@AfterClass
	public static void stop() throws Exception {
		if (client != null)
			client.destroy();
		support.stop();
	}

	/** Gives the window the keyboard and presses the keys one after another. */
	private static void keys(String id, String... keys) throws Exception {
		support.xdotool("windowfocus", "--sync", id);
		for (String key : keys) {
			support.xdotool("key", key);
			Thread.sleep(400);
		}
	}

	/** The id of the client's window whose title matches, waiting for it (SWT ends titles with a blank). */
	private static String dialog(String title) throws Exception {
		List<String> ids = support.waitForWindow(client, title, 30);
		assertFalse(title, ids.isEmpty());
		return ids.get(ids.size() - 1);
	}

	/** Tools > Advanced Find: the work order whose number is the value gets selected. */
	private static void find(String number) throws Exception {
		keys(window, "alt+t", "f");
		String id = dialog("^Advanced Find - Work Order");
		support.xdotool("windowfocus", "--sync", id);
		support.xdotool("type", "--delay", "20", number);
		keys(id, "Return");
		Thread.sleep(1000);
	}

	private static String read(File file) throws Exception {
		for (int i = 0; i < 60 && !file.exists(); i++)
			Thread.sleep(500);
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void a_openShowsTheFoundRecordsFormAndCloseAllClosesIt() throws Exception {
		find("WO-2");
		keys(window, "alt+f", "o");
		dialog("^Workorder *$");
		keys(window, "alt+f", "a");
		Thread.sleep(2000);
		assertTrue("form closed", support.waitForWindow(client, "^Workorder *$", 1).isEmpty());
	}

	@Test
	public void b_exportWritesTheShownRecords() throws Exception {
		File file = new File(home, "export.txt");
		keys(window, "alt+f", "e");
		keys(dialog("^Export Work Orders"), "ctrl+a");
		support.xdotool("type", "--delay", "20", file.getPath());
		support.xdotool("key", "Return");
		String text = read(file);
		keys(dialog("^Export *$"), "Return");
		assertTrue(text, text.startsWith("number\tdescription\tstatus\tparent\tassignee"));
		assertTrue(text, text.contains("WO-3\tOrder the van\tClosed\tWO-1\tBob Sample"));
	}

	@Test
	public void c_printWritesTheViewInTheChosenReportStyle() throws Exception {
		// File > Report Style > List, then File > Print.
		keys(window, "alt+f", "r", "Down", "Return", "alt+f", "p");
		String text = read(new File(home, ".ifc/print/Work Orders.txt"));
		keys(dialog("^Print *$"), "Return");
		assertTrue(text, text.contains("number: WO-4\ndescription: Label the boxes\n"));
	}

	@Test
	public void d_copyAndPasteAddACopyOfTheRecord() throws Exception {
		find("WO-3");
		keys(window, "alt+e", "c", "alt+e", "p");
		Thread.sleep(2000);
		String text = read(new File(data, "workorders.txt"));
		assertEquals(text, 2, text.split("\\|Order the van\\|", -1).length - 1);
	}

	@Test
	public void e_actionsMenuOffersTheSelectedRecordsActions() throws Exception {
		find("WO-1");
		keys(window, "alt+a", "Return");
		dialog("^Workorder *$");
		keys(window, "alt+f", "a");
	}

	@Test
	public void f_checkReferencesThenSelectiveDeletionOfTheFoundRecord() throws Exception {
		find("WO-5");
		keys(window, "alt+t", "r");
		keys(dialog("^Check References"), "Return");
		keys(window, "alt+t", "s");
		keys(dialog("^Selective Deletion"), "Return");
		Thread.sleep(2000);
		String text = read(new File(data, "workorders.txt"));
		assertFalse(text, text.contains("WO-5"));
		assertTrue(text, text.contains("WO-1"));
	}

	@Test
	public void fa_actionsMenuAndViewSelectorServeTheReopenedPerspective() throws Exception {
		// Window > Close All Perspectives, then the Actions menu of a window without a page
		keys(window, "alt+w", "l", "alt+a", "Escape");
		// Window > Open Perspective > Other..., OK: a new data view shows the work orders
		keys(window, "alt+w", "Down", "Right", "Return");
		keys(dialog("^Open Perspective"), "Return");
		keys(window, "alt+v", "Down", "Down", "Down", "Return");
		Thread.sleep(2000);
		keys(window, "Home", "Down", "Down");
		Thread.sleep(2000);
		// View > Current View > Work Order Tree: the view selector reaches the new data view alone
		keys(window, "alt+v", "c", "Down", "Return");
		Thread.sleep(2000);
		String log = read(new File(home, "admin.log"));
		assertFalse(log, log.contains("NullPointerException") || log.contains("Widget is disposed"));
	}

	@Test
	public void g_exitEndsTheClient() throws Exception {
		keys(window, "alt+f", "x");
		assertTrue("ended", client.waitFor(60, TimeUnit.SECONDS));
	}

	@Test
	public void h_ordinaryUserHasNoAdministratorEntries() throws Exception {
		start("alice", "secret");
		keys(window, "alt+f", "g");
		keys(window, "Escape", "Escape", "alt+t", "b");
		Thread.sleep(3000);
		List<String> titles = new ArrayList<String>();
		for (String title : Arrays.asList("^Generate Web API", "^Block/Unblock"))
			if (!support.waitForWindow(client, title, 1).isEmpty())
				titles.add(title);
		assertTrue(titles.toString(), titles.isEmpty());
		keys(window, "Escape", "Escape", "alt+t", "o");
		dialog("^User Accounts");
	}
}

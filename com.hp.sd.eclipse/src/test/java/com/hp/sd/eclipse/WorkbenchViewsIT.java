package com.hp.sd.eclipse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.ifc.io.AppFile;
import com.hp.ifc.io.IAppDataStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * By keyboard: a new group and a web shortcut added from the shortcut bar's menus are
 * saved to ShortcutBar.DAT when the client closes and come back after a restart (the client saves
 * them again from what it read); the shortcut opens its page, served here, in the Web Browser view,
 * which takes the page's title. Then the admin console, designer, log and About.
 */
public class WorkbenchViewsIT {

	private static final String TITLE = "Round Trip Page";

	private WindowTestSupport support;

	private HttpServer server;

	private final AtomicInteger fetches = new AtomicInteger();

	private Process withOptions;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/page.html", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] page = ("<html><head><title>" + TITLE + "</title></head><body>Hello</body></html>").getBytes("UTF-8");
				exchange.sendResponseHeaders(200, page.length);
				OutputStream out = exchange.getResponseBody();
				out.write(page);
				out.close();
				fetches.incrementAndGet();
			}
		});
		server.start();
	}

	@After
	public void tearDown() throws Exception {
		support.stop();
		server.stop(0);
		if (withOptions != null) {
			withOptions.descendants().forEach(ProcessHandle::destroy);
			withOptions.destroy();
		}
	}

	/** Like support.start, with the Java options SD_JAVA_OPTS hands to run.sh. */
	private Process start(String javaOptions, String... arguments) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(new File(WindowTestSupport.ROOT, "run.sh").getPath());
		command.addAll(java.util.Arrays.asList(arguments));
		ProcessBuilder builder = new ProcessBuilder(command);
		builder.environment().put("HOME", support.getHome().getPath());
		builder.environment().put("SD_CONFIGURATION", new File(support.getHome(), "configuration").getPath());
		builder.environment().put("SD_JAVA_OPTS", javaOptions);
		builder.redirectErrorStream(true);
		builder.redirectOutput(new File(support.getHome(), "output.log"));
		withOptions = builder.start();
		return withOptions;
	}

	private Process startAndFocus(String... arguments) throws Exception {
		Process client = arguments.length > 0 ? start("-Dsd.directive.kerneldesigner=true", arguments)
				: support.start("Console", "/USERNAME=admin", "/PASSWORD=admin", "/SERVER=localhost");
		return focus(client);
	}

	private Process focus(Process client) throws Exception {
		List<String> ids = support.waitForWindow(client, "^Help Desk", 90);
		assertFalse("workbench window", ids.isEmpty());
		Thread.sleep(3000);
		// a view restored from an earlier run may greet with a message: close it
		for (String id : support.waitForWindow(client, "^Designer", 1)) {
			support.xdotool("windowfocus", "--sync", id);
			keys("Return");
		}
		support.xdotool("windowfocus", "--sync", largest(support.waitForWindow(client, "^Help Desk", 10)));
		Thread.sleep(500);
		return client;
	}

	private void window(Process client, String title) throws Exception {
		List<String> ids = support.waitForWindow(client, title, 20);
		assertFalse(title, ids.isEmpty());
		support.xdotool("windowfocus", "--sync", ids.get(0));
		Thread.sleep(500);
	}

	/** The workbench window among the client's windows of that title (menus are windows too). */
	private String largest(List<String> ids) throws Exception {
		String best = null;
		long bestArea = -1;
		for (String id : ids) {
			Process p = new ProcessBuilder("xdotool", "getwindowgeometry", id).redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes());
			p.waitFor();
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("Geometry: (\\d+)x(\\d+)").matcher(out);
			long area = m.find() ? Long.parseLong(m.group(1)) * Long.parseLong(m.group(2)) : 0;
			if (area > bestArea) {
				best = id;
				bestArea = area;
			}
		}
		return best;
	}

	private void keys(String... keys) throws Exception {
		for (String key : keys) {
			support.xdotool("key", key);
			Thread.sleep(400);
		}
	}

	/** The focused control's context menu, walked with the keys, given time to open. */
	private void menu(String... keys) throws Exception {
		keys("shift+F10");
		Thread.sleep(1000);
		keys(keys);
		Thread.sleep(1000);
	}

	private void type(String text) throws Exception {
		support.xdotool("type", text);
		Thread.sleep(400);
	}

	private void exit(Process client) throws Exception {
		keys("alt+f", "x");
		assertTrue("client ends", client.waitFor(60, TimeUnit.SECONDS));
	}

	/** Groups as "name: item=target, ..." in the order of the file, read as the view reads it. */
	private List<String> savedBar() throws Exception {
		AppFile file = AppFile.openRead(new File(support.getHome(), ".ifc/ShortcutBar.DAT").getPath());
		List<String> groups = new ArrayList<String>();
		try {
			IAppDataStream ds = file.getReader();
			assertEquals(1, ds.readInt());
			ds.readInt();
			ds.readInt();
			ds.readBoolean();
			ds.readLong();
			for (int n = ds.readInt(), i = 0; i < n; i++) {
				StringBuilder group = new StringBuilder(ds.readString()).append(":");
				ds.readLong();
				for (int m = ds.readInt(), j = 0; j < m; j++) {
					String text = ds.readString();
					ds.readString();
					group.append(" ").append(text).append("=").append(ds.readString());
					ds.readInt();
				}
				groups.add(group.toString());
			}
		} finally {
			file.close();
		}
		return groups;
	}

	/** The part names of the workbench state saved on exit, wherever the client keeps its workspace. */
	private String savedWorkbench() throws Exception {
		File newest = null;
		for (File workspace : new File[] { new File(support.getHome(), ".helpdesk/workspace"), new File(WindowTestSupport.ROOT, "target/eclipse/workspace") }) {
			File f = new File(workspace, ".metadata/.plugins/org.eclipse.ui.workbench/workbench.xml");
			if (f.exists() && (newest == null || f.lastModified() > newest.lastModified()))
				newest = f;
		}
		return newest == null ? "" : new String(Files.readAllBytes(newest.toPath()), "UTF-8");
	}

	@Test
	public void shortcutBarComesBackAfterRestart() throws Exception {
		support = new WindowTestSupport();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html";
		Process client = startAndFocus();
		// View > Navigator, then View > Shortcuts: the bar takes the focus on its first group
		keys("alt+v", "Down", "Down", "Down", "Return");
		keys("alt+v", "Down", "Down", "Return");
		// the group's menu: New Group...
		keys("shift+F10", "Down", "Return");
		Thread.sleep(1000);
		type("Round Trip");
		keys("Return");
		// the group's menu: Add Shortcut...
		keys("shift+F10", "Down", "Down", "Down", "Down", "Return");
		Thread.sleep(1000);
		type(TITLE);
		keys("Tab");
		type(url);
		keys("Return");
		// the new shortcut, below Work Order: Return opens it
		keys("Tab", "Down", "Return");
		for (int i = 0; i < 20 && fetches.get() == 0; i++)
			Thread.sleep(500);
		assertTrue("page fetched", fetches.get() > 0);
		Thread.sleep(1000);
		exit(client);

		List<String> bar = savedBar();
		assertEquals("[Help Desk: Work Order=555155500 " + TITLE + "=" + url + ", People: Person=555155484 Account=555155472, Round Trip:]",
				bar.toString());
		assertTrue("browser titled by the page", savedWorkbench().contains("id=\"com.hp.sd.eclipse.views.browser\" partName=\"" + TITLE + "\""));

		exit(startAndFocus());
		assertEquals(bar, savedBar());
	}

	@Test
	public void consoleDesignerLogAndAbout() throws Exception {
		support = new WindowTestSupport();
		long started = System.currentTimeMillis();
		Process client = startAndFocus("Console", "/USERNAME=admin", "/PASSWORD=admin", "/SERVER=localhost", "/DEBUG");
		// View > Navigator, then View > Designer (fifth entry; the menu opens on the first), which
		// takes the focus on its shelf's first item; opening, it warns that DML logging is off
		keys("alt+v", "Down", "Down", "Down", "Return");
		keys("alt+v", "Down", "Down", "Down", "Down", "Return");
		for (String id : support.waitForWindow(client, "^Designer", 10)) {
			support.xdotool("windowfocus", "--sync", id);
			keys("Return");
		}
		support.xdotool("windowfocus", "--sync", largest(support.waitForWindow(client, "^Help Desk", 10)));
		// the shelf's first item opened, its tree, then the first module "Help Desk" and its tree
		keys("space", "Tab", "Tab", "space", "Tab");
		// the module's menu: Report > Report Data Dictionary Tables... opens the preview
		menu("Down", "Down", "Right");
		keys("Return");
		window(client, "^Data Dictionary Tables");
		keys("Escape");
		support.xdotool("windowfocus", "--sync", largest(support.waitForWindow(client, "^Help Desk", 10)));
		// Generate > Actions enumeration writes ActionsEnum.java in the working folder
		menu("Down", "Down", "Down", "Down", "Right");
		keys("Return");
		window(client, "^Information");
		keys("Return");
		File actionsEnum = new File(WindowTestSupport.ROOT, "target/eclipse/ActionsEnum.java");
		assertTrue("enumeration written", actionsEnum.lastModified() >= started - 2000);

		// View > Log (ninth entry with /DEBUG)
		support.xdotool("windowfocus", "--sync", largest(support.waitForWindow(client, "^Help Desk", 10)));
		keys("alt+v", "Down", "Down", "Down", "Down", "Down", "Down", "Down", "Down", "Return");
		// View > Admin Console (sixth): its first shelf item, its tree, the group Rules expanded, its
		// first view shown, refreshed
		keys("alt+v", "Down", "Down", "Down", "Down", "Down", "Return");
		keys("space", "Tab", "Home", "shift+Right", "Down", "F5");
		Thread.sleep(1000);
		// Help > About, the last entry
		keys("alt+h", "Up", "Return");
		window(client, "^About ");
		keys("Return");
		support.xdotool("windowfocus", "--sync", largest(support.waitForWindow(client, "^Help Desk", 10)));
		exit(client);

		String workbench = savedWorkbench();
		assertTrue("data view shows the rule view", workbench.contains("id=\"com.hp.sd.eclipse.views.data\" partName=\"Database Rule"));
		assertTrue("log view open", workbench.contains("id=\"com.hp.sd.eclipse.views.log\" partName=\"Log\""));
		// the console's memento: the open shelf item, the expanded group and the selected view
		java.util.regex.Matcher state = java.util.regex.Pattern.compile(
				"id=\"com.hp.sd.eclipse.views.adminConsole\"[^>]*>\\s*<viewState activeItem=\"([^\"]*)\" items=\"([^\"]*)\" selection=\"([^\"]*)\"").matcher(workbench);
		assertTrue("console state saved", state.find());
		assertEquals("Help Desk", state.group(1));
		assertEquals("[[0, -1], []]", deserialize(state.group(2)));
		assertEquals("[[Rules, Database Rule], []]", deserialize(state.group(3)));
	}

	private static String deserialize(String base64) throws Exception {
		return new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(base64))).readObject().toString();
	}
}

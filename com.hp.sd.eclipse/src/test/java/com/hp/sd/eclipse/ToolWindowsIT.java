/*
 * Each test gets a fresh WindowTestSupport in setUp, stopped in tearDown, starts one tool through
 * it and checks either a window found by title or a file the tool wrote under the test home.
 */
package com.hp.sd.eclipse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.util.rscman.AppResourceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tools started from run.sh: the error dialog of a tool given wrong arguments, the records
 * exported, the account settings dialog saving what is typed, the version printed.
 */
public class ToolWindowsIT {

	private WindowTestSupport support;

	@Before
	public void setUp() throws Exception {
		support = new WindowTestSupport();
	}

	@After
	public void tearDown() throws Exception {
		support.stop();
	}

	@Test
	public void exporterWithWrongArgumentsShowsErrorDialog() throws Exception {
		// Given -entity without -file, the Exporter must open a window titled Error.
		Process process = support.start("Exporter", "-entity=Workorder");
		assertFalse("error dialog", support.waitForWindow(process, "^Error", 90).isEmpty());
	}

	@Test
	public void exporterWritesTheRecordsAsXml() throws Exception {
		File file = new File(support.getHome(), "out.xml");
		// The entity is passed in lower case; the header asserted below names it Workorder.
		Process process = support.start("Exporter", "-entity=workorder", "-file=" + file);
		assertTrue("ended", process.waitFor(90, TimeUnit.SECONDS));
		String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<entity name=\"Workorder\">\n  <record>\n"));
		assertTrue(xml, xml.contains("<oid>555320003</oid>\n    <number>WO-3</number>\n    <description>Order the van</description>\n"
				+ "    <status>Closed</status>\n    <parent>555320001</parent>\n    <assignee>555310003</assignee>\n  </record>"));
		// Five records split the text into six pieces, so this count is 5.
		assertEquals(5, xml.split("<record>").length - 1);
	}

	@Test
	public void clientSettingsEditorSavesTheAccountEntered() throws Exception {
		Process process = support.start("ClientSettingsEditor");
		List<String> ids = support.waitForWindow(process, "^User Accounts", 90);
		assertFalse("user accounts dialog", ids.isEmpty());
		support.xdotool("windowfocus", "--sync", ids.get(0));
		String[] values = { "bob", "pw", "localhost", "Bob Sample" };
		for (int i = 0; i < values.length; i++) {
			// The first field already has focus, so only later fields need Tab. ctrl+a selects
			// each field's text so that the typed value replaces it.
			if (i > 0)
				support.xdotool("key", "Tab");
			support.xdotool("key", "ctrl+a");
			support.xdotool("type", "--delay", "20", values[i]);
		}
		support.xdotool("key", "Return");
		assertTrue("ended", process.waitFor(60, TimeUnit.SECONDS));
		// The saved account is read back from the resource file under the test home's .ifc folder.
		AppApplAccount account = (AppApplAccount) AppResourceManager.getFresh(
				new File(support.getHome(), ".ifc/UserResources.DAT").getPath()).getProperty("DefaultApplAccount");
		assertEquals("bob|pw|localhost|Bob Sample", account.getApplAccountName() + "|" + account.getApplPassword() + "|"
				+ account.getApplServer() + "|" + account.getDisplayName());
	}

	@Test
	public void versionPrintsTheProductVersion() throws Exception {
		Process process = support.start("Version");
		assertTrue("ended", process.waitFor(90, TimeUnit.SECONDS));
		// output.log under the test home holds the tool's printed output.
		String output = new String(Files.readAllBytes(new File(support.getHome(), "output.log").toPath()));
		assertTrue(output, output.contains("Help Desk 1.0.0\n"));
	}
}

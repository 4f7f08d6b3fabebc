package com.hp.sd.eclipse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.ifc.rep.views.AppFieldInfo;
import com.hp.ifc.rep.views.AppViewInfo;
import com.hp.ifc.util.rscman.AppResourceManager;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

/**
 * In the window, by keyboard: View > Navigator shows the work orders in the data view,
 * whose published selection lets View > Current View > Customize drop the status column and
 * Define Views add a view "Mine" from it and export it to a file.
 */
public class DataViewIT {

	private WindowTestSupport support;

	@After
	public void tearDown() throws Exception {
		support.stop();
	}

	private String window(Process client, String title) throws Exception {
		List<String> ids = support.waitForWindow(client, title, 30);
		assertFalse(title, ids.isEmpty());
		support.xdotool("windowfocus", "--sync", ids.get(0));
		Thread.sleep(500);
		return ids.get(0);
	}

	private void keys(String... keys) throws Exception {
		for (String key : keys) {
			support.xdotool("key", key);
			Thread.sleep(300);
		}
	}

	/**
	 * Starts the client as admin and chooses, in View > Navigator (the fourth entry of View), the
	 * entity that the Down keys reach from the first.
	 */
	private Process showNavigatorEntity(String... downs) throws Exception {
		support = new WindowTestSupport();
		Process client = support.start("Console", "/USERNAME=admin", "/PASSWORD=admin", "/SERVER=localhost");
		window(client, "^Help Desk");
		keys("alt+v", "Down", "Down", "Down", "Return");
		Thread.sleep(1500);
		keys("Home");
		keys(downs);
		Thread.sleep(1500);
		return client;
	}

	@Test
	public void customizedViewIsCopiedAndExported() throws Exception {
		Process client = showNavigatorEntity("Down", "Down"); // Work Order

		keys("alt+v", "c", "c");
		window(client, "^Customize View - Work Orders");
		keys("Down", "Down", "space", "Return");
		Thread.sleep(1500);

		window(client, "^Help Desk");
		keys("alt+v", "c", "d");
		window(client, "^Define Views");
		keys("alt+n");
		window(client, "^New View");
		support.xdotool("type", "Mine");
		keys("Return");
		window(client, "^Define Views");
		keys("alt+e");
		window(client, "^Export View");
		File exported = new File(support.getHome(), "mine.view");
		keys("ctrl+a");
		support.xdotool("type", "--delay", "50", exported.getPath());
		keys("Return");
		window(client, "^Define Views");
		assertTrue("exported", exported.exists());

		Object[] views = AppResourceManager.getFresh(exported.getPath()).getProperties();
		assertEquals(1, views.length);
		AppViewInfo mine = (AppViewInfo) views[0];
		assertEquals("Mine", mine.toString());
		List<String> columns = new ArrayList<String>();
		for (AppFieldInfo field : mine.getFields())
			columns.add(field.toString());
		// number, description, parent.number, assignee.name: status (555155504) is gone
		assertEquals("[555155502, 555155503, 555155505.555155502, 555155506.555155486]", columns.toString());

		// Work Order chosen again, Define Views > Delete: Work Orders has its system columns at once
		keys("Escape", "Up", "Down", "alt+v", "c", "d");
		window(client, "^Define Views");
		keys("alt+d", "alt+e");
		window(client, "^Export View");
		File orders = new File(support.getHome(), "orders.view");
		keys("ctrl+a");
		support.xdotool("type", "--delay", "50", orders.getPath());
		keys("Return");
		window(client, "^Define Views");
		AppViewInfo system = (AppViewInfo) AppResourceManager.getFresh(orders.getPath()).getProperties()[0];
		assertEquals("Work Orders", system.toString());
		assertEquals(5, system.getFields().length);
	}

	@Test
	public void priorityRowsShowTheirColours() throws Exception {
		showNavigatorEntity("Down", "Down", "Down"); // Priority
		BufferedImage screen = new Robot().createScreenCapture(new Rectangle(0, 0, 1280, 1024));
		Set<Integer> colours = new HashSet<Integer>();
		for (int x = 0; x < screen.getWidth(); x++)
			for (int y = 0; y < screen.getHeight(); y++)
				colours.add(screen.getRGB(x, y) & 0xffffff);
		// the colours of priorities.txt
		assertTrue(colours.containsAll(Arrays.asList(0xc8f0c8, 0xfff0a0, 0xffc880, 0xff9090)));
	}
}

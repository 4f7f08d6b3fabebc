/*
 * Tests for ViewTimeZoneAction that log in an account through AppUIManager and then build the
 * action for that session. They check the zone shown in the action's text, tooltip and status
 * line, and the zone recorded for the account. The class setup points user.home at a temporary
 * folder and installs a label provider and an image provider. Before each test, the stub server
 * data is copied to a fresh folder, so a zone saved by one test never reaches the stubs or the
 * next test.
 */
package com.hp.sd.eclipse.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppTimeZoneInfo;
import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IImageProvider;
import com.hp.sd.eclipse.components.AppLabelProvider;
import com.hp.sd.eclipse.internal.StatusLineContributionItem;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The time zone choice: the account's zone at start, else the server's primary one; a zone chosen
 * later is shown in the action and the status line and saved for the account, which has it at
 * its next login.
 */
public class ViewTimeZoneActionTest {

	/**
	 * The user.home value from before the class ran, put back once all tests end.
	 */
	private static String userHome;

	@AfterClass
	public static void restoreUserHome() {
		System.setProperty("user.home", userHome);
	}

	@BeforeClass
	public static void providers() throws Exception {
		// setProperty returns the previous value, so one call both saves the old home and sets the
		// new one.
		userHome = System.setProperty("user.home", Files.createTempDirectory("tz-home").toString());
		// Set before the dictionary below is fetched; each test later repoints it at its own copy.
		System.setProperty("sd.server.data", Paths.get("../stubs/data").toAbsolutePath().toString());
		AppUIManager.setLabelProvider(new AppLabelProvider(AppDictionary.getInstance()));
		// no images outside the installation
		AppUIManager.setImageProvider((IImageProvider) Proxy.newProxyInstance(IImageProvider.class.getClassLoader(),
				new Class<?>[] { IImageProvider.class }, new InvocationHandler() {
					// Every call on the image provider answers null, so no image is loaded.
					public Object invoke(Object proxy, Method method, Object[] args) {
						return null;
					}
				}));
	}

	@Before
	public void copyServerData() throws Exception {
		// a copy of the server data: a chosen zone is written to the account's record
		Path data = Files.createTempDirectory("tz-data");
		Path source = Paths.get("../stubs/data");
		try (Stream<Path> files = Files.walk(source)) {
			// The walk yields each folder before its contents, so folders exist before their files
			// are copied; its first path, the source itself, maps onto the data folder that
			// already exists, which is why REPLACE_EXISTING is given.
			for (Path file : (Iterable<Path>) files::iterator)
				Files.copy(file, data.resolve(source.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
		System.setProperty("sd.server.data", data.toString());
	}

	private static ViewTimeZoneAction loginAndCreate(String name, String password) throws Exception {
		AppApplAccount account = new AppApplAccount();
		account.setApplAccountName(name);
		account.setApplPassword(password);
		account.setApplServer("localhost");
		// The session is opened before the action is built, so each new action starts with this
		// account's zone.
		AppUIManager.getSession(null, true, account);
		return new ViewTimeZoneAction(null);
	}

	private static String status(ViewTimeZoneAction action) {
		return ((StatusLineContributionItem) action.getTimeZoneStatusLine()).getText();
	}

	@Test
	public void accountZoneElsePrimaryZone() throws Exception {
		ViewTimeZoneAction alice = loginAndCreate("alice", "secret");
		assertEquals("EST", alice.getText());
		assertEquals("EST", status(alice));
		assertTrue(alice.getToolTipText(), alice.getToolTipText().contains("(UTC-05:00)"));

		// admin has no zone of its own, so the primary zone, GMT, is used.
		ViewTimeZoneAction admin = loginAndCreate("admin", "admin");
		assertEquals("GMT", admin.getText());
		assertEquals("GMT", status(admin));
		assertEquals("GMT", AppTimeZone.getCurrentID());
	}

	@Test
	public void chosenZoneIsShownAndSavedForTheAccount() throws Exception {
		ViewTimeZoneAction action = loginAndCreate("admin", "admin");
		AppOID cet = AppTimeZoneInfo.getTimeZoneID("CET");
		// setTimeZone is private, so it is reached by reflection.
		Method choose = ViewTimeZoneAction.class.getDeclaredMethod("setTimeZone", AppTimeZoneInfo.class);
		choose.setAccessible(true);
		choose.invoke(action, AppTimeZoneInfo.getTimeZoneInfo(cet));
		assertEquals("CET", action.getText());
		assertEquals("CET", status(action));
		assertEquals("CET", AppTimeZone.getCurrentID());
		assertEquals(cet, AppUIManager.getSession().getApplAccount().getTimeZone());
		// A second login as admin reads the account record again and shows the saved CET.
		assertEquals("CET", loginAndCreate("admin", "admin").getText());
	}
}

/*
 * Before all tests, sets user.home to a temporary folder and sd.server.data to the stub data,
 * because the manager reads them when it is loaded. The first test logs in as admin, saves a
 * one-column copy of the work orders view as the active view, and registers the system view with
 * its first column removed. It then writes the views out and reads Views.DAT both directly and
 * through a second manager, and checks what a non-admin account gets. The second test exports one
 * view to its own file and reads it back.
 */
package com.hp.sd.eclipse.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.ServerData;
import com.hp.ifc.rep.views.AppFieldInfo;
import com.hp.ifc.rep.views.AppViewInfo;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.rscman.AppResourceManager;
import com.hp.ifc.wf.AppSession;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The view registry and its file: user views and the active view per entity are written to
 * Views.DAT in the user folder and read back by the next manager; customized system views come
 * back only for roles that may customize them.
 */
public class AppDataViewManagerImplTest {

	private static final AppOID WORK_ORDER = new AppOID(555155500L);
	private static final AppOID WORK_ORDERS_VIEW = new AppOID(555155512L);

	/**
	 * Fixed at setup as .ifc/Views.DAT under the temporary home; its grandparent, the home itself,
	 * also receives the exported view.
	 */
	private static File viewsFile;

	/**
	 * The user.home from before the class ran, put back after all tests.
	 */
	private static String userHome;

	@AfterClass
	public static void restoreUserHome() {
		System.setProperty("user.home", userHome);
	}

	@BeforeClass
	public static void userFolderAndServerData() throws Exception {
		// Read once, when the class under test is loaded.
		userHome = System.setProperty("user.home", Files.createTempDirectory("views-home").toString());
		System.setProperty("sd.server.data", new File("../stubs/data").getAbsolutePath());
		viewsFile = new File(System.getProperty("user.home"), ".ifc/Views.DAT");
	}

	/**
	 * Builds an account for localhost and logs in through ServerData, giving the session that each
	 * manager is built on.
	 */
	private static AppSession login(String name, String password) throws Exception {
		AppApplAccount account = new AppApplAccount();
		account.setApplAccountName(name);
		account.setApplPassword(password);
		account.setApplServer("localhost");
		return ServerData.login(account);
	}

	@Test
	public void userViewsAndActiveViewsSurviveInViewsDat() throws Exception {
		AppSession admin = login("admin", "admin");
		AppEntityInfo workOrder = AppObjectModel.getEntityInfo(WORK_ORDER);
		AppDataViewManagerImpl first = new AppDataViewManagerImpl(admin);

		AppViewInfo system = (AppViewInfo) first.getView(WORK_ORDERS_VIEW);
		AppViewInfo mine = system.copy(new AppOID(4711L), "Mine");
		// Only the first column remains, which the second manager must report as a length of 1.
		mine.setFields(new AppFieldInfo[] { system.getFields()[0] });
		assertTrue(first.saveView(false, mine));
		first.setActiveView(mine);
		// a customized system view: one column less
		AppFieldInfo[] fewer = new AppFieldInfo[system.getFields().length - 1];
		System.arraycopy(system.getFields(), 1, fewer, 0, fewer.length);
		system.setFields(fewer);
		// After registering the changed system view as a user view, the manager counts it as
		// customized.
		first.registerUserView(system);
		assertTrue(first.isCustomized(system));
		first.save();

		AppResourceManager file = AppResourceManager.getFresh(viewsFile.getPath());
		// The active view is stored under "LastView:" followed by the entity's id, and the view
		// itself under its id as text.
		assertEquals(new AppOID(4711L), file.getProperty("LastView:" + WORK_ORDER));
		assertEquals("Mine", String.valueOf(file.getProperty("4711")));

		// A new manager on the same session has to load everything from Views.DAT.
		AppDataViewManagerImpl again = new AppDataViewManagerImpl(admin);
		IAppViewInfo restored = again.getActiveView(workOrder);
		assertEquals("Mine", restored.toString());
		assertTrue(again.isUserView(restored));
		assertEquals(1, ((AppViewInfo) restored).getFields().length);
		// The system view comes back without its removed column.
		assertEquals(fewer.length, ((AppViewInfo) again.getView(WORK_ORDERS_VIEW)).getFields().length);
		assertTrue(Arrays.asList(again.getViews(workOrder)).contains(restored));

		// alice may define views but not customize system ones
		AppDataViewManagerImpl alice = new AppDataViewManagerImpl(login("alice", "secret"));
		// The user view saved by admin is also found for the second account, but the system view
		// comes back uncustomized with all its columns, fewer.length + 1.
		assertTrue(alice.isUserView(alice.getView(new AppOID(4711L))));
		assertFalse(alice.isCustomized(alice.getView(WORK_ORDERS_VIEW)));
		assertEquals(fewer.length + 1, ((AppViewInfo) alice.getView(WORK_ORDERS_VIEW)).getFields().length);
	}

	@Test
	public void exportedViewIsAFileOfItsOwn() throws Exception {
		AppDataViewManagerImpl manager = new AppDataViewManagerImpl(login("admin", "admin"));
		// Written to the temporary home, outside the .ifc folder that holds Views.DAT.
		File exported = new File(viewsFile.getParentFile().getParentFile(), "orders.view");
		manager.exportCustomerView(exported.getPath(), manager.getView(WORK_ORDERS_VIEW));
		Object[] views = AppResourceManager.getFresh(exported.getPath()).getProperties();
		// The exported file holds one property, the view itself.
		assertEquals(1, views.length);
		assertEquals(WORK_ORDERS_VIEW, ((IAppViewInfo) views[0]).getID());
	}
}

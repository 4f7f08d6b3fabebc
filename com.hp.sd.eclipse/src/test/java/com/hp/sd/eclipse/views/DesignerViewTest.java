/*
 * Each test starts on a fresh copy of ../stubs/data, which serves at once as the server data
 * folder, user.dir and user.home, so generated files land in the copy where read finds them. Setup
 * logs in as admin through AppUIManager, installs a label provider, an image provider that returns
 * null and a view manager, and creates a plain shell and a DesignerView whose site answers with
 * that shell. Private members are reached through call and set, menus are driven by Show and
 * Selection events, and dialogs are answered by a timer. Teardown restores user.dir and user.home
 * and disposes the shell; sd.server.data keeps pointing at the copy.
 */
package com.hp.sd.eclipse.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.views.AppTableViewInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppDataViewPane;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.FilteredView;
import com.hp.ifc.ui.IImageProvider;
import com.hp.sd.eclipse.components.AppDataViewManagerImpl;
import com.hp.sd.eclipse.components.AppLabelProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.XMLMemento;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The designer's module menus and the admin console's service pages on a copy of the server data,
 * in a plain window: reports, enumerations, database scripts and custom fields (logged as DML while
 * DML logging is on) of a module, and the records a service page shows; the data view's state
 * after it showed a designer entity.
 */
public class DesignerViewTest {

	private DesignerView designer;
	/**
	 * Collects what the subclassed admin console passes to fireSelectionChangeEvent.
	 */
	private final List<Object> published = new ArrayList<Object>();
	/**
	 * Parent of every shelf and pane the tests create; disposing it after each test removes them.
	 */
	private Shell shell;
	private Path work;
	private String userDir;
	private String userHome;

	@Before
	public void loginOnCopiedData() throws Exception {
		work = Files.createTempDirectory("designer");
		Path source = Paths.get("../stubs/data");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator)
				Files.copy(file, work.resolve(source.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
		System.setProperty("sd.server.data", work.toString());
		// setProperty returns the old value, which close puts back.
		userDir = System.setProperty("user.dir", work.toString());
		userHome = System.setProperty("user.home", work.toString());
		AppApplAccount account = new AppApplAccount();
		account.setApplAccountName("admin");
		account.setApplPassword("admin");
		account.setApplServer("localhost");
		// Opens the admin session that the view manager and the views then get from AppUIManager.
		AppUIManager.getSession(null, true, account);
		AppUIManager.setLabelProvider(new AppLabelProvider(AppDictionary.getInstance()));
		AppUIManager.setImageProvider((IImageProvider) Proxy.newProxyInstance(IImageProvider.class.getClassLoader(),
				new Class<?>[] { IImageProvider.class }, (proxy, method, args) -> null));
		AppUIManager.setDataViewManager(new AppDataViewManagerImpl(AppUIManager.getSession()));
		shell = new Shell(Display.getDefault());
		designer = new DesignerView();
		designer.init(site());
	}

	@After
	public void close() {
		System.setProperty("user.dir", userDir);
		System.setProperty("user.home", userHome);
		shell.dispose();
	}

	private IViewSite site() {
		// Every method of the site answers with the shell; a call on it whose return type is not
		// compatible with Shell would throw a ClassCastException.
		return (IViewSite) Proxy.newProxyInstance(IViewSite.class.getClassLoader(), new Class<?>[] { IViewSite.class },
				(proxy, method, args) -> shell);
	}

	private static Object call(Class<?> type, Object target, String name, Object... args) throws Exception {
		// Takes the first declared method with that name and argument count, so overloads with the
		// same count are not told apart.
		for (Method method : type.getDeclaredMethods())
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				return method.invoke(target, args);
			}
		throw new NoSuchMethodException(name);
	}

	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** The module's tree in the designer's shelf, as the view builds it. */
	private Tree module(String name, long module) throws Exception {
		// A new shelf in the test shell, together with a listener that does nothing, replaces the
		// view's own before the tree is built, so the module's tree is the shelf's only item, at
		// index 0.
		PShelf shelf = new PShelf(shell, SWT.SIMPLE);
		set(DesignerView.class, designer, "shelf", shelf);
		set(DesignerView.class, designer, "listener", new SelectionAdapter() {
		});
		call(DesignerView.class, designer, "makeActions");
		call(DesignerView.class, designer, "createModulelTree", name, new AppOID(module));
		return (Tree) shelf.getItems()[0].getData();
	}

	/** Picks the entries of the tree's menu by their texts. */
	private static void menu(Tree tree, String... path) {
		Menu menu = tree.getMenu();
		for (String text : path) {
			// Show is sent at each level so that menus which fill themselves on showing have their
			// items.
			menu.notifyListeners(SWT.Show, new Event());
			for (MenuItem item : menu.getItems())
				if (item.getText().equals(text)) {
					// An entry with a submenu becomes the next level and a leaf entry is selected;
					// only the first entry with a matching text is used.
					if (item.getMenu() != null)
						menu = item.getMenu();
					else
						item.notifyListeners(SWT.Selection, new Event());
					break;
				}
		}
	}

	/** Answers the next dialog with that title: types the text, if any, and presses its default button. */
	private void answer(final String title, final String text) {
		// The action that opens the dialog waits until the dialog closes, so answer must be called
		// before that menu action; after 500 ms the timer runs on the UI thread and presses the
		// dialog's default button.
		Display.getDefault().timerExec(500, () -> {
			for (Shell dialog : Display.getDefault().getShells())
				if (title.equals(dialog.getText())) {
					type(dialog, text);
					dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
				}
		});
	}

	private static void type(Control control, String text) {
		// With a null text nothing is typed; the dialog is only confirmed.
		if (control instanceof Text && text != null)
			((Text) control).setText(text);
		else if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				type(child, text);
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(work.resolve(name)), "UTF-8");
	}

	@Test
	public void reportListsTheModulesTables() throws Exception {
		menu(module("Custom", 281478384300002L), "Report", "Report Data Dictionary Tables...");
		String report = null;
		for (Shell preview : Display.getDefault().getShells())
			if (preview.getText().equals("Data Dictionary Tables"))
				report = ((Text) preview.getChildren()[0]).getText();
		// The Custom module holds one table, Project.
		assertEquals("Data Dictionary Tables\nModule Custom\n\nProject\n", report);
	}

	@Test
	public void enumerationHasAConstantPerRowOfTheModule() throws Exception {
		// Generating the enumeration opens an Information dialog, which is confirmed here.
		answer("Information", null);
		menu(module("Help Desk", 281478384300001L), "Generate", "Objectmodel enumeration (RepEnum)");
		String enumeration = read("RepEnum.java");
		// The constants follow the module's rows in order, and the last one is followed by the
		// closing brace.
		assertTrue(enumeration, enumeration.contains("\tlong WORK_ORDER = 281478384400001L;\n\tlong PERSON = 281478384400002L;\n}"));
	}

	@Test
	public void databaseScriptPerTableOfTheModule() throws Exception {
		// The backslash is escaped in the Java literal, so the menu text holds a single backslash.
		menu(module("Help Desk", 281478384300001L), "Generate", "Database scripts (sql\\*.sql)");
		// One file per table, named after the table, with quoted names and a VARCHAR length for
		// each column.
		assertEquals("CREATE TABLE \"Person\" (\n\t\"Person e-mail\" VARCHAR(100)\n);\n", read("sql/Person.sql"));
		assertTrue(read("sql/Work order.sql").contains("\"Work order description\" VARCHAR(255)"));
	}

	@Test
	public void customFieldIsAddedAndLoggedWhileDmlLoggingIsOn() throws Exception {
		Tree tree = module("Custom", 281478384300002L);
		// The first selection of this entry turns DML logging on; the same entry at the end turns
		// it off again.
		menu(tree, "DML Logging");
		// The custom field is given as the entity name and the field name, separated by a dot.
		answer("Create custom fields", "Person.Room");
		menu(tree, "Generate", "Create custom fields...");
		// The new field is appended as a record with entity Person and type Text.
		assertTrue(read("console/customfields.txt").endsWith("\n900050003|Room|Person|Text\n"));
		// The same insertion is the only statement in DMLLog.sql.
		assertEquals("INSERT INTO \"customfields\" (\"oid\", \"name\", \"entity\", \"type\") VALUES ('900050003', 'Room', 'Person', 'Text');\n", read("DMLLog.sql"));
		menu(tree, "DML Logging");
	}

	@Test
	public void servicePageShowsItsRecords() throws Exception {
		// The anonymous subclass overrides the package-private fireSelectionChangeEvent, so the
		// page's data is collected here instead of being sent to listeners.
		AdminConsoleView console = new AdminConsoleView() {
			void fireSelectionChangeEvent(Object data) {
				published.add(data);
			}
		};
		set(AdminConsoleView.class, console, "viewState", new PShelfTreeHelper(null));
		PShelf shelf = (PShelf) call(AdminConsoleView.class, console, "createAdminConsolePage", shell);
		// The tree of the shelf's second item is stored under the data key "control"; its second
		// entry is the Closed work orders page.
		TreeItem closed = ((Tree) shelf.getItems()[1].getData("control")).getItem(1);
		assertEquals("Closed work orders", closed.getText());
		call(AdminConsoleView.class, console, "showInView", closed);

		FilteredView page = (FilteredView) published.get(0);
		AppDataViewPane pane = new AppDataViewPane(shell, AppUIManager.getDataViewManager());
		final List<Object> status = new ArrayList<Object>();
		pane.setOnStatusTextChanged((Listener) event -> status.add(event.data));
		// A pane on the test shell shows the active view of the page's entity, filtered by the
		// page, and reports its record count as status text.
		pane.setView(AppUIManager.getDataViewManager().getActiveView(new AppOID(page.getEntityInfo())), null, page);
		// The page's filter matches one record in the stub data.
		assertTrue(status.toString(), status.contains("1 record"));
	}

	@Test
	public void viewDefaultComesBackAndIsSavedAgain() throws Exception {
		// the data view's state saved on exit while it showed the designer's View Default
		XMLMemento saved = XMLMemento.createWriteRoot("view");
		saved.putString("viewInfo", "102");
		saved.putString("viewClass", AppTableViewInfo.class.getName());
		DataView data = new DataView();
		// init reads the view id and its class from the memento, and saveState must write that
		// same id back.
		data.init(site(), saved);
		XMLMemento memento = XMLMemento.createWriteRoot("view");
		data.saveState(memento);
		assertEquals("102", memento.getString("viewInfo"));
	}
}

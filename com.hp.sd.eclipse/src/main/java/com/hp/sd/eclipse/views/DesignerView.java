/*
 * Shows one palette shelf item per module of the object model, each holding a tree of grouped
 * entity nodes, after one fixed first item. Selecting a tree node publishes that node's data, or
 * an icon-view wrapper for group nodes, as this part's workbench selection. Modules are read once
 * in createPartControl, and each module tree stores its module OID as data, which the context-menu
 * actions and generageSql read back. DML logging state lives in dmlLogging and is mirrored by a
 * checkbox action; the selected shelf item and tree state are restored from the memento through
 * PShelfTreeHelper, so init must run before createPartControl and saveState.
 */
package com.hp.sd.eclipse.views;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppIconViewPane;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppTreeNode;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.FilteredView;
import com.hp.ifc.ui.cpl.UICustomFieldsTableViewInfo;
import com.hp.ifc.ui.print.AppAbstractReport;
import com.hp.ifc.ui.print.AppObjectModelReport;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.sd.eclipse.actions.support.MethodInvocationAction;
import com.hp.util.GenerateEnum;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.nebula.widgets.pshelf.PaletteShelfRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Designer-View: zeigt die Module als Palette mit je einem Baum der
 * Modell-Entitaeten.
 */
public class DesignerView extends SelectionProviderViewPartSupport implements
		IPartListener {
	public final static String ID = "com.hp.sd.eclipse.views.designer";

	private PShelf shelf;

	/**
	 * Resolved once when the class loads; its primary key and default show attribute drive
	 * loadModules, and its image marks the fixed first tree node.
	 */
	private static final AppEntityInfo moduleEntityInfo = AppObjectModel
			.getEntityInfo(new AppOID(281478384255451L));

	/**
	 * One selection listener shared by every tree that createItem builds, so it must be assigned
	 * before the first createItem call.
	 */
	private SelectionListener listener;

	/**
	 * Handed to the icon-view data built in showInView; a double click on a tree item with data
	 * expands it, selects it and republishes the selection.
	 */
	private MouseListener iconViewListener;

	private PShelfTreeHelper viewState;

	private IAction toggleDMLLogging;

	/**
	 * Starts from the compile-time directive and afterwards changes only through toggleDMLLogging.
	 */
	private boolean dmlLogging = AppCompilerDirectives.DMLLOG;

	public void saveState(IMemento memento) {
		super.saveState(memento);
		// viewState is created in init, so saveState relies on init having run first.
		viewState.saveUIState(shelf, memento);
	}

	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		viewState = new PShelfTreeHelper(memento);
	}

	/**
	 * Order matters: makeActions must create toggleDMLLogging before menus add it, and listener
	 * must exist before createItem attaches it to each tree.
	 */
	public void createPartControl(Composite parent) {
		setPartName("Designer");
		setTitleImage(AppUIManager.getImageProvider()
				.getImage("Develop", 16));

		makeActions();
		contributeToActionBars();

		listener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Tree tree = (Tree) e.widget;
				showInView(tree);
			}
		};

		iconViewListener = new MouseAdapter() {
			public void mouseDoubleClick(org.eclipse.swt.events.MouseEvent e) {
				TreeItem item = (TreeItem) e.widget;
				if (item.getData() != null) {
					item.setExpanded(true);
					item.getParent().setSelection(item);
					showInView(item.getParent());
				}
			}
		};

		// Hauptcontrol zur Darstellung der Items in der Palette
		shelf = new PShelf(parent, SWT.SIMPLE);

		// Renderer zum Zeichnen der Items
		shelf.setRenderer(new PaletteShelfRenderer());

		// Switching the shelf item republishes the selection of the newly shown tree by reusing
		// partActivated with this view as the part.
		shelf.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				partActivated(DesignerView.this);
			}
		});

		// statischer Eintrag Standardanwendung
		PShelfItem shelfItem = createItem(AppUIManager.getLabelProvider()
				.getLabelText(281478384255452L),
				"OpenView");
		Tree tree = (Tree) shelfItem.getData();

		new AppTreeNode(tree, null, AppUIManager
				.getLabelProvider().getLabelText(
						281478384255452L),
				AppUIManager.getImageProvider().getImage(
						moduleEntityInfo, 16), moduleEntityInfo);

		// The fixed tree's menu holds only the DML logging toggle; module trees get the full menu
		// in hookContextMenu because those actions need a module OID.
		MenuManager manager = new MenuManager("#PopupMenu");
		manager.add(toggleDMLLogging);

		Menu menu = manager.createContextMenu(tree);
		tree.setMenu(menu);

		// Liste der Module ermitteln
		loadModules();

		// Registers as selection provider and part listener; partActivated and partOpened ignore
		// every part but this one.
		getSite().setSelectionProvider(this);
		getSite().getWorkbenchWindow().getPartService().addPartListener(this);

		// Restores the shelf item whose text equals the saved item name; if several modules share
		// a label, the first match wins.
		PShelfItem[] shelfItems = shelf.getItems();
		for (PShelfItem item : shelfItems) {
			if (item.getText().equals(viewState.getCurrentItem())) {
				shelf.setSelection(item);
				break;
			}
		}

		viewState.loadUIState(shelf);

	}

	/**
	 * Expands or collapses every item of the shelf item's tree; the tree control itself is not
	 * changed.
	 */
	private void expandOrCollapse(PShelfItem shelfItem, boolean expand) {
		Tree tree = (Tree) shelfItem.getData();
		if (tree != null) {
			for (TreeItem child : tree.getItems())
				expandOrCollapse(child, expand);
		}
	}

	/**
	 * Children are handled before the item itself, so the whole subtree ends up in the same state.
	 */
	private void expandOrCollapse(TreeItem item, boolean expand) {
		for (TreeItem child : item.getItems())
			expandOrCollapse(child, expand);
		item.setExpanded(expand);
	}

	/**
	 * Each shelf item's body holds one single-selection tree that fills it; the tree is stored as
	 * the item's data, and the rest of the class reads it back by casting getData() to Tree.
	 */
	private PShelfItem createItem(String name, String image) {

		final PShelfItem shelfItem = new PShelfItem(shelf, SWT.NONE);
		shelfItem.setText(name);
		shelfItem.getBody().setLayout(new FillLayout());

		Tree tree = new Tree(shelfItem.getBody(), SWT.BORDER | SWT.SINGLE);

		shelfItem.setData(tree);

		tree.addSelectionListener(listener);

		shelfItem.setImage(AppUIManager.getImageProvider().getImage(image,
				16));

		return shelfItem;
	}

	private void loadModules() {
		// Only two attributes are selected, primary key then default show attribute, so fields[0]
		// is the module OID and fields[1] its label.
		AppAttributeSelection selection = new AppAttributeSelection();
		selection.putValue(moduleEntityInfo.getPrimaryKeyID());
		selection.putValue(moduleEntityInfo
				.getDefaultShowAttributeID());

		IAppEntitySet set = AppUIManager
				.getEntityHome(281478384255451L).find(
				selection, new AppWhere());

		if (set != null) {
			AppRecordset records = set.getRecordset();
			// With a null set, a null recordset or a recordset at BOF, no module items are created
			// and only the fixed item remains.
			if (records != null && !records.getBOF()) {
				records.moveFirst();
				AppField[] fields = records.getFields();
				AppField fieldObjectID = fields[0];
				AppField fieldText = fields[1];
				// The same two AppField objects are read on every row after moveNext; a null label
				// becomes a single space.
				for (; !records.getEOF(); records.moveNext()) {
					String label = fieldText.getString();
					if (label == null) {
						label = " ";
					}
					createModulelTree(label, new AppOID(fieldObjectID
							.getLong()));
				}
			}
		}
	}

	/**
	 * Builds three group nodes with null data (general, localization, open view) and entity nodes
	 * under each. It stores the module OID as tree data for the menu actions and generageSql, and
	 * preselects the first open-view node so partActivated has something to publish.
	 */
	private void createModulelTree(String name, AppOID module) {
		final PShelfItem shelfItem = createItem(name,
				"NewDiscoveredObject");
		Tree tree = (Tree) shelfItem.getData();
		tree.setData(module);

		AppTreeNode generalGroup = new AppTreeNode(tree, null, AppUIManager
				.getLabelProvider().getLabelText(
						244514824L),
				AppUIManager.getImageProvider().getImage("General",
						16), null);
		addItem(generalGroup, module, 211L);
		addItem(generalGroup, module, 106L);
		addItem(generalGroup, module, 210L);
		addItem(generalGroup, module, 756350981L);
		addItem(generalGroup, module, 155814L);

		AppTreeNode locailizationGroup = new AppTreeNode(tree, null,
				AppUIManager.getLabelProvider().getLabelText(
						281478465519710L),
				AppUIManager.getImageProvider().getImage("Text",
						16), null);
		addItem(locailizationGroup, module, 205L);
		addItem(locailizationGroup, module, 206L);
		addItem(locailizationGroup, module,
				220L);

		AppTreeNode openViewGroup = new AppTreeNode(tree, null, AppUIManager
				.getLabelProvider().getLabelText(
						281478384255452L),
				AppUIManager.getImageProvider().getImage("OpenView",
						16), null);
		AppTreeNode uiDefault = addItem(openViewGroup, module,
				102L);
		addItem(openViewGroup, module, 103L);

		tree.setSelection(uiDefault.getTreeItem());

		hookContextMenu(tree, module);

		// Hack um Doppelklick auf Knoten die Childs besitzen abzufangen...
		MouseListener listener = new MouseAdapter() {
			// A double click on a node with children toggles its expansion; leaves are handled by
			// the shared selection listener.
			public void mouseDoubleClick(org.eclipse.swt.events.MouseEvent e) {
				Tree tree = (Tree) e.widget;
				TreeItem[] items = tree.getSelection();
				if (items.length == 1 && items[0].getItemCount() != 0) {
					items[0].setExpanded(!items[0].getExpanded());
				}
			}
		};

		tree.addMouseListener(listener);
	}

	/**
	 * Looks for the first attribute of the entity that refers to the module entity. If one exists,
	 * the node's data is a FilteredView built from the entity id, that attribute's id and the
	 * module id; otherwise it is the plain entity info.
	 */
	private AppTreeNode addItem(AppTreeNode parent, AppOID module,
			long entityID) {
		AppEntityInfo info = AppObjectModel.getEntityInfo(entityID);
		AppOID modcon = null;
		AppAttributeInfo[] attributes = info.getAttributes();
		for (int j = 0; j < attributes.length; j++) {
			if (attributes[j].getEntityToInfo() != null
					&& (attributes[j].getEntityToInfo().getID()
							.longValue() == 281478384255451L)) {
				modcon = attributes[j].getID();
				break;
			}
		}
		AppTreeNode entityNode = new AppTreeNode(parent, null, info
				.getText(), AppUIManager.getImageProvider().getImage(
				info, 16), AppUIManager.getImageProvider().getImage(
				info, 32), null);
		if (modcon != null) {
			entityNode.setData(new FilteredView(entityID, modcon
					.longValue(), module.longValue()));
		} else {
			entityNode.setData(info);
		}
		return entityNode;
	}

	public void dispose() {
		getSite().getWorkbenchWindow().getPartService()
				.removePartListener(this);
		super.dispose();
	}

	/**
	 * Wraps one object in a structured selection and publishes it through the superclass's
	 * selection provider.
	 */
	void fireSelectionChangeEvent(Object data) {
		StructuredSelection selection = new StructuredSelection(
				new Object[] {
					data
				});
		super.setSelection(selection);
	}

	/**
	 * Configures the action Bars...
	 */
	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		IAction refreshAction = new Action() {
			public void run() {
				refresh();
			}
		};
		String id = ActionFactory.REFRESH.getId();
		bars.setGlobalActionHandler(id, refreshAction);

		// Expand and collapse act only on the tree of the currently shown shelf item, and do
		// nothing when no item is selected.
		IAction expandAction = new Action() {
			public void run() {
				PShelfItem selection = shelf.getSelection();
				if (selection != null) {
					expandOrCollapse(selection, true);
				}
			}
		};

		bars.setGlobalActionHandler("com.hp.sd.eclipse.view.expand",
				expandAction);

		IAction collapseAction = new Action() {
			public void run() {
				PShelfItem selection = shelf.getSelection();
				if (selection != null) {
					expandOrCollapse(selection, false);
				}
			}
		};

		bars.setGlobalActionHandler("com.hp.sd.eclipse.view.collapse",
				collapseAction);

		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	private void makeActions() {
		this.toggleDMLLogging = new Action("DML Logging", Action.AS_CHECK_BOX) {
			public void run() {
				toggleDMLLogging();
			}
		};
		// The checkbox starts in the same state as dmlLogging.
		toggleDMLLogging.setChecked(dmlLogging);
	}

	/**
	 * Each module tree gets its own menu, and its actions capture that tree's module OID.
	 */
	private void hookContextMenu(Tree tree, final AppOID module) {
		MenuManager manager = new MenuManager("#PopupMenu");

		manager.add(toggleDMLLogging);

		manager.add(new Separator());

		// Reporting und DataDictionary
		MenuManager report = new MenuManager("Report");
		manager.add(report);
		IAction rptDicTables = new ReportAction(module, true);
		rptDicTables.setText("Report Data Dictionary Tables...");
		report.add(rptDicTables);
		IAction rptDicItems = new ReportAction(module, false);
		rptDicItems.setText("Report Data Dictionary Items...");
		report.add(rptDicItems);

		// Export
		MenuManager exportGroup = new MenuManager("XMI Export");
		manager.add(exportGroup);
		IAction withoutCode = new XMIExportAction(module, true, false);
		withoutCode.setText("Without custom fields...");
		exportGroup.add(withoutCode);
		IAction withoutCodeRose = new XMIExportAction(module, false,
				false);
		withoutCodeRose.setText("Without custom fields (Rational Rose)...");
		exportGroup.add(withoutCodeRose);
		IAction withCode = new XMIExportAction(module, true, true);
		withCode.setText("With custom fields...");
		exportGroup.add(withCode);
		IAction withCodeRose = new XMIExportAction(module, false, true);
		withCodeRose.setText("With custom fields (Rational Rose)...");
		exportGroup.add(withCodeRose);

		MenuManager generate = new MenuManager("Generate");
		manager.add(generate);
		IAction generateActionEnum = new GeneratationAction(
				"generateActionsEnum", module);
		generateActionEnum
				.setText("Actions enumeration (ActionsEnum)");
		generate.add(generateActionEnum);
		IAction generateGeneralSettingsEnum = new GeneratationAction(
				"generateGeneralSettingsEnum", module);
		generateGeneralSettingsEnum
				.setText("General settings enumeration (GeneralSettingsEnum)");
		generate.add(generateGeneralSettingsEnum);
		IAction generateLblEnum = new GeneratationAction(
				"generateLabelsEnum", module);
		generateLblEnum.setText("Label enumeration (LblEnum)");
		generate.add(generateLblEnum);
		IAction generateMessageEnum = new GeneratationAction(
				"generateMessageEnum", module);
		generateMessageEnum
				.setText("Message enumeration (MsgEnum)");
		generate.add(generateMessageEnum);
		IAction generateObjectModelEnum = new GeneratationAction(
				"generateObjectModelEnum", module);
		generateObjectModelEnum
				.setText("Objectmodel enumeration (RepEnum)");
		generate.add(generateObjectModelEnum);
		IAction generateWhatsThisEnum = new GeneratationAction(
				"generateWhatsThisEnum", module);
		generateWhatsThisEnum
				.setText("What's this enumeration (WhatsThisEnum)");
		generate.add(generateWhatsThisEnum);

		generate.add(new Separator());

		// These entries name methods of this view by string, so renaming generateCustomCodes or
		// generageSql breaks them without a compile error.
		IAction createFields = new MethodInvocationAction(
				DesignerView.this, "generateCustomCodes");
		createFields.setText("Create custom fields...");
		generate.add(createFields);

		IAction createSql = new MethodInvocationAction(DesignerView.this,
				"generageSql");
		createSql.setText("Database scripts (sql\\*.sql)");
		generate.add(createSql);

		Menu menu = manager.createContextMenu(tree);
		tree.setMenu(menu);
	}

	/**
	 * Each time the resolver is asked, it builds a new AppObjectModelReport for the module, with
	 * tabledesc choosing tables or items, and "preview" is the method named on it.
	 */
	private class ReportAction extends MethodInvocationAction {

		public ReportAction(final AppOID module, final boolean tabledesc) {
			super(AppAbstractReport.class,
					new MethodInvocationAction.InstanceResolver() {
						public Object getInstance() {
							return new AppObjectModelReport(getSite()
									.getShell(), module.longValue(),
									tabledesc);
						}
					}, "preview");
		}
	}

	private class XMIExportAction extends MethodInvocationAction {

		public XMIExportAction(final AppOID module,
				final boolean exportAll, final boolean withCodeFields) {
			super(AppAbstractReport.class,
					new MethodInvocationAction.InstanceResolver() {
						public Object getInstance() {
							return null;
						}
					}, "preview");
		}

		@Override
		public void run() {
			AppMessageBox
					.showInformation("Class AppXMIReport is not finished yet");
		}

	}

	/**
	 * One generator instance is shared by all module trees and their menu entries.
	 */
	private static final GenerateEnum GENERATOR = new GenerateEnum();

	private class GeneratationAction extends MethodInvocationAction {

		/**
		 * Names a GenerateEnum method that takes the module OID as its only argument.
		 */
		public GeneratationAction(String methodName, AppOID module) {
			super(GENERATOR, methodName,
					new Class[] {
						AppOID.class
					}, new Object[] {
						module,
					});
		}

		/**
		 * Success shows "Ready"; any throwable is shown in an error dialog instead of propagating
		 * to the menu.
		 */
		public void run() {
			try {
				super.run();

				AppMessageBox.showInformation("Ready");
			} catch (Throwable t) {
				AppMessageBox.showError(t);
			}
		}
	}

	private void fillLocalPullDown(IMenuManager manager) {
	}

	/**
	 * Writes a CREATE TABLE script for each table of the shown module into the working folder's sql
	 * folder (<table>.sql), with the table's items as columns.
	 */
	private void generageSql() throws IOException {
		// The module comes from the tree of the currently shown shelf item. Example: a table T
		// with items A (field 4 "INT") and B (field 4 "TEXT") writes CREATE TABLE "T" (, then "A"
		// INT, and "B" TEXT on their own lines, then ); to user.dir/sql/T.sql, replacing any file
		// already there. A table without items gives only the opening and closing lines.
		AppOID module = (AppOID) ((Tree) shelf.getSelection().getData()).getData();
		File folder = new File(System.getProperty("user.dir"), "sql");
		folder.mkdirs();
		AppRecordset tables = find(211L, "module", module);
		for (tables.moveFirst(); !tables.getEOF(); tables.moveNext()) {
			String table = tables.getField(1).getString();
			StringBuilder sql = new StringBuilder("CREATE TABLE \"" + table + "\" (");
			AppRecordset items = find(106L, "entity", new AppOID(tables.getField(0).getLong()));
			String separator = "\n\t\"";
			// The separator is updated in the loop step, so only the first column has no leading
			// comma.
			for (items.moveFirst(); !items.getEOF(); items.moveNext(), separator = ",\n\t\"")
				sql.append(separator).append(items.getField(1).getString()).append("\" ").append(items.getField(4).getString());
			Files.write(new File(folder, table + ".sql").toPath(), sql.append("\n);\n").toString().getBytes("UTF-8"));
		}
	}

	/**
	 * Returns the recordset of all rows of the entity whose attribute equals the given OID.
	 */
	private AppRecordset find(long entityID, String attribute, AppOID value) {
		AppWhere where = new AppWhere();
		where.addCondition(attribute, value);
		return AppUIManager.getEntityHome(entityID).find(null, where).getRecordset();
	}

	/**
	 * Asks for the entity and the name of a custom field ("<entity>.<field>") and adds the field to
	 * the custom fields of the admin console.
	 */
	private void generateCustomCodes() throws IOException {
		InputDialog dialog = new InputDialog(getSite().getShell(), "Create custom fields",
				"Entity and field name (<entity>.<field>):", "", null);
		// Splits only at the first dot: "Order.Note.x" gives entity "Order" and field "Note.x".
		// Cancelling, or input without a dot, leaves fewer than two parts and nothing is created.
		String[] field = dialog.open() == Window.OK ? dialog.getValue().split("\\.", 2) : new String[0];
		if (field.length == 2) {
			AppAttributeSelection selection = new AppAttributeSelection();
			selection.putValue("entity");
			selection.putValue("name");
			selection.putValue("type");
			// Both parts are trimmed, and the field type is always "Text".
			AppUIManager.getEntityHome(new UICustomFieldsTableViewInfo().getEntityInfo().getID()).create(
					selection, new Object[] { field[0].trim(), field[1].trim(), "Text" });
		}
	}

	private void toggleDMLLogging() {
		try {
			// dmlLogging flips only after the session accepts the change, and the checkbox is then
			// set from it.
			AppUIManager.getSession().setDMLLogging(!dmlLogging);
			dmlLogging = !dmlLogging;
			toggleDMLLogging.setChecked(dmlLogging);
		} catch (Throwable t) {
			AppMessageBox.showError(t);
		}
	}

	private void fillLocalToolBar(IToolBarManager manager) {
		manager.add(new Separator("additions"));
	}

	public void setFocus() {
		shelf.setFocus();
	}

	private void showInView(final Tree tree) {
		// Acts only on a single selected item with data. A node with data publishes that data; a
		// group node without data publishes icon-view data wrapping the node and iconViewListener.
		TreeItem[] items = tree.getSelection();
		if (items.length == 1 && items[0].getData() != null) {
			AppTreeNode node = (AppTreeNode) items[0].getData();
			if (node.getData() != null) {
				fireSelectionChangeEvent(node.getData());
			} else {
				// Subtree die in der "Kioskansicht" darzustellen ist
				AppIconViewPane.IconViewData data = new AppIconViewPane.IconViewData(node,
						iconViewListener);
				fireSelectionChangeEvent(data);
			}
		}
	}

	public void partActivated(IWorkbenchPart part) {
		if (part != this)
			return;
		PShelfItem shelfItem = shelf.getSelection();
		// With no shown shelf item or no tree, nothing is published.
		if (shelfItem != null && shelfItem.getData() != null) {
			Tree tree = (Tree) shelfItem.getData();
			showInView(tree);
		}
	}

	public void partBroughtToTop(IWorkbenchPart part) {
	}

	public void partClosed(IWorkbenchPart part) {
	}

	public void partDeactivated(IWorkbenchPart part) {
	}

	public void partOpened(IWorkbenchPart part) {
		if (part != this) {
			return;
		}
		// Each time this view opens with DML logging off, the user gets a notice.
		if (!dmlLogging) {
			String message = "DMLLogging is switched off. All Changes maded within the Designer will NOT be logged in the databasescript DMLLog.sql. You can switch DMLLogging on in the menu";
			AppMessageBox.showInformation(getPartName(),
					message);
		}
	}

	public void refresh() {
	}

}

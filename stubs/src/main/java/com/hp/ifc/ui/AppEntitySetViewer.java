/* Part of the stand-ins, not a class of the vendor framework: the plain viewer of the data views (entities.properties names it for table and tree views): a table of the view's records, or a tree of them by the entity's parent attribute, one column per field of the view. The stand-in server's records are read-only. */
package com.hp.ifc.ui;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.views.AppFieldInfo;
import com.hp.ifc.rep.views.AppViewInfo;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.IAppEntitySet;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class AppEntitySetViewer implements IAppDataViewer, IAppEntitySetControl, IExpandableDataView, ISelectionProvider {

	private final Composite control;
	private final List<ISelectionChangedListener> listeners = new ArrayList<ISelectionChangedListener>();
	private IAppViewInfo viewInfo;
	private IAppEntitySet entitySet;
	/** The table or the tree that shows the records, once loaded. */
	private Table table;
	private Tree tree;

	public AppEntitySetViewer(Composite parent) {
		this(parent, SWT.NONE);
	}

	public AppEntitySetViewer(Composite parent, int style) {
		control = new Composite(parent, style);
		control.setLayout(new FillLayout());
	}

	public Control getControl() {
		return control;
	}

	public IAppViewInfo getViewInfo() {
		return viewInfo;
	}

	public void setViewInfo(IAppViewInfo viewInfo) {
		this.viewInfo = viewInfo;
	}

	public AppEntityInfo getEntityInfo() {
		return viewInfo == null ? null : viewInfo.getEntityInfo();
	}

	/**
	 * Every listed record is of the viewer's entity.
	 */
	public AppEntityInfo getEntityInfo(AppOID oid) {
		return getEntityInfo();
	}

	public IAppEntitySet getEntitySet() {
		return entitySet;
	}

	public boolean getReadOnly() {
		return true;
	}

	/**
	 * Reads the records of the view's entity and shows them: in a tree by the parent attribute for a
	 * tree view of an entity that has one, else in a table. Nothing is shown when the object model
	 * does not have the entity.
	 */
	public void load() {
		Control[] old = control.getChildren();
		for (int i = 0; i < old.length; i++) {
			old[i].dispose();
		}
		table = null;
		tree = null;
		entitySet = null;
		AppEntityInfo ei = getEntityInfo();
		if (ei != null) {
			AppFieldInfo[] fields = columns(ei);
			entitySet = new AppEntityHome(ei).find(null, null);
			List<String[]> rows = rows(ei, entitySet.getRecordset(), fields);
			int parent = ei.getParentAttributeID() == null ? -1 : indexOf(ei.getAttributes(), ei.getParentAttributeID());
			if (viewInfo.getType() == 2 && parent >= 0) {
				tree = new Tree(control, SWT.MULTI | SWT.FULL_SELECTION);
				tree.setHeaderVisible(true);
				for (int i = 0; i < fields.length; i++) {
					new TreeColumn(tree, SWT.NONE).setText(header(ei, fields[i]));
				}
				addChildren(tree, null, null, rows, fields.length + parent, fields.length);
				for (int i = 0; i < fields.length; i++) {
					tree.getColumn(i).pack();
				}
				tree.addSelectionListener(new Selection());
			} else {
				table = new Table(control, SWT.MULTI | SWT.FULL_SELECTION);
				table.setHeaderVisible(true);
				for (int i = 0; i < fields.length; i++) {
					new TableColumn(table, SWT.NONE).setText(header(ei, fields[i]));
				}
				for (String[] row : rows) {
					TableItem item = new TableItem(table, SWT.NONE);
					item.setText(texts(row, fields.length));
					item.setData(new AppOID(row[row.length - 1]));
				}
				for (int i = 0; i < fields.length; i++) {
					table.getColumn(i).pack();
				}
				table.addSelectionListener(new Selection());
			}
		}
		control.layout(true);
		fireSelectionChanged();
	}

	/**
	 * The view's fields; for a view without any, each attribute of the field selector except the
	 * primary key, a reference shown by its entity's default show attribute.
	 */
	private AppFieldInfo[] columns(AppEntityInfo ei) {
		AppFieldInfo[] fields = viewInfo instanceof AppViewInfo ? ((AppViewInfo) viewInfo).getFields() : new AppFieldInfo[0];
		if (fields.length > 0) {
			return fields;
		}
		List<AppFieldInfo> list = new ArrayList<AppFieldInfo>();
		AppAttributeInfo[] attributes = ei.getAttributes();
		for (int i = 0; i < attributes.length; i++) {
			AppAttributeInfo a = attributes[i];
			if (a.isShowInFieldSelector() && !a.getID().equals(ei.getPrimaryKeyID())) {
				AppEntityInfo to = a.getEntityToInfo();
				list.add(new AppFieldInfo(to != null && to.getDefaultShowAttributeID() != null ? new AppOID[] { a.getID(),
						to.getDefaultShowAttributeID() } : new AppOID[] { a.getID() }));
			}
		}
		return list.toArray(new AppFieldInfo[list.size()]);
	}

	/**
	 * The column's header: the name of the field's first attribute.
	 */
	private static String header(AppEntityInfo ei, AppFieldInfo field) {
		AppAttributeInfo[] attributes = ei.getAttributes();
		int i = indexOf(attributes, field.getPath()[0]);
		// toString() is the attribute's name
		return i < 0 ? field.toString() : attributes[i].toString();
	}

	/**
	 * For each record: the text of each column, then the record's values, the primary key last.
	 */
	private static List<String[]> rows(AppEntityInfo ei, AppRecordset records, AppFieldInfo[] fields) {
		List<String[]> rows = new ArrayList<String[]>();
		AppAttributeInfo[] attributes = ei.getAttributes();
		int key = indexOf(attributes, ei.getPrimaryKeyID());
		AppField[] values = records.getFields();
		for (records.moveFirst(); !records.getEOF(); records.moveNext()) {
			String[] row = new String[fields.length + attributes.length + 1];
			for (int i = 0; i < attributes.length; i++) {
				row[fields.length + i] = values[i].getString();
			}
			for (int i = 0; i < fields.length; i++) {
				row[i] = text(ei, row, fields.length, fields[i].getPath());
			}
			row[row.length - 1] = row[fields.length + key];
			rows.add(row);
		}
		return rows;
	}

	/**
	 * The value at the end of the path: an attribute of the record, then attributes of the records
	 * the references lead to; "" where a value is missing.
	 */
	private static String text(AppEntityInfo ei, String[] row, int offset, AppOID[] path) {
		AppAttributeInfo[] attributes = ei.getAttributes();
		int i = indexOf(attributes, path[0]);
		String value = i < 0 ? null : row[offset + i];
		for (int step = 1; step < path.length && value != null; step++) {
			AppEntityInfo to = attributes[i].getEntityToInfo();
			AppAttributeInfo[] toAttributes = to.getAttributes();
			AppWhere where = new AppWhere();
			where.addCondition(toAttributes[indexOf(toAttributes, to.getPrimaryKeyID())].toString(), value);
			AppRecordset target = new AppEntityHome(to).find(null, where).getRecordset();
			i = indexOf(toAttributes, path[step]);
			value = target.getEOF() || i < 0 ? null : target.getField(i).getString();
			attributes = toAttributes;
		}
		return value == null ? "" : value;
	}

	private static int indexOf(AppAttributeInfo[] attributes, AppOID id) {
		for (int i = 0; i < attributes.length; i++) {
			if (attributes[i].getID().equals(id)) {
				return i;
			}
		}
		return -1;
	}

	private static String[] texts(String[] row, int count) {
		String[] texts = new String[count];
		System.arraycopy(row, 0, texts, 0, count);
		return texts;
	}

	/**
	 * Adds the rows whose parent is the given key (the roots: no parent, or one not listed) below the
	 * item, or at the top of the tree.
	 */
	private static void addChildren(Tree tree, TreeItem parentItem, String parentKey, List<String[]> rows, int parent, int count) {
		for (String[] row : rows) {
			String key = row[parent];
			boolean root = key == null || !listed(rows, key);
			if (parentKey == null ? root : parentKey.equals(key)) {
				TreeItem item = parentItem == null ? new TreeItem(tree, SWT.NONE) : new TreeItem(parentItem, SWT.NONE);
				item.setText(texts(row, count));
				item.setData(new AppOID(row[row.length - 1]));
				addChildren(tree, item, row[row.length - 1], rows, parent, count);
			}
		}
	}

	private static boolean listed(List<String[]> rows, String key) {
		for (String[] row : rows) {
			if (key.equals(row[row.length - 1])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The views are chosen in the view selector; their columns are those of the server data.
	 */
	public void customize() {
		AppMessageBox.showInformation("Customize", "The columns of the views are those of the server data.");
	}

	private Item[] selection() {
		if (table != null) {
			return table.getSelection();
		}
		return tree != null ? tree.getSelection() : new Item[0];
	}

	public AppOID[] getSelectedItems() {
		Item[] items = selection();
		AppOID[] oids = new AppOID[items.length];
		for (int i = 0; i < items.length; i++) {
			oids[i] = (AppOID) items[i].getData();
		}
		return oids;
	}

	/**
	 * The items next to the one selected item: in the table, or among its siblings in the tree.
	 */
	private Item[] siblings() {
		Item[] items = selection();
		if (items.length != 1) {
			return new Item[0];
		}
		if (table != null) {
			return table.getItems();
		}
		TreeItem parent = ((TreeItem) items[0]).getParentItem();
		return parent == null ? tree.getItems() : parent.getItems();
	}

	public AppOID getPreviousID() {
		Item[] siblings = siblings();
		for (int i = 1; i < siblings.length; i++) {
			if (siblings[i] == selection()[0]) {
				return (AppOID) siblings[i - 1].getData();
			}
		}
		return null;
	}

	public AppOID getNextID() {
		Item[] siblings = siblings();
		for (int i = 0; i + 1 < siblings.length; i++) {
			if (siblings[i] == selection()[0]) {
				return (AppOID) siblings[i + 1].getData();
			}
		}
		return null;
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The ids of the selected records.
	 */
	public ISelection getSelection() {
		return new StructuredSelection(getSelectedItems());
	}

	/**
	 * Selects the records whose ids the structured selection holds.
	 */
	public void setSelection(ISelection selection) {
		List<?> oids = selection instanceof StructuredSelection ? ((StructuredSelection) selection).toList() : new ArrayList<Object>();
		if (table != null) {
			table.deselectAll();
			TableItem[] items = table.getItems();
			for (int i = 0; i < items.length; i++) {
				if (oids.contains(items[i].getData())) {
					table.select(i);
				}
			}
		} else if (tree != null) {
			List<TreeItem> selected = new ArrayList<TreeItem>();
			collect(tree.getItems(), oids, selected);
			tree.setSelection(selected.toArray(new TreeItem[selected.size()]));
		}
		fireSelectionChanged();
	}

	private static void collect(TreeItem[] items, List<?> oids, List<TreeItem> selected) {
		for (int i = 0; i < items.length; i++) {
			if (oids.contains(items[i].getData())) {
				selected.add(items[i]);
			}
			collect(items[i].getItems(), oids, selected);
		}
	}

	private void fireSelectionChanged() {
		SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
		ISelectionChangedListener[] all = listeners.toArray(new ISelectionChangedListener[listeners.size()]);
		for (int i = 0; i < all.length; i++) {
			all[i].selectionChanged(event);
		}
	}

	private class Selection extends SelectionAdapter {
		public void widgetSelected(SelectionEvent e) {
			fireSelectionChanged();
		}
	}

	public void selectAll() {
		if (table != null) {
			table.selectAll();
		} else if (tree != null) {
			tree.selectAll();
		}
	}

	/**
	 * Copies the selected rows to the clipboard as text: the columns separated by tabs, one row a
	 * line.
	 */
	public void editCopy() {
		Item[] items = selection();
		int columns = table != null ? table.getColumnCount() : tree != null ? tree.getColumnCount() : 0;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			for (int c = 0; c < columns; c++) {
				sb.append(c > 0 ? "\t" : "").append(items[i] instanceof TableItem ? ((TableItem) items[i]).getText(c) : ((TreeItem) items[i]).getText(c));
			}
			sb.append(System.getProperty("line.separator"));
		}
		if (sb.length() > 0) {
			Clipboard clipboard = new Clipboard(control.getDisplay());
			clipboard.setContents(new Object[] { sb.toString() }, new Transfer[] { TextTransfer.getInstance() });
			clipboard.dispose();
		}
	}

	public void editPaste() {
		readOnly("Paste");
	}

	public void openMultipleUpdate(int mode) {
		readOnly("Update Multiple");
	}

	public void removeItems(int mode) {
		readOnly("Delete");
	}

	public void moveUp() {
		readOnly("Move Up");
	}

	public void moveDown() {
		readOnly("Move Down");
	}

	private static void readOnly(String function) {
		AppMessageBox.showInformation(function, "The records of the server data are read-only.");
	}

	/**
	 * A tree with an item that has children has groups.
	 */
	public boolean hasGroups() {
		TreeItem[] items = tree == null ? new TreeItem[0] : tree.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].getItemCount() > 0) {
				return true;
			}
		}
		return false;
	}

	public void expand() {
		setExpanded(tree == null ? new TreeItem[0] : tree.getItems(), true);
	}

	public void collapse() {
		setExpanded(tree == null ? new TreeItem[0] : tree.getItems(), false);
	}

	private static void setExpanded(TreeItem[] items, boolean expanded) {
		for (int i = 0; i < items.length; i++) {
			items[i].setExpanded(expanded);
			setExpanded(items[i].getItems(), expanded);
		}
	}
}

/* Part of the stand-ins, not a class of the vendor framework: the plain viewer of the data views (entities.properties names it for table and tree views): a table of the view's records, or a tree of them by the entity's parent attribute, one column per field of the view; the rows of a sortable view in the order of the entity's ordering attribute. Edits (paste, delete, update multiple, move up and down) change the stand-in server's records. */
package com.hp.ifc.ui;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.ServerData;
import com.hp.ifc.rep.views.AppFieldInfo;
import com.hp.ifc.rep.views.AppViewInfo;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.types.AppColor;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.print.AppViewReport;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.IAppEntitySet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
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
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class AppEntitySetViewer extends Composite implements IAppDataViewer, IAppEntitySetControl, IExpandableDataView,
		IAppExportable, IAppPrintable, ISelectionProvider {

	/** The records last copied: their entity and ids (one clipboard for the whole client). */
	private static AppEntityInfo copiedEntity;
	private static List<AppOID> copiedIDs = new ArrayList<AppOID>();

	private final List<ISelectionChangedListener> listeners = new ArrayList<ISelectionChangedListener>();
	private IAppViewInfo viewInfo;
	private IAppEntitySet entitySet;
	/** Limits the records read; null for all. */
	private AppWhere where;
	/** Told the status text (event.data) after each load and selection change. */
	private Listener statusListener;
	/** The table or the tree that shows the records, once loaded. */
	private Table table;
	private Tree tree;
	private int recordCount;

	public AppEntitySetViewer(Composite parent) {
		this(parent, SWT.NONE);
	}

	public AppEntitySetViewer(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
	}

	public Control getControl() {
		return this;
	}

	public IAppViewInfo getViewInfo() {
		return viewInfo;
	}

	public void setViewInfo(IAppViewInfo viewInfo) {
		this.viewInfo = viewInfo;
	}

	void setWhere(AppWhere where) {
		this.where = where;
	}

	void setOnStatusTextChanged(Listener listener) {
		this.statusListener = listener;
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
		return false;
	}

	/**
	 * Reads the records of the view's entity and shows them: in a tree by the parent attribute for a
	 * tree view of an entity that has one, else in a table. Nothing is shown when the object model
	 * does not have the entity.
	 */
	public void load() {
		Control[] old = getChildren();
		for (int i = 0; i < old.length; i++) {
			old[i].dispose();
		}
		table = null;
		tree = null;
		entitySet = null;
		recordCount = 0;
		AppEntityInfo ei = getEntityInfo();
		if (ei != null) {
			AppFieldInfo[] fields = columns();
			entitySet = new AppEntityHome(ei).find(null, where);
			List<String[]> rows = rows(ei, entitySet.getRecordset(), fields);
			recordCount = rows.size();
			int parent = ei.getParentAttributeID() == null ? -1 : indexOf(ei.getAttributes(), ei.getParentAttributeID());
			if (viewInfo.getType() == 2 && parent >= 0) {
				tree = new Tree(this, SWT.MULTI | SWT.FULL_SELECTION);
				tree.setHeaderVisible(true);
				for (int i = 0; i < fields.length; i++) {
					new TreeColumn(tree, SWT.NONE).setText(header(ei, fields[i]));
				}
				addChildren(tree, null, null, rows, fields.length + parent, fields.length);
				packColumns();
				tree.addSelectionListener(new Selection());
			} else {
				table = new Table(this, SWT.MULTI | SWT.FULL_SELECTION);
				table.setHeaderVisible(true);
				for (int i = 0; i < fields.length; i++) {
					new TableColumn(table, SWT.NONE).setText(header(ei, fields[i]));
				}
				if (viewInfo instanceof ISortableViewInfo && ei.getOrderingAttributeID() != null) {
					sortByOrder(rows, fields.length + indexOf(ei.getAttributes(), ei.getOrderingAttributeID()));
				}
				for (String[] row : rows) {
					TableItem item = new TableItem(table, SWT.NONE);
					item.setText(texts(row, fields.length));
					item.setData(new AppOID(row[row.length - 1]));
					item.setBackground(color(ei.getAttributes(), row, fields.length));
				}
				packColumns();
				table.addSelectionListener(new Selection());
			}
		}
		layout(true);
		fireSelectionChanged();
	}

	/** Sizes the columns to their texts. */
	private void packColumns() {
		for (int i = 0; table != null && i < table.getColumnCount(); i++) {
			table.getColumn(i).pack();
		}
		for (int i = 0; tree != null && i < tree.getColumnCount(); i++) {
			tree.getColumn(i).pack();
		}
	}

	private static void sortByOrder(List<String[]> rows, final int order) {
		Collections.sort(rows, new Comparator<String[]>() {
			public int compare(String[] a, String[] b) {
				return Double.compare(number(a[order]), number(b[order]));
			}
		});
	}

	private static double number(String value) {
		try {
			return Double.parseDouble(value);
		} catch (RuntimeException e) {
			return Double.MAX_VALUE;
		}
	}

	/**
	 * The view's fields; for a view without any, those of defaultColumns.
	 */
	private AppFieldInfo[] columns() {
		AppFieldInfo[] fields = viewInfo instanceof AppViewInfo ? ((AppViewInfo) viewInfo).getFields() : new AppFieldInfo[0];
		return fields.length > 0 ? fields : defaultColumns(getEntityInfo());
	}

	/**
	 * Each attribute of the field selector except the primary key, a reference shown by its entity's
	 * default show attribute.
	 */
	private static AppFieldInfo[] defaultColumns(AppEntityInfo ei) {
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
	 * The names of the field's attributes joined by '.', e.g. "parent.number".
	 */
	private static String path(AppEntityInfo ei, AppFieldInfo field) {
		StringBuilder sb = new StringBuilder();
		AppOID[] ids = field.getPath();
		for (int step = 0; step < ids.length && ei != null; step++) {
			AppAttributeInfo[] attributes = ei.getAttributes();
			int i = indexOf(attributes, ids[step]);
			if (i < 0) {
				return field.toString();
			}
			// toString() is the attribute's name
			sb.append(step > 0 ? "." : "").append(attributes[i].toString());
			ei = attributes[i].getEntityToInfo();
		}
		return sb.toString();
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

	/**
	 * The colour that the record's attribute "color" names (RRGGBB in hex), through the colour
	 * provider; null (the table's own) when the entity has no such attribute or the value is empty.
	 */
	private static Color color(AppAttributeInfo[] attributes, String[] row, int offset) {
		for (int i = 0; i < attributes.length; i++) {
			// toString() is the attribute's name
			if (attributes[i].toString().equals("color") && row[offset + i] != null) {
				return AppUIManager.getColorProvider().getColor(new AppColor(Integer.parseInt(row[offset + i], 16)));
			}
		}
		return null;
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
	 * Lets the user choose the columns of the view, then keeps the changed view as a user view of
	 * the data view manager and shows it.
	 */
	public void customize() {
		if (!(viewInfo instanceof AppViewInfo) || getEntityInfo() == null) {
			return;
		}
		List<AppFieldInfo> all = new ArrayList<AppFieldInfo>(Arrays.asList(columns()));
		List<String> paths = new ArrayList<String>();
		for (AppFieldInfo field : all) {
			paths.add(field.toString());
		}
		int shown = all.size();
		for (AppFieldInfo field : defaultColumns(getEntityInfo())) {
			if (!paths.contains(field.toString())) {
				all.add(field);
			}
		}
		ColumnsDialog dialog = new ColumnsDialog(getShell(), viewInfo.toString(), all, shown);
		if (dialog.open() == Dialog.OK) {
			((AppViewInfo) viewInfo).setFields(dialog.chosen.toArray(new AppFieldInfo[dialog.chosen.size()]));
			AppUIManager.getDataViewManager().saveView(false, viewInfo);
			load();
		}
	}

	/**
	 * A list of columns with check boxes, the chosen ones first; OK needs at least one chosen.
	 */
	private class ColumnsDialog extends Dialog {

		private final String viewName;
		private final List<AppFieldInfo> fields;
		private final int shown;
		private final List<AppFieldInfo> chosen = new ArrayList<AppFieldInfo>();
		private Table list;

		ColumnsDialog(Shell shell, String viewName, List<AppFieldInfo> fields, int shown) {
			super(shell);
			this.viewName = viewName;
			this.fields = fields;
			this.shown = shown;
		}

		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText("Customize View - " + viewName);
		}

		protected Control createDialogArea(Composite parent) {
			Composite area = (Composite) super.createDialogArea(parent);
			new Label(area, SWT.NONE).setText("Columns shown:");
			list = new Table(area, SWT.CHECK | SWT.BORDER | SWT.SINGLE);
			list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			for (int i = 0; i < fields.size(); i++) {
				TableItem item = new TableItem(list, SWT.NONE);
				item.setText(path(getEntityInfo(), fields.get(i)));
				item.setChecked(i < shown);
			}
			list.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					getButton(OK).setEnabled(checked().size() > 0);
				}
			});
			return area;
		}

		private List<AppFieldInfo> checked() {
			List<AppFieldInfo> result = new ArrayList<AppFieldInfo>();
			for (int i = 0; i < fields.size(); i++) {
				if (list.getItem(i).getChecked()) {
					result.add(fields.get(i));
				}
			}
			return result;
		}

		protected void okPressed() {
			chosen.addAll(checked());
			super.okPressed();
		}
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

	/**
	 * Tells the selection listeners, and the status listener the number of records and of those
	 * selected, e.g. "5 records, 2 selected".
	 */
	private void fireSelectionChanged() {
		SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
		ISelectionChangedListener[] all = listeners.toArray(new ISelectionChangedListener[listeners.size()]);
		for (int i = 0; i < all.length; i++) {
			all[i].selectionChanged(event);
		}
		if (statusListener != null) {
			int selected = selection().length;
			Event status = new Event();
			status.widget = this;
			status.display = getDisplay();
			status.data = recordCount + (recordCount == 1 ? " record" : " records") + (selected > 0 ? ", " + selected + " selected" : "");
			statusListener.handleEvent(status);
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
		fireSelectionChanged();
	}

	/**
	 * Copies the selected rows to the clipboard as text (the columns separated by tabs, one row a
	 * line) and remembers the records for editPaste.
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
			Clipboard clipboard = new Clipboard(getDisplay());
			clipboard.setContents(new Object[] { sb.toString() }, new Transfer[] { TextTransfer.getInstance() });
			clipboard.dispose();
			copiedEntity = getEntityInfo();
			copiedIDs = Arrays.asList(getSelectedItems());
		}
	}

	/**
	 * Adds a copy of each record last copied from this entity, under a new id, and selects the
	 * copies.
	 */
	public void editPaste() {
		AppEntityInfo ei = getEntityInfo();
		if (ei == null || !ei.equals(copiedEntity) || copiedIDs.isEmpty()) {
			AppMessageBox.showInformation("Paste", "No records of this view were copied.");
			return;
		}
		List<String[]> records = ServerData.getRecords(ei, null);
		int key = indexOf(ei.getAttributes(), ei.getPrimaryKeyID());
		long next = 1;
		for (String[] record : records) {
			next = Math.max(next, Long.parseLong(record[key]) + 1);
		}
		List<AppOID> pasted = new ArrayList<AppOID>();
		for (String[] record : new ArrayList<String[]>(records)) {
			if (copiedIDs.contains(new AppOID(record[key]))) {
				String[] copy = record.clone();
				copy[key] = String.valueOf(next++);
				records.add(copy);
				pasted.add(new AppOID(copy[key]));
			}
		}
		if (store(records, "Paste")) {
			setSelection(new StructuredSelection(pasted));
		}
	}

	/**
	 * Sets one attribute of the selected records to a value the user gives.
	 */
	public void openMultipleUpdate(int mode) {
		final AppEntityInfo ei = getEntityInfo();
		final AppOID[] selected = getSelectedItems();
		if (ei == null || selected.length == 0) {
			return;
		}
		final AppAttributeInfo[] attributes = ei.getAttributes();
		final int key = indexOf(attributes, ei.getPrimaryKeyID());
		Dialog dialog = new Dialog(getShell()) {
			private Combo attribute;
			private Text value;

			protected void configureShell(Shell shell) {
				super.configureShell(shell);
				shell.setText("Update Multiple - " + selected.length + " records");
			}

			protected Control createDialogArea(Composite parent) {
				Composite area = (Composite) super.createDialogArea(parent);
				((GridLayout) area.getLayout()).numColumns = 2;
				new Label(area, SWT.NONE).setText("Attribute:");
				attribute = new Combo(area, SWT.READ_ONLY);
				for (int i = 0; i < attributes.length; i++) {
					if (i != key) {
						attribute.add(attributes[i].toString());
					}
				}
				attribute.select(0);
				new Label(area, SWT.NONE).setText("Value:");
				value = new Text(area, SWT.BORDER);
				value.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
				return area;
			}

			protected void okPressed() {
				List<String[]> records = ServerData.getRecords(ei, null);
				int index = attribute.getSelectionIndex() < key ? attribute.getSelectionIndex() : attribute.getSelectionIndex() + 1;
				String text = value.getText().trim().length() == 0 ? null : value.getText().trim();
				for (String[] record : records) {
					if (Arrays.asList(selected).contains(new AppOID(record[key]))) {
						record[index] = text;
					}
				}
				super.okPressed();
				if (store(records, "Update Multiple")) {
					setSelection(new StructuredSelection(selected));
				}
			}
		};
		dialog.open();
	}

	/**
	 * Deletes the selected records once the user confirms.
	 */
	public void removeItems(int mode) {
		AppEntityInfo ei = getEntityInfo();
		AppOID[] selected = getSelectedItems();
		if (ei == null || selected.length == 0
				|| !MessageDialog.openConfirm(getShell(), "Delete", "Delete the " + selected.length + " selected records?")) {
			return;
		}
		try {
			ServerData.deleteRecords(ei, selected);
		} catch (IOException e) {
			AppMessageBox.showError("Delete", e);
			return;
		}
		load();
	}

	public void moveUp() {
		move(getPreviousID());
	}

	public void moveDown() {
		move(getNextID());
	}

	/**
	 * Swaps the ordering values of the selected record and its neighbour, in a sortable view.
	 */
	private void move(AppOID neighbour) {
		AppEntityInfo ei = getEntityInfo();
		AppOID[] selected = getSelectedItems();
		if (ei == null || ei.getOrderingAttributeID() == null || neighbour == null || selected.length != 1) {
			return;
		}
		List<String[]> records = ServerData.getRecords(ei, null);
		int key = indexOf(ei.getAttributes(), ei.getPrimaryKeyID());
		int order = indexOf(ei.getAttributes(), ei.getOrderingAttributeID());
		String[] a = null;
		String[] b = null;
		for (String[] record : records) {
			if (selected[0].equals(new AppOID(record[key]))) {
				a = record;
			} else if (neighbour.equals(new AppOID(record[key]))) {
				b = record;
			}
		}
		String swap = a[order];
		a[order] = b[order];
		b[order] = swap;
		if (store(records, "Move")) {
			setSelection(new StructuredSelection(selected));
		}
	}

	/**
	 * Writes the entity's records and shows them again; false (after an error box) when they cannot
	 * be written.
	 */
	private boolean store(List<String[]> records, String function) {
		try {
			ServerData.setRecords(getEntityInfo(), records);
		} catch (IOException e) {
			AppMessageBox.showError(function, e);
			return false;
		}
		load();
		return true;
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
		packColumns();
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

	public void print(boolean showDialog) {
		new AppViewReport(getShell(), this).print(showDialog);
	}

	public boolean getEnablePrintPreview() {
		return true;
	}

	public void preview() {
		new AppViewReport(getShell(), this).preview();
	}
}

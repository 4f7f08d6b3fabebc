/* Stand-in for the vendor framework's com.hp.ifc.ui.fld.AppComboBoxField: a labelled read-only combo
 * whose entries are list items (a text and a value), filled from the records of an entity.
 * Only the members the client calls. */
package com.hp.ifc.ui.fld;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntitySet;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class AppComboBoxField extends AppLabeledField {

	/**
	 * One entry: the text shown and the value it stands for.
	 */
	public static class ListItem {
		private final String text;
		private final Object value;

		public ListItem(String text, Object value) {
			this.text = text;
			this.value = value;
		}

		public Object getValue() {
			return value;
		}

		public String toString() {
			return text == null ? "" : text;
		}
	}

	private final List<ListItem> items = new ArrayList<ListItem>();
	private final Control listControl;
	private AppEntityInfo entityInfo;

	public AppComboBoxField(AppSession session, Composite parent, int style) {
		super(parent, style, 2);
		listControl = createListControl();
		listControl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}

	/**
	 * Sorts the items by their text, in the order of the default locale.
	 */
	public static void sort(ListItem[] items) {
		final Collator collator = Collator.getInstance();
		Arrays.sort(items, new Comparator<ListItem>() {
			public int compare(ListItem a, ListItem b) {
				return collator.compare(a.toString(), b.toString());
			}
		});
	}

	/**
	 * The entity whose records make the list; the list is loaded at once.
	 */
	public void setEntityInfo(AppEntityInfo entityInfo) {
		checkWidget();
		this.entityInfo = entityInfo;
		initList();
	}

	/**
	 * Loads the list again: one item per record of the entity, its default show attribute as text
	 * and its primary key as value, sorted by text.
	 */
	public void initList() {
		checkWidget();
		items.clear();
		if (entityInfo != null) {
			AppAttributeSelection selection = new AppAttributeSelection();
			selection.putValue(entityInfo.getPrimaryKeyID());
			selection.putValue(entityInfo.getDefaultShowAttributeID());
			IAppEntitySet set = AppUIManager.getEntityHome(entityInfo.getID().longValue()).find(selection,
					new AppWhere());
			if (set != null) {
				AppRecordset records = set.getRecordset();
				if (records != null && !records.getBOF()) {
					records.moveFirst();
					AppField[] fields = records.getFields();
					for (; !records.getEOF(); records.moveNext())
						items.add(new ListItem(fields[1].getString(), new AppOID(fields[0].getLong())));
				}
			}
		}
		ListItem[] sorted = items.toArray(new ListItem[items.size()]);
		sort(sorted);
		items.clear();
		items.addAll(Arrays.asList(sorted));
		fillList(sorted);
	}

	/**
	 * The list item at the index.
	 */
	public Object getItem(int index) {
		checkWidget();
		return items.get(index);
	}

	/**
	 * The values of all list items, in list order.
	 */
	public Object[] getItems() {
		checkWidget();
		Object[] values = new Object[items.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = items.get(i).getValue();
		return values;
	}

	/**
	 * Called once from the constructor to make the control that shows the list.
	 */
	Control createListControl() {
		return new Combo(this, SWT.READ_ONLY | SWT.DROP_DOWN);
	}

	void fillList(ListItem[] sorted) {
		Combo combo = (Combo) listControl;
		combo.removeAll();
		for (int i = 0; i < sorted.length; i++)
			combo.add(sorted[i].toString());
	}

	Control getListControl() {
		return listControl;
	}
}

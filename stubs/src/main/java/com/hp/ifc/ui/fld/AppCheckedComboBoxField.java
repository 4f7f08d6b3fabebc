/* Stand-in for the vendor framework's com.hp.ifc.ui.fld.AppCheckedComboBoxField: a labelled list of the
 * combo's items, each with a check box. Only the members the client calls. */
package com.hp.ifc.ui.fld;

import com.hp.ifc.wf.AppSession;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class AppCheckedComboBoxField extends AppComboBoxField {
	public AppCheckedComboBoxField(AppSession session, Composite parent, int style) {
		super(session, parent, style);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.heightHint = 100;
		getListControl().setLayoutData(gd);
	}

	/**
	 * Indexes of the checked items, in list order.
	 */
	public int[] getCheckedIndexes() {
		checkWidget();
		TableItem[] rows = ((Table) getListControl()).getItems();
		List<Integer> checked = new ArrayList<Integer>();
		for (int i = 0; i < rows.length; i++)
			if (rows[i].getChecked())
				checked.add(Integer.valueOf(i));
		int[] indexes = new int[checked.size()];
		for (int i = 0; i < indexes.length; i++)
			indexes[i] = checked.get(i).intValue();
		return indexes;
	}

	Control createListControl() {
		return new Table(this, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL);
	}

	void fillList(ListItem[] sorted) {
		Table table = (Table) getListControl();
		table.removeAll();
		for (int i = 0; i < sorted.length; i++) {
			TableItem row = new TableItem(table, SWT.NONE);
			row.setText(sorted[i].toString());
		}
	}
}

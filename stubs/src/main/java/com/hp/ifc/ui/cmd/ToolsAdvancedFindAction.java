/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.ToolsAdvancedFindAction: the "Advanced Find"
 * action for the provider's entity: asks for a field and a value, finds the entity's records whose
 * field holds the value (ignoring case) and selects them in the provider's view, which gets the focus. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.IAppDataViewer;
import com.hp.ifc.ui.IAppEntityInfoProvider;
import com.hp.ifc.ui.IAppEntitySetControl;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppEntityHome;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ToolsAdvancedFindAction extends Action {
	private final IAppEntityInfoProvider provider;

	public ToolsAdvancedFindAction(IAppEntityInfoProvider provider) {
		super("Advanced &Find...");
		this.provider = provider;
		setToolTipText("Find items by their fields");
		setImageDescriptor(CmdSupport.image("Find"));
	}

	public void run() {
		AppEntityInfo info = provider.getEntityInfo();
		IAppEntitySetControl control = provider.getEntitySetControl();
		if (info == null || control == null) {
			AppMessageBox.showInformation("Advanced Find", "Choose a view of records first.");
			return;
		}
		FindDialog dialog = new FindDialog(CmdSupport.activeShell(), info);
		if (dialog.open() != Window.OK)
			return;
		AppOID[] found = find(info, dialog.field, dialog.value);
		if (found.length == 0) {
			AppMessageBox.showInformation("Advanced Find", "No " + info.getText() + " has " + dialog.field + " \"" + dialog.value + "\".");
		} else if (control instanceof ISelectionProvider) {
			((ISelectionProvider) control).setSelection(new StructuredSelection(found));
			if (control instanceof IAppDataViewer)
				((IAppDataViewer) control).getControl().setFocus();
		}
	}

	/**
	 * The ids of the entity's records whose field holds the value, ignoring case.
	 */
	static AppOID[] find(AppEntityInfo info, String field, String value) {
		AppWhere where = new AppWhere();
		where.addCondition(field, value);
		AppRecordset records = new AppEntityHome(info).find(null, where).getRecordset();
		AppAttributeInfo[] attributes = info.getAttributes();
		int key = 0;
		while (!attributes[key].getID().equals(info.getPrimaryKeyID()))
			key++;
		List<AppOID> oids = new ArrayList<AppOID>();
		for (records.moveFirst(); !records.getEOF(); records.moveNext())
			oids.add(new AppOID(records.getField(key).getString()));
		return oids.toArray(new AppOID[oids.size()]);
	}

	/**
	 * Asks for the field (an attribute the field selector offers, not the primary key) and the value.
	 */
	private static class FindDialog extends Dialog {
		private final AppEntityInfo info;
		private final List<String> fields = new ArrayList<String>();
		private Combo fieldCombo;
		private Text valueText;
		String field;
		String value;

		FindDialog(Shell parent, AppEntityInfo info) {
			super(parent);
			this.info = info;
			AppAttributeInfo[] attributes = info.getAttributes();
			for (int i = 0; i < attributes.length; i++)
				if (attributes[i].isShowInFieldSelector() && !attributes[i].getID().equals(info.getPrimaryKeyID()))
					fields.add(attributes[i].toString());
		}

		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText("Advanced Find - " + info.getText());
		}

		protected Control createDialogArea(Composite parent) {
			Composite area = (Composite) super.createDialogArea(parent);
			area.setLayout(new GridLayout(2, false));
			new Label(area, SWT.NONE).setText("Field:");
			fieldCombo = new Combo(area, SWT.READ_ONLY | SWT.DROP_DOWN);
			fieldCombo.setItems(fields.toArray(new String[fields.size()]));
			fieldCombo.select(0);
			new Label(area, SWT.NONE).setText("Value:");
			valueText = new Text(area, SWT.BORDER | SWT.SINGLE);
			GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
			gd.widthHint = 240;
			valueText.setLayoutData(gd);
			valueText.setFocus();
			return area;
		}

		protected void okPressed() {
			field = fieldCombo.getText();
			value = valueText.getText().trim();
			super.okPressed();
		}
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.ui.fld.AppChooseFolderField: a labelled text field for a
 * folder path with a button that opens the folder chooser. Only the members the client calls. */
package com.hp.ifc.ui.fld;

import com.hp.ifc.wf.AppSession;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Text;

public class AppChooseFolderField extends AppEditField {
	private final Button browse;
	private String initialFolder;

	public AppChooseFolderField(AppSession session, Composite parent, int style) {
		super(parent, style, 3);
		browse = new Button(this, SWT.PUSH);
		browse.setText("...");
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				chooseFolder();
			}
		});
	}

	public Text getEdit() {
		checkWidget();
		return textControl();
	}

	/**
	 * The folder the chooser opens in when the field is empty.
	 */
	public void setInitialFolder(String folder) {
		checkWidget();
		this.initialFolder = folder;
	}

	public void setReadonly(boolean readonly) {
		super.setReadonly(readonly);
		browse.setEnabled(!readonly);
	}

	private void chooseFolder() {
		DirectoryDialog dlg = new DirectoryDialog(getShell());
		String current = getValueAsString();
		dlg.setFilterPath((current != null && current.length() != 0) ? current : initialFolder);
		String folder = dlg.open();
		if (folder != null)
			setValue(folder);
	}
}

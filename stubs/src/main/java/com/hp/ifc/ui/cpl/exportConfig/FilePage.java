/* Part of the stand-in for the vendor framework's com.hp.ifc.ui.cpl.exportConfig wizards: the page that
 * asks for the settings file. */
package com.hp.ifc.ui.cpl.exportConfig;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

class FilePage extends WizardPage {
	/** The server's table of general settings, which the wizards export and import. */
	static final String SETTINGS = "settings.txt";

	private final int dialogStyle;
	private Text file;

	/**
	 * dialogStyle is SWT.SAVE or SWT.OPEN, for the file chooser.
	 */
	FilePage(String title, String description, int dialogStyle) {
		super("file", title, null);
		this.dialogStyle = dialogStyle;
		setDescription(description);
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		Composite area = new Composite(parent, SWT.NONE);
		area.setLayout(new GridLayout(3, false));
		new Label(area, SWT.NONE).setText("File:");
		file = new Text(area, SWT.BORDER | SWT.SINGLE);
		file.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		file.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setErrorMessage(null);
				setPageComplete(getFileName().length() != 0);
			}
		});
		Button browse = new Button(area, SWT.PUSH);
		browse.setText("Browse...");
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog dlg = new FileDialog(getShell(), dialogStyle);
				dlg.setFilterExtensions(new String[] { "*.xml", "*.*" });
				dlg.setFileName(getFileName());
				String name = dlg.open();
				if (name != null)
					file.setText(name);
			}
		});
		setControl(area);
	}

	String getFileName() {
		return file.getText().trim();
	}
}

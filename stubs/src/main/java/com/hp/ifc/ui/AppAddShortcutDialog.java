/* Stand-in for the vendor framework's com.hp.ifc.ui.AppAddShortcutDialog: asks for the caption and the target (web address or file) of a shortcut. Only the members the client calls. */
package com.hp.ifc.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AppAddShortcutDialog extends Dialog {

	/**
	 * The same dialog for an existing shortcut, with its caption and target filled in.
	 */
	public static class PropertiesDialog extends AppAddShortcutDialog {

		public PropertiesDialog(Shell parent, String name, String target) {
			super(parent, "Shortcut Properties", name, target);
		}
	}

	private final String title;
	private String name;
	private String target;
	private Text nameText;
	private Text targetText;

	public AppAddShortcutDialog(Shell parent) {
		this(parent, "Add Shortcut", "", "");
	}

	private AppAddShortcutDialog(Shell parent, String title, String name, String target) {
		super(parent);
		this.title = title;
		this.name = name;
		this.target = target;
	}

	/** The caption entered. */
	public String getName() {
		return name;
	}

	/** The web address or file name entered. */
	public String getTarget() {
		return target;
	}

	/** The shortcut entered; its data is the target text. */
	public AppShortcut getShortcut() {
		return new AppShortcut(name, target);
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(3, false));

		new Label(area, SWT.NONE).setText("Name:");
		nameText = new Text(area, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		gd.widthHint = convertWidthInCharsToPixels(50);
		nameText.setLayoutData(gd);
		nameText.setText(name != null ? name : "");

		new Label(area, SWT.NONE).setText("Target:");
		targetText = new Text(area, SWT.BORDER);
		targetText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		targetText.setText(target != null ? target : "");

		Button browse = new Button(area, SWT.PUSH);
		browse.setText("Browse...");
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog fd = new FileDialog(getShell(), SWT.OPEN);
				String file = fd.open();
				if (file != null)
					targetText.setText(file);
			}
		});

		ModifyListener check = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateOK();
			}
		};
		nameText.addModifyListener(check);
		targetText.addModifyListener(check);
		return area;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		updateOK();
	}

	protected void okPressed() {
		name = nameText.getText().trim();
		target = targetText.getText().trim();
		super.okPressed();
	}

	/** OK needs a caption and a target. */
	private void updateOK() {
		if (getOKButton() != null)
			getOKButton().setEnabled(nameText.getText().trim().length() > 0 && targetText.getText().trim().length() > 0);
	}
}

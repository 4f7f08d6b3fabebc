/* Stand-in for the vendor framework's com.hp.ifc.ui.AppWizardDialog: a JFace wizard dialog. Only the members the client calls. */
package com.hp.ifc.ui;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class AppWizardDialog extends WizardDialog {

	public AppWizardDialog(Shell parent, IWizard wizard) {
		super(parent, wizard);
	}
}

/*
 * Workbench action that opens an AppWizardDialog driven by an AppACES_ImportPageMediator over the
 * window's shell. Each run builds a fresh dialog and mediator, so nothing from an earlier run is
 * reused. The label and the 16-pixel image come from the shared providers.
 */
package com.hp.sd.eclipse.actions;

import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.AppWizardDialog;
import com.hp.ifc.ui.cpl.exportConfig.AppACES_ImportPageMediator;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class FileAcesImportWizard 
	extends Action 
	implements ActionFactory.IWorkbenchAction {
    public static final String ID =
        "com.hp.sd.eclipse.actions.file.acesImport";

    /**
     * Held only to supply the parent shell when run opens the dialog, which is why dispose has
     * nothing to release.
     */
    private IWorkbenchWindow workbenchWindow;
    
	public FileAcesImportWizard(IWorkbenchWindow window) {
		super();

	    workbenchWindow = window;

		setId(ID);
		setText(AppUIManager.getLabelProvider().getLabelText(281479311393255L));
		setImageDescriptor(AppUIManager.getImageProvider().getImageDescriptor("ImportMapping", 16));
	}
	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		AppWizardDialog wizardDialog =
			new AppWizardDialog(
					workbenchWindow.getShell(), new AppACES_ImportPageMediator());
		wizardDialog.open();
	}
	/* (non-Javadoc)
	 * @see org.eclipse.ui.actions.ActionFactory.IWorkbenchAction#dispose()
	 */
	public void dispose() {
		
	}
}

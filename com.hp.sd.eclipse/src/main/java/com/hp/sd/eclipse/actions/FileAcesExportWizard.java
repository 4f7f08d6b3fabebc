/*
 * Workbench action that opens an AppWizardDialog driven by an AppACES_ExportPageMediator over the
 * window's shell. Each run builds a fresh dialog and mediator, so no wizard state carries over
 * between runs. The label and the 16-pixel image come from the shared providers.
 */
package com.hp.sd.eclipse.actions;

import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.AppWizardDialog;
import com.hp.ifc.ui.cpl.exportConfig.AppACES_ExportPageMediator;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class FileAcesExportWizard 
	extends Action 
	implements ActionFactory.IWorkbenchAction {
    public static final String ID =
        "com.hp.sd.eclipse.actions.file.acesExport";

    /**
     * Held only to supply the parent shell when run opens the dialog, which is why dispose has
     * nothing to release.
     */
    private IWorkbenchWindow workbenchWindow;
    
	public FileAcesExportWizard(IWorkbenchWindow window) {
		super();
	    workbenchWindow = window;

		setId(ID);
		setText(AppUIManager.getLabelProvider().getLabelText(281479311393253L));
		setImageDescriptor(AppUIManager.getImageProvider().getImageDescriptor("ExportSettings", 16));
	}
	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		AppWizardDialog wizardDialog =
			new AppWizardDialog(
					workbenchWindow.getShell(), new AppACES_ExportPageMediator());
		wizardDialog.open();
	}
	/* (non-Javadoc)
	 * @see org.eclipse.ui.actions.ActionFactory.IWorkbenchAction#dispose()
	 */
	public void dispose() {
		
	}

}

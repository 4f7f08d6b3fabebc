/*
 * Workbench action that opens a WebApiDialog on the window's shell. Each run builds a new dialog
 * for the same fixed object id and a false flag. The label is read from the shared label provider,
 * and dispose has nothing to release.
 */
package com.hp.sd.eclipse.actions;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppUIManager;
import com.hp.sd.eclipse.dialogs.WebApiDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class FileGenerateWebAPI extends Action implements ActionFactory.IWorkbenchAction {
    public static final String ID =
        "com.hp.sd.eclipse.actions.file.webApi";
    
    private IWorkbenchWindow workbenchWindow;

    public FileGenerateWebAPI(IWorkbenchWindow window){
        this.workbenchWindow = window;
        setId(ID);
        setText(AppUIManager.getLabelProvider().getLabelText(633318800293977L));
    }

    public void run() {
        WebApiDialog dlg = new WebApiDialog(workbenchWindow.getShell(),
                new AppOID(281478385500257L), false);
        dlg.open();
    }

    public void dispose() {
    }


}

/*
 * Workbench action that asks AppDataFormManager to close all its forms. The call runs
 * synchronously on the UI thread while a busy cursor shows on the window's display. The label
 * comes from the shared label provider by numeric id.
 */
package com.hp.sd.eclipse.actions;

import com.hp.ifc.ui.AppDataFormManager;
import com.hp.ifc.ui.AppUIManager;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.IWorkbenchWindow;

public class CloseAllItemsAciton extends Action {
    public static final String ID = "com.hp.sd.eclipse.actions.file.closeAll";

    private IWorkbenchWindow window;

    public CloseAllItemsAciton(IWorkbenchWindow window) {
        super();
        this.window = window;
        setId(ID);
        setText(AppUIManager.getLabelProvider().getLabelText(
                1000226L));
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.action.Action#run()
     */
    public void run() {
        BusyIndicator.showWhile(window.getShell().getDisplay(), new Runnable() {
            public void run() {
        AppDataFormManager.closeAll();
            }
        });
}
}

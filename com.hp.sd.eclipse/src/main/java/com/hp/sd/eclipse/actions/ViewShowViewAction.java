/*
 * A workbench action that brings one target view to the front, opening it first if it is not open.
 * The constructor takes the action id, a label id, the target view id and an optional icon base
 * name.
 */
package com.hp.sd.eclipse.actions;

import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppUIManager;
import com.hp.sd.eclipse.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;

public class ViewShowViewAction extends Action implements ActionFactory.IWorkbenchAction {

    private IWorkbenchWindow workbenchWindow;
    private String targetId;

    public ViewShowViewAction(IWorkbenchWindow workbenchWindow, String id, long lcaption, String targetId, String image){
        this.workbenchWindow = workbenchWindow;
        this.targetId = targetId;
        setId(id);
        setText(AppUIManager.getLabelProvider().getLabelText(lcaption));
        // A null image leaves the action without an icon; a name such as "search" loads
        // icons/search.gif.
        if (image != null)
            setImageDescriptor(Activator.getImageDescriptor("icons/" + image + ".gif")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void run() {
        IWorkbenchPage page = workbenchWindow.getActivePage();
        // With no active page, the action does nothing.
        if (page == null)
            return;

        IViewPart targetView = page.findView(targetId);
        // findView returns null when the view is not open, so showView opens it, and a failure is
        // reported in an error box. An open view is only activated.
        if (targetView == null) {
            try {
                targetView = page.showView(targetId);
            } catch (PartInitException e) {
                AppMessageBox.showError(e);
            }
        } else {
            page.activate(targetView);
        }
    } //run()

    public void dispose() {
    }
}

/*
 * Print action for the viewer in the current entity selection. It prints only when that viewer is
 * IAppPrintable. A selection change switches the action off when the selection is missing or the
 * viewer cannot print.
 */
package com.hp.sd.eclipse.actions;

import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataViewer;
import com.hp.ifc.ui.IAppPrintable;
import com.hp.sd.eclipse.EntitySelection;
import com.hp.sd.eclipse.actions.support.EntitySelectionAwareActionSupport;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindow;

public class FilePrintAction extends EntitySelectionAwareActionSupport {
    public static final String ID = "com.hp.sd.eclipse.actions.file.print";

    public FilePrintAction(IWorkbenchWindow window) {
        super(-1, -1, IAction.AS_UNSPECIFIED);

        init(window);

        setId(ID);
        // Ties the action to the workbench print command id, so that command can invoke it.
        setActionDefinitionId("org.eclipse.ui.file.print");
        setText(AppUIManager.getLabelProvider().getLabelText(1000181L));
        setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000183L));
        setImageDescriptor(AppUIManager.getImageProvider().getImageDescriptor("commands/print"));
    }

    public void run() {
        if (selection != null) {
            IAppDataViewer viewer = selection.getDataViewer();
            // Checked again at run time; with no selection or a viewer that is not IAppPrintable,
            // run does nothing.
            if (viewer instanceof IAppPrintable) {
                ((IAppPrintable) viewer).print(false);
            }
        }
    }

    @Override
    protected void selectionChanged(EntitySelection sel) {
        super.selectionChanged(sel);

        // Only ever disables, so the state the super call left stands for printable viewers.
        if (sel == null || !(sel.getDataViewer() instanceof IAppPrintable))
            setEnabled(false);
    }

}

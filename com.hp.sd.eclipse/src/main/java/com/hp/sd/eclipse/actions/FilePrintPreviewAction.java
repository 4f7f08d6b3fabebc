/*
 * Print-preview action for the viewer in the current entity selection. A selection change switches
 * it off unless the viewer is IAppPrintable. run then previews only if that viewer also reports
 * getEnablePrintPreview as true.
 */
package com.hp.sd.eclipse.actions;

import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataViewer;
import com.hp.ifc.ui.IAppPrintable;
import com.hp.sd.eclipse.EntitySelection;
import com.hp.sd.eclipse.actions.support.EntitySelectionAwareActionSupport;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindow;

public class FilePrintPreviewAction extends EntitySelectionAwareActionSupport {
    public static final String ID = "com.hp.sd.eclipse.actions.file.printPreview";

    public FilePrintPreviewAction(IWorkbenchWindow window) {
        super(-1, -1, IAction.AS_UNSPECIFIED);

        init(window);

        setId(ID);
        setText(AppUIManager.getLabelProvider().getLabelText(1000319L));
        setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000321L));
        setImageDescriptor(AppUIManager.getImageProvider().getImageDescriptor("commands/printpreview"));
    }

    public void run() {
        if (selection != null) {
            IAppDataViewer viewer = selection.getDataViewer();
            // Enablement looks only at IAppPrintable, so the action can be enabled yet do nothing
            // here for a viewer whose print preview is off.
            if (viewer instanceof IAppPrintable)
                if (((IAppPrintable) viewer).getEnablePrintPreview())
                    ((IAppPrintable) viewer).preview();
        }
    }

    @Override
    protected void selectionChanged(EntitySelection sel) {
        super.selectionChanged(sel);

        // Only ever disables; the super call's state stands for printable viewers.
        if (sel == null || !(sel.getDataViewer() instanceof IAppPrintable))
            setEnabled(false);
    }

}

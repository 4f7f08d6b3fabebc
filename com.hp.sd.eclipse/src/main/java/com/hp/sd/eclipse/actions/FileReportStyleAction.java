/*
 * Report-style action that wraps a ReportStyleAction and keeps it pointed at the current
 * selection's viewer. attach hands the menu, with this object as menu listener, to the wrapped
 * action. menuAboutToShow sets the viewer, or null when there is no selection, before delegating.
 * The menu therefore reflects the selection at the moment it opens, not at attach time.
 */
package com.hp.sd.eclipse.actions;

import com.hp.ifc.ui.cmd.ReportStyleAction;
import com.hp.ifc.ui.print.IAppXMLPrintable;
import com.hp.sd.eclipse.EntitySelection;
import com.hp.sd.eclipse.actions.support.EntitySelectionAwareActionSupport;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IWorkbenchWindow;

public class FileReportStyleAction extends EntitySelectionAwareActionSupport implements IMenuListener {
    public static final String ID = "com.hp.sd.eclipse.actions.file.reportStyle";

    private ReportStyleAction action = null;

    public FileReportStyleAction(IWorkbenchWindow window) {
        super(-1, -1, IAction.AS_UNSPECIFIED);

        init(window);

        action = new ReportStyleAction();

        setId(ID);
        setText(action.getText());
        setToolTipText(action.getToolTipText());
        setImageDescriptor(action.getImageDescriptor());
    }

    public void attach(IMenuManager menu) {
        action.attach(menu, this);
    }

    public void menuAboutToShow(IMenuManager menuMgr) {
        if (selection != null) {
            action.setDataViewer(selection.getDataViewer());
        } else {
            action.setDataViewer(null);
        }
        action.menuAboutToShow(menuMgr);
    }

    @Override
    protected void selectionChanged(EntitySelection sel) {
        super.selectionChanged(sel);

        // Switched off unless the viewer is IAppXMLPrintable; the action never enables itself
        // here.
        if (sel == null || !(sel.getDataViewer() instanceof IAppXMLPrintable))
            setEnabled(false);
    }
}

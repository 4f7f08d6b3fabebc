/*
 * Export action for the viewer in the current entity selection. A chart viewer exports itself. Any
 * other viewer goes through the wrapped FileExportAction, which was built with this object as its
 * entity-info provider and reads entity info and the set control from the selection. On each
 * selection change the base handling runs first, and then this class may switch the action off.
 */
package com.hp.sd.eclipse.actions;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.ui.AppChartView;
import com.hp.ifc.ui.IAppDataViewer;
import com.hp.ifc.ui.IAppEntityInfoProvider;
import com.hp.ifc.ui.IAppEntitySetControl;
import com.hp.ifc.ui.IAppExportable;
import com.hp.ifc.ui.cmd.FileExportAction;
import com.hp.ifc.wf.IAppEntity;
import com.hp.sd.eclipse.EntitySelection;
import com.hp.sd.eclipse.actions.support.EntitySelectionAwareActionSupport;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindow;

public class ExportViewAction extends EntitySelectionAwareActionSupport implements IAppEntityInfoProvider {
    public static final String ID = "com.hp.sd.eclipse.actions.file.export";

    private final FileExportAction exportAction;

    public ExportViewAction(IWorkbenchWindow window) {
        super(-1, -1, IAction.AS_UNSPECIFIED);

        init(window);

        exportAction = new FileExportAction(this);

        setId(ID);
        setText(exportAction.getText());
        setToolTipText(exportAction.getToolTipText());
        setImageDescriptor(exportAction.getImageDescriptor());
    }

    public void run() {
        // The chart check comes first, so a chart viewer never reaches FileExportAction even if it
        // is also IAppExportable.
        if (selection != null && selection.getDataViewer() instanceof AppChartView) {
            ((AppChartView) selection.getDataViewer()).export();
        } else {
            exportAction.run();
        }
    }

    // IAppEntityInfoProvider implementation
    public IAppEntity getEntity() {
        return null;
    }

    // IAppEntityInfoProvider implementation
    public AppEntityInfo getEntityInfo() {
        return selection.getEntityInfo();
    }

    // IAppEntityInfoProvider implementation
    public IAppEntitySetControl getEntitySetControl() {
        return selection.getSource();
    }

    @Override
    protected void selectionChanged(EntitySelection sel) {
        super.selectionChanged(sel);

        if (sel == null) {
            setEnabled(false);
        } else {
            IAppDataViewer viewer = sel.getDataViewer();
            // Only ever disables and never enables, so the state the super call left stands for
            // exportable and chart viewers.
            if (!(viewer instanceof IAppExportable) && !(viewer instanceof AppChartView))
                setEnabled(false);
        }
    }

}

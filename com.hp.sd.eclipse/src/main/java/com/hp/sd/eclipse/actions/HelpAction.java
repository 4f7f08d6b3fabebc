/*
 * Adapts a shared HelpHelpAction to a workbench action. The wrapped action is built with this
 * object as its entity-info provider. When it runs, it reads entity info and the set control from
 * the current selection, and gets null for both when there is none. Label, tooltip and image are
 * copied from it at construction.
 */
package com.hp.sd.eclipse.actions;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.ui.IAppEntityInfoProvider;
import com.hp.ifc.ui.IAppEntitySetControl;
import com.hp.ifc.ui.cmd.HelpHelpAction;
import com.hp.ifc.wf.IAppEntity;
import com.hp.sd.eclipse.EntitySelection;
import com.hp.sd.eclipse.actions.support.EntitySelectionAwareActionSupport;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindow;

public class HelpAction extends EntitySelectionAwareActionSupport implements IAppEntityInfoProvider {
    public static final String ID = "com.hp.sd.eclipse.actions.help.help";

    private final HelpHelpAction helpAction;

    public HelpAction(IWorkbenchWindow window) {
        super(-1, -1, IAction.AS_UNSPECIFIED);

        init(window);

        helpAction = new HelpHelpAction(this);

        setId(ID);
        // Binds the action to this plug-in's help command id, so that command can invoke it.
        setActionDefinitionId("com.hp.sd.eclipse.help.help");
        setText(helpAction.getText());
        setToolTipText(helpAction.getToolTipText());
        setImageDescriptor(helpAction.getImageDescriptor());
    }

    public void run() {
        helpAction.run();
    }

    /**
     * No super call, so a selection change leaves the enabled state untouched here.
     */
    @Override
    protected void selectionChanged(EntitySelection sel) {
    }

    // IAppEntityInfoProvider implementation
    public IAppEntity getEntity() {
        return null;
    }

    // IAppEntityInfoProvider implementation
    public AppEntityInfo getEntityInfo() {
        return selection == null ? null : selection.getEntityInfo();
    }

    // IAppEntityInfoProvider implementation
    public IAppEntitySetControl getEntitySetControl() {
        return selection == null ? null : selection.getSource();
    }

}

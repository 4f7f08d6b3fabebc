/*
 * Adapts a shared advanced-find tool action to an Eclipse workbench action. The wrapped
 * ToolsAdvancedFindAction is built with this object as its entity-info provider. When it runs, it
 * reads entity info and the set control from the current selection through the provider methods
 * here. Label, tooltip and image are copied from it once, at construction.
 */
package com.hp.sd.eclipse.actions;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.ui.IAppEntityInfoProvider;
import com.hp.ifc.ui.IAppEntitySetControl;
import com.hp.ifc.ui.cmd.ToolsAdvancedFindAction;
import com.hp.ifc.wf.IAppEntity;
import com.hp.sd.eclipse.EntitySelection;
import com.hp.sd.eclipse.actions.support.EntitySelectionAwareActionSupport;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindow;

public class AdvancedFindAction extends EntitySelectionAwareActionSupport implements IAppEntityInfoProvider {
    public static final String ID = "com.hp.sd.eclipse.actions.tools.advancedFind";

    private final ToolsAdvancedFindAction findAction;

    public AdvancedFindAction(IWorkbenchWindow window) {
        super(-1, -1, IAction.AS_UNSPECIFIED);

        init(window);

        findAction = new ToolsAdvancedFindAction(this);

        setId(ID);
        // Binds the action to the workbench rename command id, so the command bound to that id can
        // invoke this find.
        setActionDefinitionId("org.eclipse.ui.edit.rename");
        setText(findAction.getText());
        setToolTipText(findAction.getToolTipText());
        setImageDescriptor(findAction.getImageDescriptor());
    }

    public void run() {
        findAction.run();
    }

    /**
     * Empty and without a super call, so a selection change leaves the enabled state untouched
     * here.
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

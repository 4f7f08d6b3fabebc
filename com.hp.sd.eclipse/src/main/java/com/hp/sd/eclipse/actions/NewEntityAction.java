/*
 * Drop-down toolbar action for creating entities, built on a FileNewAction that gets this object
 * as its entity-info provider. Each selection change stores the selection's set control and asks
 * FileNewAction for its default action, which becomes the target. The button runs that target, its
 * text and image feed the tooltip and icon, and its enabled state is copied. The drop-down menu
 * and attach both fill menus from FileNewAction. The action starts disabled until a selection
 * yields an enabled target.
 */
package com.hp.sd.eclipse.actions;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppEntityInfoProvider;
import com.hp.ifc.ui.IAppEntitySetControl;
import com.hp.ifc.ui.cmd.FileNewAction;
import com.hp.ifc.wf.IAppEntity;
import com.hp.sd.eclipse.EntitySelection;
import com.hp.sd.eclipse.actions.support.EntitySelectionAwareActionSupport;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

public class NewEntityAction extends EntitySelectionAwareActionSupport implements IAppEntityInfoProvider {
    public static final String ID = "com.hp.sd.eclipse.actions.file.new";

    private final FileNewAction newAction;

    /**
     * Default action captured at the last selection change; run invokes it, and null keeps the
     * button disabled.
     */
    private IAction target;

    /**
     * Cached from the last selection, so getEntitySetControl answers without reading the selection
     * field.
     */
    private IAppEntitySetControl entitySetControl;

    private IMenuCreator menuCreator;

    public NewEntityAction(IWorkbenchWindow window) {
        super(-1, -1, IAction.AS_DROP_DOWN_MENU);

        init(window);

        newAction = new FileNewAction(this, null);

        setId(ID);
        setActionDefinitionId("org.eclipse.ui.newWizard");
        setText(newAction.getText());
        setToolTipText(newAction.getToolTipText());
        setImageDescriptor(AppUIManager.getImageProvider().getImageDescriptor("Form", 16));
        setEnabled(false);

    }

    public void selectionChangeds(IWorkbenchPart part, ISelection s) {
        if ((s instanceof StructuredSelection) && !s.isEmpty()) {
            Object obj = ((StructuredSelection) s).getFirstElement();
            if (obj instanceof EntitySelection) {
                entitySetControl = ((EntitySelection) obj).getSource();
                IAction action = newAction.getDefaultAction();
                if (action != null) {
                    setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000162L) + " "
                            + action.getText());
                    setImageDescriptor(action.getImageDescriptor());
                }
                target = action;
                setEnabled((target != null) ? target.isEnabled() : false);
            }
        }
    }

    @Override
    protected void selectionChanged(EntitySelection sel) {
        if (sel != null) {
            // Stored before getDefaultAction is asked, so any read of getEntitySetControl during
            // that call already sees the new source.
            entitySetControl = sel.getSource();
            IAction action = newAction.getDefaultAction();
            // With no default action, the tooltip and image from the previous selection stay while
            // the button is disabled.
            if (action != null) {
                setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000162L) + " "
                        + action.getText());
                setImageDescriptor(action.getImageDescriptor());
            }
            target = action;
            // The enabled state is copied once here; a later change in the target's own state is
            // caught by the check in run, not shown on the button.
            setEnabled((target != null) ? target.isEnabled() : false);
        } else {
            // No selection clears both cached values, so getEntitySetControl returns null and run
            // does nothing.
            entitySetControl = null;
            target = null;
            setEnabled(false);
        }
    }

    public void attach(IMenuManager parentMenu) {
        newAction.attach(parentMenu);
    }

    public void run() {
        if (target != null && target.isEnabled()) {
            target.run();
        }
    }

    /**
     * The menu is built on the first getMenu(Control) call and then reused. getMenu(Menu) returns
     * null until that has happened. The toolbar asks for the creator on each drop-down and when it
     * disposes the item, so there is one creator, whose dispose frees its menu.
     */
    public IMenuCreator getMenuCreator() {
        if (menuCreator == null) menuCreator = new IMenuCreator() {
            private Menu menu;

            public void dispose() {
                if (menu != null && !menu.isDisposed())
                    menu.dispose();
                // Cleared so a later getMenu(Control) builds a new menu instead of returning a
                // disposed one.
                menu = null;
            }

            public Menu getMenu(Control parent) {
                if (menu == null) {
                    // Filled from FileNewAction through a fresh menu manager; the cached menu
                    // stays tied to the first parent control it was created on.
                    menu = ((MenuManager) newAction.attach(new MenuManager("#PopupMenu"))).createContextMenu(parent);
                }
                return menu;
            }

            public Menu getMenu(Menu parent) {
                return menu;
            }
        };
        return menuCreator;
    }

    // IAppEntityInfoProvider implementation
    public IAppEntity getEntity() {
        return null;
    }

    // IAppEntityInfoProvider implementation
    public AppEntityInfo getEntityInfo() {
        return (selection != null ? selection.getEntityInfo() : null);
    }

    // IAppEntityInfoProvider implementation
    public IAppEntitySetControl getEntitySetControl() {
        return entitySetControl;
    }

}

/*
 * A drop-down toolbar action that lists the data views available for the current selection, with
 * extra entries to modify the current view and to define new views. attach prepares a menu manager
 * that menuAboutToShow empties and refills each time the menu opens. menuAboutToShow copies the
 * items of a shared AppSelectionControl combo into radio actions, then adds the modify and create
 * actions. It enables those two from the data viewer stored as the control's data and from the
 * session role's rights. Modify customizes the selected data viewer; create opens the define-views
 * dialog and writes the result back to the selection control.
 */
package com.hp.sd.eclipse.actions;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.ui.AppDataViewPane;
import com.hp.ifc.ui.AppDefineViewsDialog;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataViewer;
import com.hp.ifc.ui.IEntityInfoView;
import com.hp.sd.eclipse.actions.support.EntitySelectionAwareActionSupport;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.ui.IWorkbenchWindow;

public class ViewCurrentViewAction extends EntitySelectionAwareActionSupport implements IMenuListener {

	public static final String ID = "com.hp.sd.eclipse.actions.view.current";		//$NON-NLS-1$
	
	private AppSelectionControl selectionCtrl;

	private IAction modifyViewAction;
	
	private IAction createViewAction;

	public ViewCurrentViewAction (IWorkbenchWindow window) {
		
		super(-1, -1, IAction.AS_DROP_DOWN_MENU);
		init(window);
		
		setId (ID);
		setText (AppUIManager.getLabelProvider().getLabelText (1000238L));
		setToolTipText (AppUIManager.getLabelProvider().getLabelText (1000240L));
		
		setEnabled (true);
		
		// Modify is its own selection-aware subclass, so after init(window) it acts on the
		// selection it tracks itself, not on the outer action's selection.
		this.modifyViewAction = new EntitySelectionAwareActionSupport(-1, -1, IAction.AS_DROP_DOWN_MENU) {

			public void run() {
				// With no selection, running modify does nothing.
				if (selection != null) {
					IAppDataViewer dataViewer = selection.getDataViewer();
					dataViewer.customize();
				}
			}
		};
		((EntitySelectionAwareActionSupport)this.modifyViewAction).init(window);
		this.modifyViewAction.setText (AppUIManager.getLabelProvider().getLabelText (1000301L));
		
		this.createViewAction = new Action() {
			
			public void run() {
				// Create reads the outer action's selection field, not a field of its own.
				if (ViewCurrentViewAction.this.selection != null) {
					IAppDataViewer dataViewer = ViewCurrentViewAction.this.selection.getDataViewer();
					AppDataViewPane dataPane = ViewCurrentViewAction.this.selection.getDataViewPane();
					// Each link of the session chain is null-checked, and the dialog opens only
					// when the role allows defining views.
					if (AppUIManager.getSession() != null && 
						    AppUIManager.getSession().getRoleInfo() != null && 
						    AppUIManager.getSession().getRoleInfo().defineViewsAllowed()) {
						
						AppDefineViewsDialog dlg = new AppDefineViewsDialog (dataViewer.getControl().getShell());
						AppEntityInfo entityInfo = dataViewer.getViewInfo().getEntityInfo();
						IAppViewInfo[] views = AppUIManager.getDataViewManager().getViews (entityInfo);
						dlg.setViews (views, dataViewer.getViewInfo());
						// A non-zero result reloads the views and rebuilds the combo, then returns
						// without changing the active view. The active view's index is selected;
						// if the active view is missing, the first view is selected; if there are
						// no views, the index is -1. For example, with three views and the active
						// one third, sel is 2.
						if (dlg.show() != 0) {
							views = AppUIManager.getDataViewManager().getViews (entityInfo);
							String[] viewNames = new String [views.length];
							int sel = -1;
							for (int i=0; i<views.length; i++) {
								viewNames[i] = views[i].toStringEx();
								if (views[i].equals(AppUIManager.getDataViewManager().getActiveView (entityInfo))) {
									sel = i;
								}
							}
		                    if (sel == -1 && views.length > 0) {
		                        sel = 0;
		                    }
		                    ViewCurrentViewAction.this.selectionCtrl.setContents (viewNames, views, true, sel, true);
		                    return;
						}
						// When the dialog returns 0, the view picked in the dialog becomes active
						// and the pane shows and loads a new viewer for it.
						IAppViewInfo vi = dlg.getSelectedView();
						AppUIManager.getDataViewManager().setActiveView(vi);
						IAppDataViewer newDataviewer = dataPane.setView(vi, null);
						newDataviewer.setViewInfo(null);
						newDataviewer.setViewInfo(vi);
						newDataviewer.load();
						// Keeps the combo's selection matched to the view now shown.
						ViewCurrentViewAction.this.selectionCtrl.setSelected(vi);
						
					}
				}
			}
		};
		this.createViewAction.setText (AppUIManager.getLabelProvider().getLabelText (1000241L));
	}
	
	
	public void attach(IMenuManager menu) {
	    // With remove-all set, the manager is emptied before each show, so the three items added
	    // here are replaced by menuAboutToShow the first time the menu opens.
	    menu.setRemoveAllWhenShown (true);
	    menu.addMenuListener (this);
	    
	    menu.add (new Separator());
	    menu.add (this.modifyViewAction);
	    menu.add (this.createViewAction);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.IMenuListener#menuAboutToShow(org.eclipse.jface.action.IMenuManager)
	 */
	public void menuAboutToShow (IMenuManager manager) {
	    // The selection control is looked up the first time the menu opens and then reused.
	    if (this.selectionCtrl == null) {
	        this.selectionCtrl = AppSelectionControl.getInstance (workbenchWindow);
	    }
	    Combo combo = this.selectionCtrl.getControl();
	    int count = combo.getItemCount();
	    for (int i=0; i<count; i++) {
		    // The loop index is copied into a local so each radio action captures its own
		    // position.
		    int index = i;
		    IAction selectViewAction = new Action (combo.getItem(i), IAction.AS_RADIO_BUTTON) {
		        public void run() {
		            // A radio group runs both the action being unchecked and the action being
		            // checked, so only the newly checked one changes the combo.
		            if (isChecked()) {
		                ViewCurrentViewAction.this.selectionCtrl.setSelectedIndex (index);
		            }
		        }
		    };
		    // Check marks follow the combo's selected index at the moment the menu opens.
		    selectViewAction.setChecked (this.selectionCtrl.getSelectedIndex() == index);
		    manager.add (selectViewAction);
	    	
	    }
	    // The separator is added only when at least one view entry comes before it.
	    if (count > 0) {
		    manager.add (new Separator());		    
	    }
	    manager.add (this.modifyViewAction);
	    manager.add (this.createViewAction);
	    
	    IAppDataViewer dataViewer = (IAppDataViewer)this.selectionCtrl.getData();
	    // Both actions need a viewer with customizable view info that is not an entity info view;
	    // after that, each one is also gated by its own role right.
	    boolean enabled = (dataViewer != null && dataViewer.getViewInfo() != null && dataViewer.getViewInfo().isCustomizable() && !(dataViewer instanceof IEntityInfoView));

	    this.modifyViewAction.setEnabled(enabled && AppUIManager.getSession().getRoleInfo().customizeSystemViewsAllowed());
	    this.createViewAction.setEnabled(enabled && AppUIManager.getSession().getRoleInfo().defineViewsAllowed());
	}
}

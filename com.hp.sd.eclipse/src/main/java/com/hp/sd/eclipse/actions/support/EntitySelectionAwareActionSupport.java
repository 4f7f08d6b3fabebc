/*
 * Base class for workbench actions whose enabled state follows the entity selection published by
 * the part with the id given in init. init registers the action as a selection listener for that
 * part, and dispose unregisters it, so init must run before dispose. Each selection event is
 * unwrapped to an EntitySelection and passed to the protected selectionChanged, which subclasses
 * can override to react further.
 */
package com.hp.sd.eclipse.actions.support;

import com.hp.sd.eclipse.EntitySelection;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public abstract class EntitySelectionAwareActionSupport extends Action implements ActionFactory.IWorkbenchAction, ISelectionListener {

	// -------------------------------------------------------------------------
	
	protected IWorkbenchWindow workbenchWindow;

	protected EntitySelection selection;               // the selection that we are reacting to
	
	protected int enableCountMin;                      // Minimum amount of items selected. Action gets disabled, if less items are selected. No checking for this condition is performed if set to -1
	
	/**
	 * Maximum number of selected items; with more, the action is disabled, and -1 skips this
	 * check.
	 */
	protected int enableCountMax;
	
	// -------------------------------------------------------------------------

	public EntitySelectionAwareActionSupport(int enableCountMin, int enableCountMax, int style) {
		super("", style);
		this.enableCountMin = enableCountMin;
		this.enableCountMax = enableCountMax;
	}

	// -------------------------------------------------------------------------
	
	@Override
    public void selectionChanged(final IWorkbenchPart part, final ISelection selection) {
		// A selection that is not structured, or is empty, clears the stored selection and
		// disables the action. A non-empty structured selection whose first element is not an
		// EntitySelection leaves both the stored selection and the enabled state unchanged.
		if (selection instanceof StructuredSelection && !selection.isEmpty()) {
			Object obj = ((StructuredSelection) selection).getFirstElement();
			if (obj instanceof EntitySelection) {
				this.selection = (EntitySelection) obj;
	      selectionChanged(this.selection);
			}
		}
		else {
			this.selection = null;
			selectionChanged(null);
		}
    }
		
	public void init(IWorkbenchWindow window) {
		this.workbenchWindow = window;
		workbenchWindow.getSelectionService().addSelectionListener("com.hp.sd.eclipse.views.data", this); 
	}
	
	@Override
	public void dispose() {
		workbenchWindow.getSelectionService().removeSelectionListener("com.hp.sd.eclipse.views.data", this);
		workbenchWindow = null;
	}
	
	protected void selectionChanged(EntitySelection selection) {
		// Enabled starts from whether a selection exists, and the count checks can only turn it
		// off. Example: with min 1 and max 1, three selected items leave the action disabled; with
		// min -1 and max -1, any non-null selection enables it.
		setEnabled(selection != null);
		
		if (selection != null) {
			int selCount = selection.getSelectedCount(); 
			if (this.enableCountMin != -1 && selCount < this.enableCountMin)
				setEnabled(false);
			if (this.enableCountMax != -1 && selCount > this.enableCountMax)
				setEnabled(false);
		}
	}
	
	public IWorkbenchWindow getWorkbenchWindow() {
		return workbenchWindow;
	}
}

/*
 * A workbench action that opens the selected entity by delegating to a FileOpenAction, which is
 * given this object as its entity info provider. The delegate supplies the label, tooltip and
 * image, and reads the selection back through getEntityInfo and getEntitySetControl, both of which
 * use the selection field inherited from the support class. getEntity always returns null. The
 * action starts disabled and follows whether the support class reports a selection.
 */
package com.hp.sd.eclipse.actions;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.ui.IAppEntityInfoProvider;
import com.hp.ifc.ui.IAppEntitySetControl;
import com.hp.ifc.ui.cmd.FileOpenAction;
import com.hp.ifc.wf.IAppEntity;
import com.hp.sd.eclipse.EntitySelection;
import com.hp.sd.eclipse.actions.support.EntitySelectionAwareActionSupport;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindow;

public class OpenEntityAction extends EntitySelectionAwareActionSupport implements IAppEntityInfoProvider {
	
	public static final String ID = "com.hp.sd.eclipse.actions.file.open";		//$NON-NLS-1$
	
	private final FileOpenAction openAction;
	
	public OpenEntityAction(IWorkbenchWindow window) {
		super(1, -1, IAction.AS_UNSPECIFIED);
		init(window);
		
		// The delegate holds this object rather than a copy of the selection, so each run sees the
		// selection current at that moment through the getters below.
		this.openAction = new FileOpenAction(this);

		setId(ID);
		setActionDefinitionId("com.hp.sd.eclipse.file.open");

		setText(openAction.getText());
		setToolTipText(openAction.getToolTipText());
		
		setImageDescriptor(openAction.getImageDescriptor());
		
		// Stays disabled until selectionChanged reports a non-null selection.
		setEnabled(false);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	public void run() {
		openAction.run();
	}

	
	/* (non-Javadoc)
	 * @see com.hp.ifc.ui.IAppEntityInfoProvider#getEntity()
	 */
	@Override
	public IAppEntity getEntity() {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.ifc.ui.IAppEntityInfoProvider#getEntityInfo()
	 */
	@Override
	public AppEntityInfo getEntityInfo() {
		// Relies on selection being non-null, which the enabled state set in selectionChanged
		// keeps in step with.
		return selection.getEntityInfo();
	}
	
	/* (non-Javadoc)
	 * @see com.hp.ifc.ui.IAppEntityInfoProvider#getEntitySetControl()
	 */
	@Override
	public IAppEntitySetControl getEntitySetControl() {
		return selection.getSource();
	}

	/* (non-Javadoc)
	 * @see com.hp.sd.eclipse.actions.support.EntitySelectionAwareActionSupport#selectionChanged(com.hp.sd.eclipse.EntitySelection)
	 */
	@Override
	protected void selectionChanged(EntitySelection selection) {
		// A null selection means nothing is selected, so the action is disabled; any selection
		// enables it.
		setEnabled(selection != null);
	}
}

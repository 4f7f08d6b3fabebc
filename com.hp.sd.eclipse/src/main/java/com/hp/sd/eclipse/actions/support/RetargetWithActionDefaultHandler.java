/*
 * Retargetable action that falls back to a fixed default action whenever the active part supplies
 * no handler, so the default action is run in that case.
 */
package com.hp.sd.eclipse.actions.support;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.actions.RetargetAction;

@SuppressWarnings("restriction")
public class RetargetWithActionDefaultHandler extends RetargetAction {

	private IAction defaultHandler;
	
	public RetargetWithActionDefaultHandler(String actionID, String text, IAction action) {
		super(actionID, text);
		this.defaultHandler = action;
	}

	public RetargetWithActionDefaultHandler(String actionID, String text, int style, IAction action) {
		super(actionID, text, style);
		this.defaultHandler = action;
	}

	@Override
    protected void setActionHandler(IAction newHandler) {
		if (newHandler == null)
			newHandler = defaultHandler;
		super.setActionHandler(newHandler);
	}
}

/*
 * One shared, disabled action labelled "Empty" that serves as a placeholder; the private
 * constructor allows only the eagerly built instance.
 */
package com.hp.sd.eclipse.actions;

import org.eclipse.jface.action.Action;

/**
 * Represents an instance of no action.
 */
public class EmptyAction extends Action {
    private EmptyAction() {
        super("Empty"); //$NON-NLS-1$
        setEnabled(false);
    }
    private static EmptyAction instance = new EmptyAction();
    public static EmptyAction getInstance(){
        return instance;
    }
    
}

package com.hp.sd.eclipse.actions;

/**
 * A place to centralise some global actions we use throughout the Service Desk.
 */
public interface ServiceDeskGlobalActions {
	
	/*
	 * Edit Group
	 */
	
	/**
	 * Update Multiple...
	 */
	public static final String UPDATE_MULTI = "com.hp.sd.eclipse.edit.updateMultiple";		 //$NON-NLS-1$
	
	
	/*
	 * View Group
	 */
	
	
	/**
	 * Expand All 
	 */
	public static final String EXPAND_ALL = "com.hp.sd.eclipse.view.expand";				 //$NON-NLS-1$
	

	/**
	 * Collapse All 
	 */
	public static final String COLLAPSE_ALL = "com.hp.sd.eclipse.view.collapse";			 //$NON-NLS-1$

	
}

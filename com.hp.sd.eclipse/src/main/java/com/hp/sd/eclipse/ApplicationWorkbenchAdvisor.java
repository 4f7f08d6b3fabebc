/*
 * Carries a profile, open-form arguments and a directives flag, set through its setters, into
 * every window advisor it creates. It also turns on workbench save and restore and names the
 * vertical perspective as the first one shown. The setters must be called before the workbench
 * asks for a window, because each window advisor only gets the values held at the moment it is
 * created.
 */
package com.hp.sd.eclipse;

import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	private String profile = null;
	private String[] openFormArguments = null;
	private boolean showDirectives = false;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.application.WorkbenchAdvisor#createWorkbenchWindowAdvisor(org.eclipse.ui.application.IWorkbenchWindowConfigurer)
	 */
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		// Values are copied into the new advisor now, so later setter calls on this object do not
		// reach windows that already exist.
		ApplicationWorkbenchWindowAdvisor advisor = new ApplicationWorkbenchWindowAdvisor(configurer);
		advisor.setProfile(profile);
		advisor.setOpenFormArguments(openFormArguments);
		advisor.setShowDirectives(showDirectives);
		return advisor;
	}
	
	public void initialize(IWorkbenchConfigurer configurer){
		// With save and restore on, the workbench may bring back the window layout stored from the
		// last session instead of starting from the initial perspective.
		configurer.setSaveAndRestore(true);
	}
	
	public String getInitialWindowPerspectiveId() {
		return "com.hp.sd.eclipse.perspectives.vertical";
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public void setOpenFormArguments(String[] arguments) {
		this.openFormArguments = arguments;
	}

	public void setShowDirectives(boolean showDirectives) {
		this.showDirectives = showDirectives;
	}
}

/*
 * Sets up the main workbench window before it opens: preference flags, a 1024 by 760 size, menu
 * bar, cool bar, status line and a title built from the profile and the product name. After the
 * window opens, it checks for the message-of-the-day dialog and starts the tray icon on the
 * window's shell. If open-form arguments were given, it also opens that data form, and if the
 * directives flag is set it shows the directives frame. When the window closes it disposes all
 * data forms and shuts the tray icon down. The three fields are filled in by the workbench advisor
 * before the window opens.
 */
package com.hp.sd.eclipse;

import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.ui.AppDataForm;
import com.hp.ifc.ui.AppDataFormManager;
import com.hp.ifc.ui.AppMessageOfTheDayDialog;
import com.hp.ifc.ui.AppTrayIconManager;
import com.hp.ifc.ui.IAppWindow;
import com.hp.ifc.util.AppDirectivesFrame;
import com.hp.ifc.util.AppUtilities;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {
	
	private String profile = null;
	private String[] openFormArguments = null;
	private boolean showDirectives = false;
	
	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new ApplicationWorkbenchActionBarAdvisor(configurer);
	}
	
	public void postWindowClose() {
		// Forms and the tray icon are released before the superclass runs its own close handling.
		AppDataFormManager.disposeAllForms();
		AppTrayIconManager.shutdown();
		super.postWindowClose();
	}

    public void preWindowOpen() {
        IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
        IPreferenceStore prefStore = PlatformUI.getPreferenceStore();
        
        prefStore.setValue("SHOW_TRADITIONAL_STYLE_TABS", false);
        prefStore.setValue("SHOW_PROGRESS_ON_STARTUP", true);
        prefStore.setValue("SHOW_MEMORY_MONITOR", true);
        
        configurer.setInitialSize(new Point(1024,760));
        configurer.setShowMenuBar(true);
        configurer.setShowCoolBar(true);
        configurer.setShowStatusLine(true);
        
		String title = "";
		// A null or empty profile leaves only the product name. Otherwise the profile, capitalized
		// by AppUtilities, comes first, followed by " - ".
		if ((profile != null) && (profile.length() > 0)) {
			title += AppUtilities.capitalize(profile) + " - ";
		}
		title += AppSystem.getVersionInfo().getProductName();
		
		configurer.setTitle(title);
    }
	
	public void postWindowOpen() {
		super.postWindowOpen();

		Shell shell = getWindowConfigurer().getWindow().getShell();
		
	    AppMessageOfTheDayDialog.checkForOpen(shell);
	    AppTrayIconManager.initialize(shell);

		// The first argument names the form, and the rest become its argument line. With a null or
		// empty array, no form is opened.
		if ((openFormArguments != null) && (openFormArguments.length > 0)) {
			String formName = openFormArguments[0];			
			String cmdArgumentsLine = "";
			StringBuilder argList = new StringBuilder();
			// Arguments are joined with no separator. One that already starts with a quote is kept
			// as it is, and any other is wrapped in quotes. For example, Orders, a, "b" gives the
			// form Orders and the line "a""b".
			for (int i=1; i<openFormArguments.length; i++) {
				String arg = openFormArguments[i];
				if (arg.startsWith("\"")) {
					argList.append(arg);
				}
				else {
					argList.append("\"" + arg + "\"");
				}
			}
			cmdArgumentsLine = argList.toString();

			// Convert embedded {CRLF} codes into linefeed characters
			cmdArgumentsLine = AppUtilities.replace(cmdArgumentsLine, "{CRLF}", "\r\n", true);
			
			IAppWindow form = AppDataForm.openForm(shell, formName, cmdArgumentsLine);
			// The form is only shown when openForm returns one.
			if (form != null) {
				form.show();
			}
		}
		
		if (showDirectives) {
			// The directives frame is launched with an empty argument array.
			AppDirectivesFrame.main(new String[0]);
		}
	}

	void setProfile(String profile) {
		this.profile = profile;
	}

	public void setOpenFormArguments(String[] arguments) {
		this.openFormArguments = arguments;
	}

	public void setShowDirectives(boolean showDirectives) {
		this.showDirectives = showDirectives;
	}
}

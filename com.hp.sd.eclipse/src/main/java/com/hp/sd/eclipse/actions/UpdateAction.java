/*
 * A Help menu action that opens the Eclipse Update Manager installer, searching only the update
 * sites listed in an application setting. run shows a busy cursor while it builds an UpdateJob,
 * narrows the job's search request through setSearchScope, opens the installer and shows the job's
 * progress in a dialog. setSearchScope splits the setting's text into URLs with toURLs, one per
 * line, and adds each one as a search site.
 */
package com.hp.sd.eclipse.actions;

import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.ui.AppUIManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.update.search.BackLevelFilter;
import org.eclipse.update.search.EnvironmentFilter;
import org.eclipse.update.search.UpdateSearchRequest;
import org.eclipse.update.search.UpdateSearchScope;
import org.eclipse.update.ui.UpdateJob;
import org.eclipse.update.ui.UpdateManagerUI;

public class UpdateAction extends Action implements ActionFactory.IWorkbenchAction {
	
	public static final String ID = "com.hp.sd.eclipse.actions.help.update";	//$NON-NLS-1$
	
	private IWorkbenchWindow window;
	
	public UpdateAction(IWorkbenchWindow window) {
		this.window = window;
		setId(ID);
		// The caption gets a "..." suffix because running the action opens a dialog.
		setText(AppUIManager.getLabelProvider().getCaptionText(281484074025693L, true) + "...");		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		// The busy cursor stays on the window's display until the runnable returns, which covers
		// building the job and opening the installer.
		BusyIndicator.showWhile(window.getShell().getDisplay(), new Runnable() {
			public void run() {
				UpdateJob job = new UpdateJob(AppUIManager.getLabelText(70824L),false, false);
				setSearchScope(job.getSearchRequest());
				UpdateManagerUI.openInstaller(window.getShell(), job);
				PlatformUI.getWorkbench().getProgressService().showInDialog(window.getShell(), job);
			}
		});
	}

	public void dispose() {
	}
	
	private void setSearchScope(UpdateSearchRequest searchRequest) {
		// These filters drop features older than the installed ones and features that do not match
		// the running environment.
		searchRequest.addFilter(new BackLevelFilter());
		searchRequest.addFilter(new EnvironmentFilter());
		UpdateSearchScope scope = searchRequest.getScope();
		// With feature-provided sites off, the search covers only the sites added in the loop
		// below.
		scope.setFeatureProvidedSitesEnabled(false);
        String upgradeUrl = AppGeneralSettings.getValueAsString(4878827529L);
		URL[] urls = toURLs(upgradeUrl);
		for (URL url : urls) {
		    scope.addSearchSite("Service Desk Updates Site: " + url.toString(),url, null);
		}
		// The changed scope is set back on the request so the job searches with it.
		searchRequest.setScope(scope);
	}
	private static URL[] toURLs(String text) {
		List<URL> urls = new ArrayList<URL>();
		// Each line of the text is read as one URL. If a line is not a valid URL,
		// MalformedURLException, an IOException, is swallowed and reading moves on to the next
		// line. For example, three lines whose middle line is malformed give two URLs. An empty
		// text gives an empty array, so no sites are added.
		BufferedReader reader = new BufferedReader(new StringReader(text));
		for (;;) {
			try {
				String line = reader.readLine();
				if (line ==  null) {
					break;
				}
				urls.add(new URL(line));
			} catch (IOException iox) {}
		}
		return urls.toArray(new URL[urls.size()]);
	}
	
}

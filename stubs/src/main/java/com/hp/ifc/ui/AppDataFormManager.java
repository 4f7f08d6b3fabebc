/* Stand-in for the vendor framework's com.hp.ifc.ui.AppDataFormManager: keeps the data forms that are open. Only the members the client calls. */
package com.hp.ifc.ui;

import java.util.ArrayList;
import java.util.List;

public class AppDataFormManager {

	private static final List<IAppWindow> openedForms = new ArrayList<IAppWindow>();

	private AppDataFormManager() {
	}

	/** Records a form that was opened. */
	static synchronized void formOpened(IAppWindow form) {
		if (!openedForms.contains(form))
			openedForms.add(form);
	}

	/** Forgets a form the user closed. */
	static synchronized void formClosed(IAppWindow form) {
		openedForms.remove(form);
	}

	public static synchronized IAppWindow[] getOpenedForms() {
		return openedForms.toArray(new IAppWindow[openedForms.size()]);
	}

	/**
	 * Closes every open form; a form that refuses to close stays open.
	 */
	public static void closeAll() {
		IAppWindow[] forms = getOpenedForms();
		for (int i = 0; i < forms.length; i++) {
			if (forms[i].close()) {
				synchronized (AppDataFormManager.class) {
					openedForms.remove(forms[i]);
				}
			}
		}
	}

	/**
	 * Closes every open form and forgets them all, at the end of the session.
	 */
	public static void disposeAllForms() {
		IAppWindow[] forms = getOpenedForms();
		for (int i = 0; i < forms.length; i++)
			forms[i].close();
		synchronized (AppDataFormManager.class) {
			openedForms.clear();
		}
	}
}

/* Part of the stand-in for the vendor framework's com.hp.ifc.ui.cmd actions: their shared image lookup,
 * the part whose records they act on, the opening of web addresses, the naming of records and the opening of data forms. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.rep.ServerData;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppDataForm;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppEntityInfoProvider;
import com.hp.ifc.ui.IAppEntitySetControl;
import com.hp.ifc.ui.IAppWindow;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.browser.WebBrowserView;

final class CmdSupport {
	private CmdSupport() {
	}

	static ImageDescriptor image(String name) {
		return AppUIManager.getImageProvider().getImageDescriptor(name, 16);
	}

	static Shell activeShell() {
		Display display = Display.getCurrent();
		return display == null ? null : display.getActiveShell();
	}

	/**
	 * Says that the function cannot be run here.
	 */
	static void showUnavailable(String function) {
		MessageDialog.openInformation(activeShell(), function,
				function + " is not available in this installation.");
	}

	/**
	 * Opens the web address of the general setting in the Web Browser view; when the setting has
	 * none or no workbench runs, says that the function is not available.
	 */
	static void showWebAddress(String function, long setting) {
		String url = AppGeneralSettings.getValueAsString(setting).trim();
		IWorkbenchWindow window = PlatformUI.isWorkbenchRunning() ? PlatformUI.getWorkbench().getActiveWorkbenchWindow() : null;
		if (url.length() == 0 || window == null || window.getActivePage() == null) {
			showUnavailable(function);
			return;
		}
		try {
			((WebBrowserView) window.getActivePage().showView("com.hp.sd.eclipse.views.browser")).setURL(url);
		} catch (PartInitException e) {
			MessageDialog.openError(activeShell(), function, e.getMessage());
		}
	}

	/**
	 * The records control of the active part, else of the first open view that offers one; null when
	 * no part shows records.
	 */
	static IAppEntitySetControl activeControl() {
		IWorkbenchWindow window = PlatformUI.isWorkbenchRunning() ? PlatformUI.getWorkbench().getActiveWorkbenchWindow() : null;
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		if (page == null)
			return null;
		IAppEntitySetControl control = controlOf(page.getActivePart());
		IViewReference[] views = page.getViewReferences();
		for (int i = 0; control == null && i < views.length; i++) {
			IViewPart view = views[i].getView(false);
			control = controlOf(view);
		}
		return control;
	}

	private static IAppEntitySetControl controlOf(IWorkbenchPart part) {
		Object provider = part == null ? null : part.getAdapter(IAppEntityInfoProvider.class);
		return provider == null ? null : ((IAppEntityInfoProvider) provider).getEntitySetControl();
	}

	/**
	 * The records control of the active part when it has records selected; otherwise says so under
	 * the title and gives null.
	 */
	static IAppEntitySetControl selectedControl(String title) {
		IAppEntitySetControl control = activeControl();
		if (control == null || control.getEntityInfo() == null || control.getSelectedItems().length == 0) {
			MessageDialog.openInformation(activeShell(), title, "Select the records in the data view first.");
			return null;
		}
		return control;
	}

	/**
	 * The record's name, e.g. "WO-1 Move the office"; its id when the server has no such record.
	 */
	static String name(AppEntityInfo entityInfo, AppOID oid) {
		String[] record = ServerData.getRecord(entityInfo, oid);
		return record == null ? oid.toString() : ServerData.getRecordText(entityInfo, record);
	}

	/**
	 * The records' names, one a line.
	 */
	static String names(AppEntityInfo entityInfo, AppOID[] oids) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < oids.length; i++)
			text.append("\n").append(name(entityInfo, oids[i]));
		return text.toString();
	}

	/**
	 * Opens the data form of the entity (the form has the entity's name) with the argument line and
	 * shows it.
	 */
	static void openForm(Shell shell, AppEntityInfo entityInfo, String arguments) {
		IAppWindow form = AppDataForm.openForm(shell, entityInfo.getName(), arguments);
		if (form != null)
			form.show();
	}
}

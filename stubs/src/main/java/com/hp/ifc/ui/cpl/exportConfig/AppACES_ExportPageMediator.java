/* Stand-in for the vendor framework's com.hp.ifc.ui.cpl.exportConfig.AppACES_ExportPageMediator: the
 * wizard that exports the console settings to an XML file. The settings are kept on the server, which
 * offers none to the stand-in, so the file holds an empty settings list. */
package com.hp.ifc.ui.cpl.exportConfig;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;

public class AppACES_ExportPageMediator extends Wizard {
	private FilePage page;

	public AppACES_ExportPageMediator() {
		setWindowTitle("Export Settings");
	}

	public void addPages() {
		page = new FilePage("Export Settings", "Choose the file the settings are written to.", SWT.SAVE);
		addPage(page);
	}

	public boolean performFinish() {
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(page.getFileName()), "UTF-8");
			try {
				out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<settings>\n</settings>\n");
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			page.setErrorMessage("The file cannot be written: " + e.getMessage());
			return false;
		}
	}
}

/* Stand-in for the vendor framework's com.hp.ifc.ui.cpl.exportConfig.AppACES_ImportPageMediator: the
 * wizard that imports console settings from an XML file written by the export. The stand-in server
 * keeps no settings, so a file that holds any is refused. */
package com.hp.ifc.ui.cpl.exportConfig;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.w3c.dom.Document;

public class AppACES_ImportPageMediator extends Wizard {
	private FilePage page;

	public AppACES_ImportPageMediator() {
		setWindowTitle("Import Settings");
	}

	public void addPages() {
		page = new FilePage("Import Settings", "Choose the file the settings are read from.", SWT.OPEN);
		addPage(page);
	}

	public boolean performFinish() {
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(page.getFileName()));
		} catch (Exception e) {
			page.setErrorMessage("The file cannot be read: " + e.getMessage());
			return false;
		}
		int count = doc.getElementsByTagName("setting").getLength();
		if (count != 0) {
			page.setErrorMessage("The " + count + " settings cannot be imported: the server keeps no settings.");
			return false;
		}
		return true;
	}
}

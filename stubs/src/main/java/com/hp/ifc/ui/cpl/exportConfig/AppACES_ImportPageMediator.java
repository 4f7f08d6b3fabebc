/* Stand-in for the vendor framework's com.hp.ifc.ui.cpl.exportConfig.AppACES_ImportPageMediator: the
 * wizard that imports general settings from an XML file written by the export: each <setting> replaces
 * the server's value of its oid, or is added. */
package com.hp.ifc.ui.cpl.exportConfig;

import com.hp.ifc.rep.ServerData;
import com.hp.ifc.ui.AppMessageBox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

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
		List<String[]> rows = new ArrayList<String[]>();
		for (Map<String, String> row : ServerData.getTable(FilePage.SETTINGS))
			rows.add(new String[] { row.get("oid"), row.get("value") });
		NodeList settings = doc.getElementsByTagName("setting");
		for (int i = 0; i < settings.getLength(); i++) {
			Element setting = (Element) settings.item(i);
			String oid = setting.getAttribute("oid").trim();
			if (!oid.matches("[0-9]+")) {
				page.setErrorMessage("Setting " + (i + 1) + " has no numeric oid; nothing was imported.");
				return false;
			}
			String[] row = null;
			for (String[] existing : rows)
				if (existing[0].equals(oid))
					row = existing;
			if (row == null) {
				row = new String[] { oid, null };
				rows.add(row);
			}
			row[1] = setting.getAttribute("value");
		}
		try {
			ServerData.setTable(FilePage.SETTINGS, new String[] { "oid", "value" }, rows);
		} catch (Exception e) {
			page.setErrorMessage("The settings cannot be stored: " + e.getMessage());
			return false;
		}
		AppMessageBox.showInformation("Import Settings", settings.getLength() + " settings imported from " + page.getFileName() + ".");
		return true;
	}
}

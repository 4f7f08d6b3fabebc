/* Stand-in for the vendor framework's com.hp.ifc.ui.cpl.exportConfig.AppACES_ExportPageMediator: the
 * wizard that exports the server's general settings to an XML file: one <setting oid="..." value="..."/>
 * element each, under <settings>. */
package com.hp.ifc.ui.cpl.exportConfig;

import com.hp.ifc.rep.ServerData;
import com.hp.ifc.ui.AppMessageBox;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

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
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element settings = doc.createElement("settings");
			doc.appendChild(settings);
			List<Map<String, String>> rows = ServerData.getTable(FilePage.SETTINGS);
			for (Map<String, String> row : rows) {
				Element setting = doc.createElement("setting");
				setting.setAttribute("oid", row.get("oid"));
				setting.setAttribute("value", row.get("value") == null ? "" : row.get("value"));
				settings.appendChild(setting);
			}
			Transformer out = TransformerFactory.newInstance().newTransformer();
			out.setOutputProperty(OutputKeys.INDENT, "yes");
			out.transform(new DOMSource(doc), new StreamResult(new File(page.getFileName())));
			AppMessageBox.showInformation("Export Settings", rows.size() + " settings exported to " + page.getFileName() + ".");
			return true;
		} catch (Exception e) {
			page.setErrorMessage("The file cannot be written: " + e.getMessage());
			return false;
		}
	}
}

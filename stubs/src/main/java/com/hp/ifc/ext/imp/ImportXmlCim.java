/* Stand-in for the vendor framework's com.hp.ifc.ext.imp.ImportXmlCim: the command-line tool that imports an XML file of records (the form Extractor writes) into an entity of the server's data. */
package com.hp.ifc.ext.imp;

import com.hp.ifc.ext.ToolArguments;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.ServerData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ImportXmlCim {

	private static final String USAGE = "Usage: ImportXmlCim -entity=<name> -file=<path>\n"
			+ "Reads the records of an XML file as Extractor writes it (<entity name=\"...\"> holding <record> "
			+ "elements, one element an attribute) into the entity: a record with the key of an existing one "
			+ "replaces it, the others are added. Every record needs the key attribute.";

	/**
	 * Imports the records; a wrong argument is an IllegalArgumentException with the usage text, a
	 * file that does not fit the entity an IllegalStateException, and then nothing is stored.
	 */
	public static void main(String[] args) {
		ToolArguments arguments = new ToolArguments(args, USAGE, "entity", "file");
		AppEntityInfo entity = arguments.requireEntity();
		File file = new File(arguments.require("file"));
		List<String> names = Arrays.asList(ServerData.getAttributeNames(entity));
		int key = keyIndex(entity);

		Element root;
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			root = document.getDocumentElement();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + file + ": " + e.getMessage(), e);
		} catch (SAXException e) {
			throw new IllegalStateException("Cannot read " + file + ": " + e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		if (!root.getTagName().equals("entity") || !entity.getName().equalsIgnoreCase(root.getAttribute("name"))) {
			throw new IllegalStateException(file + " holds no records of " + entity.getName() + " (its root is <"
					+ root.getTagName() + " name=\"" + root.getAttribute("name") + "\">).");
		}

		List<String[]> records = new ArrayList<String[]>(ServerData.getRecords(entity, null));
		int added = 0;
		int replaced = 0;
		NodeList elements = root.getElementsByTagName("record");
		for (int r = 0; r < elements.getLength(); r++) {
			String[] record = new String[names.size()];
			for (Node child = elements.item(r).getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				int i = names.indexOf(child.getNodeName());
				if (i < 0) {
					throw new IllegalStateException("Record " + (r + 1) + " of " + file + ": " + entity.getName()
							+ " has no attribute " + child.getNodeName() + "; its attributes are " + names);
				}
				String value = child.getTextContent().trim();
				record[i] = value.length() == 0 ? null : value;
			}
			if (record[key] == null) {
				throw new IllegalStateException("Record " + (r + 1) + " of " + file + " has no " + names.get(key) + ".");
			}
			ServerData.toLine(record);
			int existing = find(records, key, record[key]);
			if (existing < 0) {
				records.add(record);
				added++;
			} else {
				records.set(existing, record);
				replaced++;
			}
		}
		try {
			ServerData.setRecords(entity, records);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot store the " + entity.getName() + " records: " + e.getMessage(), e);
		}
		System.out.println("Imported " + (added + replaced) + " " + entity.getName() + " records from " + file + ": "
				+ added + " added, " + replaced + " replaced");
	}

	private static int keyIndex(AppEntityInfo entity) {
		AppAttributeInfo[] attributes = entity.getAttributes();
		for (int i = 0; i < attributes.length; i++) {
			if (attributes[i].getID().equals(entity.getPrimaryKeyID())) {
				return i;
			}
		}
		throw new IllegalStateException("The entity " + entity.getName() + " has no key attribute.");
	}

	private static int find(List<String[]> records, int key, String value) {
		for (int i = 0; i < records.size(); i++) {
			if (value.equals(records.get(i)[key])) {
				return i;
			}
		}
		return -1;
	}
}

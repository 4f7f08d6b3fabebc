/* Stand-in for the vendor framework's com.hp.ifc.ext.exp.Extractor: the command-line tool that exports the records of an entity of the server's data to an XML file (the form ImportXmlCim reads back). */
package com.hp.ifc.ext.exp;

import com.hp.ifc.ext.ToolArguments;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.ServerData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class Extractor {

	private static final String USAGE = "Usage: Extractor -entity=<name> -file=<path>\n"
			+ "Writes all records of the entity to the XML file: <entity name=\"...\"> holding one <record> a "
			+ "record, with one element an attribute that has a value.";

	/**
	 * Exports the records; a wrong argument is an IllegalArgumentException with the usage text.
	 */
	public static void main(String[] args) {
		ToolArguments arguments = new ToolArguments(args, USAGE, "entity", "file");
		AppEntityInfo entity = arguments.requireEntity();
		File file = new File(arguments.require("file"));
		String[] names = ServerData.getAttributeNames(entity);
		List<String[]> records = ServerData.getRecords(entity, null);
		try {
			OutputStream stream = new FileOutputStream(file);
			try {
				XMLStreamWriter out = XMLOutputFactory.newInstance().createXMLStreamWriter(stream, "UTF-8");
				out.writeStartDocument("UTF-8", "1.0");
				out.writeCharacters("\n");
				out.writeStartElement("entity");
				out.writeAttribute("name", entity.getName());
				for (String[] record : records) {
					out.writeCharacters("\n  ");
					out.writeStartElement("record");
					for (int i = 0; i < names.length; i++) {
						if (record[i] != null) {
							out.writeCharacters("\n    ");
							out.writeStartElement(names[i]);
							out.writeCharacters(record[i]);
							out.writeEndElement();
						}
					}
					out.writeCharacters("\n  ");
					out.writeEndElement();
				}
				out.writeCharacters("\n");
				out.writeEndElement();
				out.writeCharacters("\n");
				out.writeEndDocument();
				out.close();
			} finally {
				stream.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + file + ": " + e.getMessage(), e);
		} catch (XMLStreamException e) {
			throw new IllegalStateException("Cannot write " + file + ": " + e.getMessage(), e);
		}
		System.out.println("Exported " + records.size() + " " + entity.getName() + " records to " + file);
	}
}

/* Stand-in for James Clark's XP com.jclark.xml.sax.Driver (a SAX1 parser): hands the document on to the JDK's SAX parser and passes its events to the SAX1 DocumentHandler, keeping the current line and column. */
package com.jclark.xml.sax;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Locator;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderAdapter;

public class Driver extends XMLReaderAdapter {

	private Locator locator;

	public Driver() {
		super(createReader());
	}

	private static XMLReader createReader() {
		try {
			return SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		} catch (Exception e) {
			throw new IllegalStateException("No SAX parser available: " + e, e);
		}
	}

	public void setDocumentLocator(Locator locator) {
		this.locator = locator;
		super.setDocumentLocator(locator);
	}

	/**
	 * The line of the current parse position, or -1 outside a parse.
	 */
	public int getLineNumber() {
		return locator != null ? locator.getLineNumber() : -1;
	}

	/**
	 * The column of the current parse position, or -1 outside a parse.
	 */
	public int getColumnNumber() {
		return locator != null ? locator.getColumnNumber() : -1;
	}
}

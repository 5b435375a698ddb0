/*
 * Gives empty bodies for the XmlHandler callbacks, covering content, lexical and DTD events. A
 * subclass overrides only the events it handles, and every other event is silently dropped.
 */
package com.zenlatix.ds.common.xmlfw.xml;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * An {@link XmlHandler} that ignores every event; subclasses override the events they need.
 */
public class XmlHandlerAdapter implements XmlHandler {

	public XmlHandlerAdapter() {
		super();
	}

	/**
	 * The locator is discarded here; an override that keeps it can read the parser's current
	 * position during later events.
	 */
	public void setDocumentLocator(Locator locator) {
	}

	public void startDocument() throws SAXException {
	}

	public void endDocument() throws SAXException {
	}

	public void startPrefixMapping(String prefix, String uri) throws SAXException {
	}

	public void endPrefixMapping(String prefix) throws SAXException {
	}

	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
	}

	/**
	 * A SAX parser may split one run of text over several calls, so an override should collect the
	 * chunks. Only ch[start] through ch[start+length-1] belong to this call.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
	}

	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
	}

	public void processingInstruction(String target, String data) throws SAXException {
	}

	public void skippedEntity(String name) throws SAXException {
	}

	public void startDTD(String name, String publicId, String systemId) throws SAXException {
	}

	public void endDTD() throws SAXException {
	}

	public void startEntity(String name) throws SAXException {
	}

	public void endEntity(String name) throws SAXException {
	}

	public void startCDATA() throws SAXException {
	}

	public void endCDATA() throws SAXException {
	}

	public void comment(char[] ch, int start, int length) throws SAXException {
	}

	public void notationDecl(String name, String publicId, String systemId) throws SAXException {
	}

	public void unparsedEntityDecl(String name, String publicId, String systemId, String notationName)
			throws SAXException {
	}
}

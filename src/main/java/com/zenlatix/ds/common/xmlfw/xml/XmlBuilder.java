/*
 * Simplified building API over the SAX callbacks: elements are named by one string, text is passed
 * whole instead of as array slices, and CDATA has its own calls. An untyped result and a readable,
 * settable end-document flag are also exposed.
 */
package com.zenlatix.ds.common.xmlfw.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface XmlBuilder extends XmlHandler {
	
	void startDocument() throws SAXException;
	void endDocument() throws SAXException;
	
	void startElement(String name) throws SAXException;
	void startElement(String name, Attributes atts)
		throws SAXException;
	void endElement(String name) throws SAXException;
	
	void characters(String ch) throws SAXException;
	void characters(char[] ch) throws SAXException;
	void cdata(String ch) throws SAXException;
	void cdata(char[] ch) throws SAXException;
	
	Object getResult();
	boolean getEndDocumentCalled();
	void setEndDocumentCalled(boolean endDocumentCalled);

}

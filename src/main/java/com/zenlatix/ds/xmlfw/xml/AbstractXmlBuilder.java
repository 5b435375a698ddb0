/*
 * Base for XmlBuilder implementations. The short startElement, endElement, characters and cdata
 * forms are passed to a SimpleXmlHandler built around this builder, and subclasses supply
 * startDocument and endDocument. It also holds the flag that subclasses set when endDocument
 * completes, which their getResult checks before returning anything.
 */
package com.zenlatix.ds.xmlfw.xml;

import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <code>XmlBuilder</code>の基本実装クラスです。
 * SAXの各イベントを<code>SimpleXmlHandler</code>に委譲します。
 *  
 */
public abstract class AbstractXmlBuilder implements XmlBuilder {

	private final SimpleXmlHandler handler;

	/**
	 * Starts false; getResult in the subclasses throws until endDocument sets it through
	 * setEndDocumentCalled.
	 */
	private boolean endDocumentCalled = false;

	protected AbstractXmlBuilder() {
		handler = new SimpleXmlHandler(this);
	}

	public abstract void startDocument() throws SAXException;

	public abstract void endDocument() throws SAXException;

	public void startElement(final String qName) throws SAXException {
		handler.startElement(qName);
	}

	public void startElement(final String qName, final Attributes attrs)
			throws SAXException {
		handler.startElement(qName, attrs);
	}

	public void endElement(final String qName) throws SAXException {
		handler.endElement(qName);
	}

	public void characters(String content) throws SAXException {
		handler.characters(content);
	}

	public void characters(char[] ch) throws SAXException {
		handler.characters(ch);
	}

	public void cdata(String content) throws SAXException {
		handler.cdata(content);
	}

	public void cdata(char[] ch) throws SAXException {
		handler.cdata(ch);
	}

	public boolean getEndDocumentCalled() {
		return this.endDocumentCalled;
	}

	public void setEndDocumentCalled(boolean endDocumentCalled) {
		this.endDocumentCalled = endDocumentCalled;
	}

}

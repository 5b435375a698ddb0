package com.zenlatix.ds.xmlfw.xml;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * A simple delegate class of {@link XmlHandler}.
 */
public class SimpleXmlHandler implements XmlHandler {

	/**
	 * A delegating XmlHandler with shorthand methods for writing documents without namespaces.
	 */
	private final XmlHandler delegate;

	/**
	 * Constructor.
	 * 
	 * @param delegate
	 */
	public SimpleXmlHandler(XmlHandler delegate) {
		// The delegate is checked once here, so the forwarding methods need no null checks.
		Assert.notNull(delegate, "Delegate");
		this.delegate = delegate;
	}

	/**
	 * Calls {@link #startElement(String, Attributes)} with
	 * <code>null</code> attributes.
	 * 
	 * @param qName
	 *            qualified name
	 * @throws SAXException
	 */
	public void startElement(final String qName) throws SAXException {
		// The cast picks the Attributes overload; the delegate then gets null attributes, which it
		// must accept.
		this.startElement(qName, (Attributes) null);
	}

	/**
	 * Calls {@link #startElement(String, String, String, Attributes)} with
	 * <code>namespaceURI</code> and <code>localName</code> argument as an empty
	 * string and qName argument as <code>qName</code>.
	 * 
	 * @param qName
	 *            qualified name
	 * @param attributes
	 *            the attributes attached to the element
	 * @throws SAXException
	 */
	public void startElement(final String qName, final Attributes attributes)
			throws SAXException {
		this.startElement("", "", qName, attributes);
	}

	/**
	 * Calls {@link #endElement(String, String, String)} with
	 * <code>namespaceURI</code> and <code>localName</code> argument as an empty
	 * string and qName argument as <code>qName</code>.
	 * 
	 * @param qName
	 *            qualified name
	 * @throws SAXException
	 */
	public void endElement(final String qName) throws SAXException {
		this.endElement("", "", qName);
	}

	/**
	 * Passes the given string on as character data.
	 * 
	 * @param str
	 * @throws SAXException
	 */
	public void characters(String str) throws SAXException {
		// A null string throws NullPointerException here; an empty one sends a zero-length
		// characters event.
		this.characters(str.toCharArray());
	}

	public void characters(char[] ch) throws SAXException {
		this.characters(ch, 0, ch.length);
	}

	/**
	 * A helper method to wrap the specified string into a CDATA section.
	 * 
	 * @param str
	 * @throws SAXException
	 */
	public void cdata(String str) throws SAXException {
		this.cdata(str.toCharArray());
	}

	/**
	 * A helper method to wrap the specified characters into a CDATA section.
	 * Nothing is written for an empty array.
	 * 
	 * @param ch
	 * @throws SAXException
	 */
	public void cdata(char[] ch) throws SAXException {
		// No empty CDATA section is emitted, so the delegate never receives start and end CDATA
		// with no text between them.
		if (ch.length == 0) {
			return;
		}
		// These calls go through this object's own methods, so subclasses that override them see
		// the CDATA events too.
		this.startCDATA();
		this.characters(ch);
		this.endCDATA();
	}


	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#characters(char[], int, int)
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		this.delegate.characters(ch, start, length);
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#comment(char[], int, int)
	 */
	public void comment(char[] ch, int start, int length) throws SAXException {
		this.delegate.comment(ch, start, length);
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#endCDATA()
	 */
	public void endCDATA() throws SAXException {
		this.delegate.endCDATA();
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#endDocument()
	 */
	public void endDocument() throws SAXException {
		this.delegate.endDocument();
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#endDTD()
	 */
	public void endDTD() throws SAXException {
		this.delegate.endDTD();
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		this.delegate.endElement(namespaceURI, localName, qName);
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#endEntity(java.lang.String)
	 */
	public void endEntity(String name) throws SAXException {
		this.delegate.endEntity(name);
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#endPrefixMapping(java.lang.String)
	 */
	public void endPrefixMapping(String prefix) throws SAXException {
		this.delegate.endPrefixMapping(prefix);
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#ignorableWhitespace(char[], int, int)
	 */
	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
		this.delegate.ignorableWhitespace(ch, start, length);
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#notationDecl(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void notationDecl(String name, String publicId, String systemId)
			throws SAXException {
		this.delegate.notationDecl(name, publicId, systemId);
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#processingInstruction(java.lang.String, java.lang.String)
	 */
	public void processingInstruction(String target, String data)
			throws SAXException {
		this.delegate.processingInstruction(target, data);
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#setDocumentLocator(org.xml.sax.Locator)
	 */
	public void setDocumentLocator(Locator locator) {
		// It declares no SAXException and only forwards, so it fits callers without exception
		// handling.
		this.delegate.setDocumentLocator(locator);
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#skippedEntity(java.lang.String)
	 */
	public void skippedEntity(String name) throws SAXException {
		this.delegate.skippedEntity(name);
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#startCDATA()
	 */
	public void startCDATA() throws SAXException {
		this.delegate.startCDATA();
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#startDocument()
	 */
	public void startDocument() throws SAXException {
		this.delegate.startDocument();
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#startDTD(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void startDTD(String name, String publicId, String systemId)
			throws SAXException {
		this.delegate.startDTD(name, publicId, systemId);
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		this.delegate.startElement(namespaceURI, localName, qName, atts);
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#startEntity(java.lang.String)
	 */
	public void startEntity(String name) throws SAXException {
		this.delegate.startEntity(name);
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#startPrefixMapping(java.lang.String, java.lang.String)
	 */
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
		this.delegate.startPrefixMapping(prefix, uri);
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#unparsedEntityDecl(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void unparsedEntityDecl(String name, String publicId,
			String systemId, String notationName) throws SAXException {
		this.delegate.unparsedEntityDecl(name, publicId, systemId, notationName);
	}

}

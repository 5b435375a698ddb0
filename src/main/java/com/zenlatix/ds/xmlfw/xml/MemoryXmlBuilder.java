/*
 * Records SAX events as XML text in an in-memory byte buffer by forwarding each callback to a
 * print handler from PrintingHandlerFactory that writes into that buffer. After endDocument
 * succeeds, getResult wraps the bytes in a MemoryXmlData; calling it earlier throws
 * InvalidXMLStructureException. Each callback that can throw follows one rule: on any Throwable it
 * closes the buffer and rethrows it as a SAXException.
 */
package com.zenlatix.ds.xmlfw.xml;

import com.zenlatix.ds.common.xmlfw.xml.InvalidXMLStructureException;
import com.zenlatix.ds.common.xmlfw.xml.PrintingHandlerFactory;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Xml builder working on the memory. Creates an instance of
 * <code>MemoryXmlData</code>.
 */
public final class MemoryXmlBuilder extends AbstractXmlBuilder {

	/**
	 * Receives all output of printHandler and is the only storage of the built document.
	 */
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	private final XmlHandler printHandler;

	/**
	 * Constructor.
	 *
	 * @throws Exception
	 */
	public MemoryXmlBuilder() throws Exception {
		super();

		// The print handler is bound to this buffer for the builder's lifetime.
		this.printHandler = PrintingHandlerFactory
				.createXmlPrintHandler(this.buffer);
	}

	/**
	 * Returns the built instance of <code>MemoryXmlData</code>.
	 *
	 * @return The built instance of <code>MemoryXmlData</code>.
	 */
	public Object getResult() {
		// endDocument sets this flag only after the print handler and the flush succeed, so a
		// build that failed or was never finished yields no MemoryXmlData.
		if (super.getEndDocumentCalled() == false) {
			throw new InvalidXMLStructureException(InvalidXMLStructureException.TYPE_END_DOCUMENT_NOT_CALLED);
		}
		// toByteArray returns a copy of the buffer contents, so the result is not changed by any
		// later writes.
		return new MemoryXmlData(this.buffer.toByteArray());
	}

	/**
	 * Returns the bytes written so far without the endDocument check, so it can return partial XML
	 * in the middle of a build.
	 */
	public byte[] getResultByByteArray() {
		return this.buffer.toByteArray();
	}

	public void startDocument() throws SAXException {
		try {
			this.printHandler.startDocument();
		} catch (Throwable ex) {
			// Closes the buffer before the exception leaves, as every guarded callback below does.
			this.closeBuffer();
			throw this.toSaxException(ex);
		}
	}

	public void endDocument() throws SAXException {
		try {
			this.printHandler.endDocument();
			this.buffer.flush();
			super.setEndDocumentCalled(true);
		} catch (Throwable ex) {
			throw this.toSaxException(ex);
		} finally {
			// The buffer is closed whether endDocument succeeds or fails; getResult still reads it
			// afterwards through toByteArray.
			this.closeBuffer();
		}
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attributes) throws SAXException {
		try {
			// A null localName is replaced with an empty string before forwarding, so
			// startElement(null, null, "a", atts) reaches the print handler as (null, "", "a",
			// atts).
			if (localName == null) {
				localName = "";
			}
			this.printHandler
					.startElement(namespaceURI, localName, qName, attributes);
		} catch (Throwable ex) {
			ex.printStackTrace();
			this.closeBuffer();
			throw this.toSaxException(ex);
		}
	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		try {
			this.printHandler.endElement(namespaceURI, localName, qName);
		} catch (Throwable ex) {
			this.closeBuffer();
			throw this.toSaxException(ex);
		}
	}

	public void characters(char ch[], int start, int length)
			throws SAXException {
		try {
			this.printHandler.characters(ch, start, length);
		} catch (Throwable ex) {
			this.closeBuffer();
			throw this.toSaxException(ex);
		}
	}

	public void processingInstruction(String target, String data)
			throws SAXException {
		try {
			this.printHandler.processingInstruction(target, data);
		} catch (Throwable ex) {
			this.closeBuffer();
			throw this.toSaxException(ex);
		}
	}

	public void comment(char[] ch, int start, int length) throws SAXException {
		try {
			this.printHandler.comment(ch, start, length);
		} catch (Throwable ex) {
			this.closeBuffer();
			throw this.toSaxException(ex);
		}
	}

	public void startCDATA() throws SAXException {
		try {
			this.printHandler.startCDATA();
		} catch (Throwable ex) {
			this.closeBuffer();
			throw this.toSaxException(ex);
		}
	}

	public void endCDATA() throws SAXException {
		try {
			this.printHandler.endCDATA();
		} catch (Throwable ex) {
			this.closeBuffer();
			throw this.toSaxException(ex);
		}
	}

	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
		try {
			this.printHandler.ignorableWhitespace(ch, start, length);
		} catch (Throwable ex) {
			this.closeBuffer();
			throw this.toSaxException(ex);
		}
	}

	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
		try {
			this.printHandler.startPrefixMapping(prefix, uri);
		} catch (Throwable ex) {
			this.closeBuffer();
			throw this.toSaxException(ex);
		}
	}

	public void endPrefixMapping(String prefix) throws SAXException {
		try {
			this.printHandler.endPrefixMapping(prefix);
		} catch (Throwable ex) {
			this.closeBuffer();
			throw this.toSaxException(ex);
		}
	}

	public void startDTD(String name, String publicId, String systemId)
			throws SAXException {
		try {
			this.printHandler.startDTD(name, publicId, systemId);
		} catch (Throwable ex) {
			this.closeBuffer();
			throw this.toSaxException(ex);
		}
	}

	public void endDTD() throws SAXException {
		try {
			this.printHandler.endDTD();
		} catch (Throwable ex) {
			this.closeBuffer();
			throw this.toSaxException(ex);
		}
	}

	public void startEntity(String name) throws SAXException {
		try {
			this.printHandler.startEntity(name);
		} catch (Throwable ex) {
			this.closeBuffer();
			throw this.toSaxException(ex);
		}
	}

	public void endEntity(String name) throws SAXException {
		try {
			this.printHandler.endEntity(name);
		} catch (Throwable ex) {
			this.closeBuffer();
			throw this.toSaxException(ex);
		}
	}

	public void skippedEntity(String name) throws SAXException {
		try {
			this.printHandler.skippedEntity(name);
		} catch (Throwable ex) {
			this.closeBuffer();
			throw this.toSaxException(ex);
		}
	}

	public void notationDecl(String name, String publicId, String systemId)
			throws SAXException {
		try {
			this.printHandler.notationDecl(name, publicId, systemId);
		} catch (Throwable ex) {
			this.closeBuffer();
			throw this.toSaxException(ex);
		}
	}

	public void unparsedEntityDecl(String name, String publicId,
			String systemId, String notationName) throws SAXException {
		try {
			this.printHandler.unparsedEntityDecl(name, publicId, systemId,
					notationName);
		} catch (Throwable ex) {
			this.closeBuffer();
			throw this.toSaxException(ex);
		}
	}

	/**
	 * setDocumentLocator declares no checked exception, so it is forwarded without the
	 * close-and-wrap handling of the other callbacks.
	 */
	public void setDocumentLocator(Locator locator) {
		this.printHandler.setDocumentLocator(locator);
	}

	/**
	 * A failure to close is logged as a warning through Res.xmlfw() and not rethrown, so the
	 * original error from the callback is what reaches the caller.
	 */
	private void closeBuffer() {
		if (this.buffer != null) {
			try {
				this.buffer.close();
			} catch (IOException ex) {
				Res.xmlfw().warn("Couldn't close stream.", ex);
			}
		}
	}

	/**
	 * Maps any Throwable to a SAXException. An existing SAXException is returned unchanged, and
	 * any other Exception becomes the cause of a new one. An Error or other Throwable keeps only
	 * its toString text, so an OutOfMemoryError becomes a SAXException whose message starts with
	 * java.lang.OutOfMemoryError.
	 */
	private SAXException toSaxException(Throwable ex) {
		if (ex instanceof SAXException) {
			return (SAXException) ex;
		} else if (ex instanceof Exception) {
			return new SAXException((Exception) ex);
		} else {
			return new SAXException(ex.toString());
		}
	}
}

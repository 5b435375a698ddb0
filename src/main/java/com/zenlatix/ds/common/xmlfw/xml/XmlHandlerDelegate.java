/*
 * Forwards every SAX content, lexical and DTD callback to each handler in the matching array,
 * visiting handlers in array order. The constructors reduce single handlers, some possibly null,
 * to arrays of zero or one element, so a family of events with no handler is dropped. The arrays
 * and their cached lengths are set once at construction. The arrays are stored by reference, so
 * the caller's later changes to their elements are seen here. An exception thrown by one handler
 * ends that loop, so handlers later in the array never receive that event.
 */
package com.zenlatix.ds.common.xmlfw.xml;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.AttributesImpl;

public class XmlHandlerDelegate implements XmlHandler {
    private final ContentHandler[] contentHandlers;
    private final LexicalHandler[] lexicalHandlers;
    private final DTDHandler[] dtdHandlers;
    /**
     * Each loop bound is read from these lengths, which are taken once from the arrays at
     * construction.
     */
    private final int contentHandlerLength;
    private final int lexicalHandlerLength;
    private final int dtdHandlerLength;

    /**
     * One object receives the content, lexical and DTD events.
     */
    public XmlHandlerDelegate(final XmlHandler handler) {
        this(handler, handler, handler);
    }

    /**
     * Only content events are forwarded. The null lexical and DTD arguments become empty arrays,
     * so those events are discarded.
     */
    public XmlHandlerDelegate(final ContentHandler contentHandler) {
        this(contentHandler, null, null);
    }

    /**
     * The empty arrays make every lexical and DTD callback a no-op.
     */
    public XmlHandlerDelegate(final ContentHandler[] contentHandlers) {
        this(contentHandlers, new LexicalHandler[] {}, new DTDHandler[] {});
    }

    /**
     * Null arguments become empty arrays rather than null, so each loop runs zero times instead of
     * failing.
     */
    public XmlHandlerDelegate(final ContentHandler contentHandler, final LexicalHandler lexicalHandler,
            final DTDHandler dtdHandler) {
        this(
                (contentHandler == null) ? new ContentHandler[] {} : new ContentHandler[] {contentHandler},
                (lexicalHandler == null) ? new LexicalHandler[] {} : new LexicalHandler[] {lexicalHandler},
                (dtdHandler == null) ? new DTDHandler[] {} : new DTDHandler[] {dtdHandler});
    }

    /**
     * Array covariance lets one XmlHandler[] serve as all three typed arrays.
     */
    public XmlHandlerDelegate(final XmlHandler[] handlers) {
        this(handlers, handlers, handlers);
    }

    /**
     * A null array throws NullPointerException when its length is read below. A null element only
     * fails when an event of that kind is dispatched to it.
     */
    public XmlHandlerDelegate(final ContentHandler[] contentHandlers, final LexicalHandler[] lexicalHandlers,
            final DTDHandler[] dtdHandlers) {
        this.contentHandlers = contentHandlers;
        this.lexicalHandlers = lexicalHandlers;
        this.dtdHandlers = dtdHandlers;

        this.contentHandlerLength = contentHandlers.length;
        this.lexicalHandlerLength = lexicalHandlers.length;
        this.dtdHandlerLength = dtdHandlers.length;
    }

    @Override
    public void startDocument() throws SAXException {
        // With two content handlers, handler 0 sees startDocument before handler 1. If handler 0
        // throws, handler 1 never sees it.
        for (int i = 0; i < this.contentHandlerLength; i++) {
            this.contentHandlers[i].startDocument();
        }
    }

    @Override
    public void endDocument() throws SAXException {
        for (int i = 0; i < this.contentHandlerLength; i++) {
            this.contentHandlers[i].endDocument();
        }
    }

    @Override
    public void startElement(final String namespaceURI, final String localName, final String qName,
            final Attributes atts) throws SAXException {
        for (int i = 0; i < this.contentHandlerLength; i++) {
            // Null attributes are replaced inside the loop, so each handler gets its own empty
            // AttributesImpl. Non-null attributes are passed to every handler as the same
            // instance.
            this.contentHandlers[i].startElement(namespaceURI, localName, qName, getFixedAtts(atts));
        }
    }

    @Override
    public void endElement(final String namespaceURI, final String localName, final String qName) throws SAXException {
        for (int i = 0; i < this.contentHandlerLength; i++) {
            this.contentHandlers[i].endElement(namespaceURI, localName, qName);
        }
    }

    @Override
    public void characters(final char[] ch, final int start, final int length) throws SAXException {
        for (int i = 0; i < this.contentHandlerLength; i++) {
            this.contentHandlers[i].characters(ch, start, length);
        }
    }

    @Override
    public void startPrefixMapping(final String prefix, final String uri) throws SAXException {
        for (int i = 0; i < this.contentHandlerLength; i++) {
            this.contentHandlers[i].startPrefixMapping(prefix, uri);
        }
    }

    @Override
    public void endPrefixMapping(final String prefix) throws SAXException {
        for (int i = 0; i < this.contentHandlerLength; i++) {
            this.contentHandlers[i].endPrefixMapping(prefix);
        }
    }

    @Override
    public void ignorableWhitespace(final char[] ch, final int start, final int length) throws SAXException {
        for (int i = 0; i < this.contentHandlerLength; i++) {
            this.contentHandlers[i].ignorableWhitespace(ch, start, length);
        }
    }

    @Override
    public void processingInstruction(final String target, final String data) throws SAXException {
        for (int i = 0; i < this.contentHandlerLength; i++) {
            this.contentHandlers[i].processingInstruction(target, data);
        }
    }

    @Override
    public void setDocumentLocator(final Locator locator) {
        // All content handlers share the same locator.
        for (int i = 0; i < this.contentHandlerLength; i++) {
            this.contentHandlers[i].setDocumentLocator(locator);
        }
    }

    @Override
    public void skippedEntity(final String name) throws SAXException {
        for (int i = 0; i < this.contentHandlerLength; i++) {
            this.contentHandlers[i].skippedEntity(name);
        }
    }

    @Override
    public void comment(final char[] ch, final int start, final int length) throws SAXException {
        // Lexical events go only to the lexical array, so content handlers passed through the
        // single ContentHandler constructors never see comments.
        for (int i = 0; i < this.lexicalHandlerLength; i++) {
            this.lexicalHandlers[i].comment(ch, start, length);
        }
    }

    @Override
    public void startCDATA() throws SAXException {
        for (int i = 0; i < this.lexicalHandlerLength; i++) {
            this.lexicalHandlers[i].startCDATA();
        }
    }

    @Override
    public void endCDATA() throws SAXException {
        for (int i = 0; i < this.lexicalHandlerLength; i++) {
            this.lexicalHandlers[i].endCDATA();
        }
    }

    @Override
    public void startDTD(final String name, final String publicId, final String systemId) throws SAXException {
        for (int i = 0; i < this.lexicalHandlerLength; i++) {
            this.lexicalHandlers[i].startDTD(name, publicId, systemId);
        }
    }

    @Override
    public void endDTD() throws SAXException {
        for (int i = 0; i < this.lexicalHandlerLength; i++) {
            this.lexicalHandlers[i].endDTD();
        }
    }

    @Override
    public void startEntity(final String name) throws SAXException {
        for (int i = 0; i < this.lexicalHandlerLength; i++) {
            this.lexicalHandlers[i].startEntity(name);
        }
    }

    @Override
    public void endEntity(final String name) throws SAXException {
        for (int i = 0; i < this.lexicalHandlerLength; i++) {
            this.lexicalHandlers[i].endEntity(name);
        }
    }

    @Override
    public void notationDecl(final String name, final String publicId, final String systemId) throws SAXException {
        // DTD declarations reach only the DTD array.
        for (int i = 0; i < this.dtdHandlerLength; i++) {
            this.dtdHandlers[i].notationDecl(name, publicId, systemId);
        }
    }

    @Override
    public void unparsedEntityDecl(final String name, final String publicId, final String systemId,
            final String notationName) throws SAXException {
        for (int i = 0; i < this.dtdHandlerLength; i++) {
            this.dtdHandlers[i].unparsedEntityDecl(name, publicId, systemId, notationName);
        }
    }

    /**
     * Substituting an empty AttributesImpl for null lets handlers call methods such as getLength
     * without a null check.
     */
    private static final Attributes getFixedAtts(final Attributes atts) {
        if (atts == null) {
            return new AttributesImpl();
        }
        return atts;
    }

}

package com.zenlatix.ds.xmlfw.xml;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;
import com.zenlatix.ds.common.xmlfw.xml.XmlParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * XML Parser Helper
 *
 * <p>
 * Dispatches SAX element events to a tree of <code>XmlParserHelperHandler</code>s.
 * The handler returned by <code>startElement</code> receives the events of the child elements;
 * when an element ends, the handler of its parent is restored and receives <code>endElement</code>.
 * </p>
 */
public final class XmlParserHelper implements XmlHandler {

    /**
     * One entry per open element plus a DocumentNode at the bottom; the last entry is the current
     * element.
     */
    private final List nodeStack = new ArrayList();
    /**
     * Maps each open node to the handler that receives its children's events; nodes are keyed by
     * identity because Node keeps Object's equals.
     */
    private final Map nodeHandlers = new HashMap();

    private XmlParserHelperHandler handler;

    /**
     * Set root handler.
     * <p>This handler must not be null.
     */
    public XmlParserHelper(XmlParserHelperHandler handler) {
        Assert.notNull(handler, "handler");
        this.handler = handler;
    }

    /**
     * ContentHandler implementation.
     */
    public void startDocument() {
        // The document node holds the root handler, so endElement of the root element restores it
        // and calls its endElement.
        DocumentNode documentNode = new DocumentNode();
        nodeStack.add(documentNode);
        nodeHandlers.put(documentNode, handler);
    }

    /**
     * ContentHandler implementation.
     */
    public void endDocument() {
    }

    /**
     * ContentHandler implementation.
     */
    public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        Node elementNode = null;
        try {
            elementNode = new Node();
            // The node is pushed even when no handler is active, so every endElement still has a
            // node to pop and the stack stays balanced.
            nodeStack.add(elementNode);
            // the current handler returns the handler for the child elements
            if (handler == null) {
                // Once a handler returns null, the whole subtree is skipped: nodes are pushed but
                // no handlers are called until the stack unwinds.
                return;
            }
            handler = handler.startElement(qName, TypeConverter.toProperties(attrs));
            // The handler may be null; this entry then marks a subtree with no receiver.
            nodeHandlers.put(elementNode, handler);
        } catch (Exception ex) {
            throw new XmlParseException(ex);
        }
    }

    /**
     * ContentHandler implementation.
     */
    public void endElement(String uri, String localName, String qName) throws SAXException {
        try {
            // Precondition: startDocument has run, or an element end with an empty stack throws
            // IndexOutOfBoundsException, which is wrapped.
            Node removedNode = (Node) nodeStack.remove(nodeStack.size() - 1);
            nodeHandlers.remove(removedNode);
            // Only reached if the document node itself was popped, meaning more end tags than
            // start tags.
            if (nodeStack.size() == 0) {
                return;
            }
            // The parent's handler becomes current again and receives the end tag of its child;
            // for the root element this is the root handler.
            removedNode = (Node) nodeStack.get(nodeStack.size() - 1);
            handler = (XmlParserHelperHandler) nodeHandlers.get(removedNode);
            if (handler == null) {
                return;
            }
            handler.endElement(qName);
        } catch (Exception ex) {
            throw new XmlParseException(ex);
        }
    }

    /**
     * ContentHandler implementation.
     */
    public void characters(char[] ch, int start, int length) throws XmlParseException {
        try {
            if (handler == null) {
                return;
            }
            // Each chunk is delivered as it comes, so one text node may reach the handler in
            // several calls.
            handler.characters(new String(ch, start, length));
        } catch (Exception ex) {
            throw new XmlParseException(ex);
        }
    }

    /**
     * ContentHandler implementation.
     */
    public void endPrefixMapping(String prefix) {
    }

    /**
     * ContentHandler implementation.
     */
    public void ignorableWhitespace(char[] ch, int start, int length) {
    }

    /**
     * ContentHandler implementation.
     */
    public void processingInstruction(String target, String data) {
    }

    /**
     * ContentHandler implementation.
     */
    public void setDocumentLocator(Locator locator) {
    }

    /**
     * ContentHandler implementation.
     */
    public void skippedEntity(String name) {
    }

    /**
     * ContentHandler implementation.
     */
    public void startPrefixMapping(String prefix, String uri) {
    }

    /**
     * LexicalHandler implementation.
     */
    public void comment(char[] ch, int start, int length) {
    }

    /**
     * LexicalHandler implementation.
     */
    public void startCDATA() {

    }

    /**
     * LexicalHandler implementation.
     */
    public void endCDATA() {

    }

    /**
     * LexicalHandler implementation.
     */
    public void startDTD(String name, String publicId, String systemId) {

    }

    /**
     * LexicalHandler implementation.
     */
    public void endDTD() {

    }

    /**
     * LexicalHandler implementation.
     */
    public void startEntity(String name) {

    }

    /**
     * LexicalHandler implementation.
     */
    public void endEntity(String name) {

    }

    /**
     * DTDHandler implementation.
     */
    public void notationDecl(String name, String publicId, String systemId) {

    }

    /**
     * DTDHandler implementation.
     */
    public void unparsedEntityDecl(String name, String publicId, String systemId, String notationName) {

    }

    /**
     * Empty marker classes give each open element a distinct identity-based map key.
     */
    private static class Node {}

    private static class DocumentNode extends Node {}
}

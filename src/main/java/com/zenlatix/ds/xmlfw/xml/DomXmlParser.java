/*
 * Replays an existing W3C DOM Document as SAX-style events on an XmlHandler, walking the tree
 * depth first in document order. parseDocument wraps the walk in startDocument and endDocument,
 * and parseChildNode dispatches each child by node type. parseElement turns xmlns attributes into
 * prefix mappings around the element's start and end events. The static methods keep no state, so
 * they can also stream a single subtree; parse applies them to the document given at construction.
 */
package com.zenlatix.ds.xmlfw.xml;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.xml.NamespaceDeclaration;
import com.zenlatix.ds.common.xmlfw.xml.XmlDataUtil;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;
import com.zenlatix.ds.common.xmlfw.xml.XmlParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Notation;
import org.xml.sax.helpers.AttributesImpl;

/**
 * DocumentをSAXのイベントに変換します。
 *  
 */
public final class DomXmlParser implements XmlParser {

    private final Document document;

    public DomXmlParser(final Document doc) {
        super();

        Assert.notNull(doc, "doc");

        this.document = doc;
    }

    public void parse(XmlHandler handler) throws Exception {

        Assert.notNull(handler, "handler");
        
        // Each call replays the whole document from the start.
        parseDocument(handler, this.document);
    }

    public Document getDocument() {
        return document;
    }

    public static void parseDocument(XmlHandler handler, Document document)
            throws Exception {

        handler.startDocument();

        parseChildNode(handler, document);
        
        handler.endDocument();
    }

    public static void parseElement(XmlHandler handler, Element element)
            throws Exception {

        // Ordinary attributes go into SAX Attributes and declarations into a separate list, so
        // declarations never appear among the startElement attributes.
        AttributesImpl attributes = new AttributesImpl();
        
        List namespaces = new ArrayList();

        // setup attributes
        NamedNodeMap attrNodes = element.getAttributes();
        if (attrNodes != null) {
            for (int i = 0, imax = attrNodes.getLength(); i < imax; i++) {
                Node attrNode = attrNodes.item(i);

                String namespaceURI = attrNode.getNamespaceURI();
                String localName = attrNode.getLocalName();
                String nodeName = attrNode.getNodeName();
                String value = attrNode.getNodeValue();

                // Declaration attributes are turned into prefix and URI pairs instead of being
                // reported as attributes.
                if (XmlDataUtil.isNamespaceDeclarationAttribute(nodeName)) {
                    String prefix = XmlDataUtil.getNamespacePrefix(nodeName, localName);
                    NamespaceDeclaration ns = new NamespaceDeclaration(prefix, value);
                    
                    namespaces.add(ns);
                }
                else {
                    // Every attribute is typed "CDATA"; the URI and local name pass through
                    // XmlDataUtil's SAX conversions, while the qName is the DOM node name.
                    attributes.addAttribute(XmlDataUtil.toSAXNamespaceURI(namespaceURI), XmlDataUtil.toSAXLocalName(nodeName, localName), nodeName, "CDATA", value);
                }
            }
        }

        // 名前空間登録
        for (Iterator ite = namespaces.iterator(); ite.hasNext();) {
			NamespaceDeclaration namespace = (NamespaceDeclaration) ite.next();

	        // All prefix mappings of this element are started before its startElement, as SAX
	        // handlers expect.
	        handler.startPrefixMapping(namespace.getPrefix(), namespace.getNamespaceURI());
		}

        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();
        String nodeName = element.getNodeName();
        
        handler.startElement(XmlDataUtil.toSAXNamespaceURI(namespaceURI), XmlDataUtil.toSAXLocalName(nodeName, localName), nodeName, attributes);

        // Recursion: the element's children, nested elements included, are all emitted before its
        // endElement.
        parseChildNode(handler, element);

        handler.endElement(XmlDataUtil.toSAXNamespaceURI(namespaceURI), XmlDataUtil.toSAXLocalName(nodeName, localName), nodeName);

        // 名前空間解除
        for (Iterator ite = namespaces.iterator(); ite.hasNext();) {
			NamespaceDeclaration namespace = (NamespaceDeclaration) ite.next();

	        // Mappings end after endElement, in the same order they were started rather than
	        // reversed.
	        handler.endPrefixMapping(namespace.getPrefix());
		}
    }

    public static void parseChildNode(XmlHandler handler, Node parent) throws Exception {
        Node child = parent.getFirstChild();
        while (child != null) {
            // The node value is null for elements and documents; only the text, CDATA, comment and
            // processing-instruction branches read it.
            String content = child.getNodeValue();

            switch (child.getNodeType()) {
            case Node.DOCUMENT_NODE:
                break;
            case Node.ELEMENT_NODE:
                Element element = (Element) child;
                parseElement(handler, element);
                break;
            case Node.CDATA_SECTION_NODE:
                // A CDATA node yields startCDATA, then one characters call with its whole content,
                // then endCDATA; the start and end events are sent even when the content is null.
                handler.startCDATA();
                if (content != null) {
                    handler.characters(content.toCharArray(), 0, content
                            .length());
                }
                handler.endCDATA();
                break;
            case Node.COMMENT_NODE:
                // The whole comment text goes out in a single call.
                handler.comment(content.toCharArray(), 0, content.length());
                break;
            case Node.TEXT_NODE:
                if (content != null) {
                    handler.characters(content.toCharArray(), 0, content
                            .length());
                }
                break;
            // startDTD is followed directly by endDTD.
            case Node.DOCUMENT_TYPE_NODE: {
                // Only the name, public ID and system ID are passed on; the DTD's declarations
                // produce no events.
                DocumentType dt = (DocumentType) child;
                handler.startDTD(dt.getName(), dt.getPublicId(), dt
                                .getSystemId());
                handler.endDTD();
                break;
            }
            case Node.NOTATION_NODE: {
                Notation notation = (Notation) child;
                handler.notationDecl(notation.getNodeName(), notation.getPublicId(), notation.getSystemId());
                break;
            }
            case Node.PROCESSING_INSTRUCTION_NODE:
                handler.processingInstruction(child.getNodeName(), content);
                break;
            // Entity nodes, entity references and any other node types emit nothing, and their
            // children are not visited.
            case Node.ENTITY_NODE:
                break;
            default:
                break;
            }
            // Siblings are walked in a loop here, while depth comes only from parseElement's
            // recursion.
            child = child.getNextSibling();
        }
    }
}

/*
 * Forwards the SAX events of a result document into an XmlBuilder while stripping its wrapper.
 * Content events are passed only while inside an element, and a depth-1 element named rootName is
 * dropped along with its end event. Elements that are passed are counted as they go by, so the
 * caller reads the flat and tree counts after parsing finishes. depth and rootSkipped together
 * decide each element's level.
 */
package com.zenlatix.ds.dp.share.adapter.neocore;

import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * NeoCore から返された結果文書の SAX イベントを、オペレーションが開いた結果要素
 * （Query-Results / Tree-Results / Flat-Results）の中へ渡すハンドラです。
 * 結果文書の文書開始・終了、DTD、および rootName と同名のルート要素は渡しません。
 * フラット結果ではルート直下の要素（line）を、ツリー結果ではルート配下の全要素を数えます。
 */
public class NeoXMLBuilder implements XmlHandler {

    private final XmlBuilder builder;
    private final String rootName;
    private final boolean flat;
    private final boolean tree;

    /** 現在の要素の深さ（結果文書のルートが 1）。 */
    private int depth;
    /**
     * True while the current root element is being dropped; it lowers every level by one and marks
     * which end event to drop.
     */
    private boolean rootSkipped;
    /**
     * Set between startDTD and endDTD so that comments inside the DTD are not forwarded.
     */
    private boolean inDTD;
    private int treeCount;
    private int flatCount;

    public NeoXMLBuilder(XmlBuilder builder, String rootName, boolean flat, boolean tree) {
        this.builder = builder;
        this.rootName = rootName;
        this.flat = flat;
        this.tree = tree;
    }

    public int getTreeCount() {
        return treeCount;
    }

    public int getFlatCount() {
        return flatCount;
    }

    public void setDocumentLocator(Locator locator) {
    }

    public void startDocument() throws SAXException {
        // Only depth is reset here; the counters and flags keep their values if the same instance
        // parses another document.
        depth = 0;
    }

    public void endDocument() throws SAXException {
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        // Also forwarded for mappings declared on the dropped root, so its prefixes stay bound in
        // the builder.
        builder.startPrefixMapping(prefix, uri);
    }

    public void endPrefixMapping(String prefix) throws SAXException {
        builder.endPrefixMapping(prefix);
    }

    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        depth++;
        // Only a depth-1 element whose qualified name equals rootName is dropped; a root with
        // another name is passed on and sits at level 1. rootName must not be null.
        if (depth == 1 && rootName.equals(qName)) {
            rootSkipped = true;
            return;
        }
        // Example: with the root dropped, a line element at depth 2 has level 1 and raises both
        // counters when enabled, while its child at depth 3 has level 2 and raises only treeCount.
        int level = rootSkipped ? depth - 1 : depth;
        if (flat && level == 1) flatCount++;
        if (tree) treeCount++;
        builder.startElement(uri, localName, qName, atts);
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Tested before depth is lowered, because while rootSkipped is true the dropped root is
        // the only element that can end at depth 1.
        boolean root = depth == 1 && rootSkipped;
        depth--;
        if (root) {
            rootSkipped = false;
            return;
        }
        builder.endElement(uri, localName, qName);
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        // Text directly inside the dropped root is still forwarded, since depth is 1 there; text
        // outside every element is not.
        if (depth > 0) builder.characters(ch, start, length);
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        if (depth > 0) builder.ignorableWhitespace(ch, start, length);
    }

    public void processingInstruction(String target, String data) throws SAXException {
        if (depth > 0) builder.processingInstruction(target, data);
    }

    public void skippedEntity(String name) throws SAXException {
        builder.skippedEntity(name);
    }

    public void startDTD(String name, String publicId, String systemId) throws SAXException {
        inDTD = true;
    }

    public void endDTD() throws SAXException {
        inDTD = false;
    }

    public void startEntity(String name) throws SAXException {
    }

    public void endEntity(String name) throws SAXException {
    }

    public void startCDATA() throws SAXException {
        if (depth > 0) builder.startCDATA();
    }

    public void endCDATA() throws SAXException {
        if (depth > 0) builder.endCDATA();
    }

    public void comment(char[] ch, int start, int length) throws SAXException {
        // Comments outside the root element, including any inside the DTD, are dropped.
        if (depth > 0 && !inDTD) builder.comment(ch, start, length);
    }

    public void notationDecl(String name, String publicId, String systemId) throws SAXException {
    }

    public void unparsedEntityDecl(String name, String publicId, String systemId, String notationName) throws SAXException {
    }
}

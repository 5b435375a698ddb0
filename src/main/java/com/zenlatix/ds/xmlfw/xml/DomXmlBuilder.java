/*
 * Builds a W3C DOM Document from SAX content, lexical and namespace events. Each startElement
 * appends a new element under the current node and makes it current, and endElement moves back to
 * the parent; a null currentNode stands for the Document itself. Prefix mappings are queued and
 * attached as xmlns attributes on the next element. Names, text and attribute values are either
 * cleansed, when ignoreInvalidChars is set, or checked according to the configuration. endDocument
 * normalizes the tree, and only after that does getResult hand it out.
 */
package com.zenlatix.ds.xmlfw.xml;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.xml.InvalidXMLAttributeValueException;
import com.zenlatix.ds.common.xmlfw.xml.InvalidXMLContentException;
import com.zenlatix.ds.common.xmlfw.xml.InvalidXMLNameException;
import com.zenlatix.ds.common.xmlfw.xml.InvalidXMLStructureException;
import com.zenlatix.ds.common.xmlfw.xml.NamespaceDeclaration;
import com.zenlatix.ds.common.xmlfw.xml.RootElementNotFoundException;
import com.zenlatix.ds.common.xmlfw.xml.XmlDataUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * SAX APIで受け取った要素をDocument Object Model (W3C DOM)に変換します。
 * 
 * 
 */
public class DomXmlBuilder extends AbstractXmlBuilder {

    /**
     * Read once when the class loads, so changing the log level later does not switch this class's
     * debug output on or off.
     */
    private static final boolean debugEnabled = Res.xmlfw().isDebugEnabled();

    private final Document document;

    /**
     * When true, names, contents and attribute values are cleansed through XmlDataUtil, and the
     * validate flags below are never consulted.
     */
    private final boolean ignoreInvalidChars;

    private final boolean validateElementName;

    private final boolean validateAttributeName;

    private final boolean validateElementContent;

    private final boolean validateAttributeValue;

    /**
     * Enables the root checks: no text before the root element, no second root, a root required at
     * endDocument, and end-tag names that match.
     */
    private final boolean validateStructure;

    /**
     * Namespace declarations from startPrefixMapping that wait for the next startElement, which
     * adds them to its element and then empties the list.
     */
    private final List namespaceDeclarations = new ArrayList();

    /**
     * Element that receives new children; null means the Document itself, see getCurrentNode.
     */
    private Node currentNode;

      /**
       * Set only while validateStructure is on, when the first element starts; otherwise it stays
       * false and every check that uses it is skipped.
       */
      private boolean rootStarted = false;

    /**
     * Toggled by startCDATA and endCDATA; while it is true, characters creates CDATA sections
     * instead of text nodes.
     */
    private boolean inCdata = false;

    public DomXmlBuilder() throws Exception {
        // Uses a default configuration and validates instead of cleansing.
        this(new XmlBuilderConfiguration(), false);
    }

    public DomXmlBuilder(final XmlBuilderConfiguration config) throws Exception {
        this(config, false);
    }

    public DomXmlBuilder(final XmlBuilderConfiguration config,
            final boolean ignoreInvalidChars) throws Exception {
        super();

        Assert.notNull(config, "XmlBuilderConfiguration");

        this.ignoreInvalidChars = ignoreInvalidChars;
        // The configuration is copied into final fields here, so later changes to config do not
        // affect this builder.
        validateElementName = config.isValidateElementName();
        validateAttributeName = config.isValidateAttributeName();
        validateElementContent = config.isValidateElementContent();
        validateAttributeValue = config.isValidateAttributeValue();
        validateStructure = config.isValidateStructure();

        if (debugEnabled == true) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_DOM_INIT));

            Res.xmlfw().debug(
                    Res.getString(
                            BuilderMessage.BUILDER_DOM_INIT_IGNOREINVALIDCHARS,
                            Boolean.toString(ignoreInvalidChars)));

            Res.xmlfw().debug(
                    Res
                            .getString(
                                    BuilderMessage.BUILDER_DOM_INIT_VALIDATE_ELEMENTNAME,
                                    Boolean.toString(validateElementName)));
            Res
                    .xmlfw()
                    .debug(
                            Res
                                    .getString(
                                            BuilderMessage.BUILDER_DOM_INIT_VALIDATE_ELEMENTCONTENT,
                                            Boolean
                                                    .toString(validateElementContent)));
            Res
                    .xmlfw()
                    .debug(
                            Res
                                    .getString(
                                            BuilderMessage.BUILDER_DOM_INIT_VALIDATE_ATTRIBUTENAME,
                                            Boolean
                                                    .toString(validateAttributeName)));
            Res
                    .xmlfw()
                    .debug(
                            Res
                                    .getString(
                                            BuilderMessage.BUILDER_DOM_INIT_VALIDATE_ATTRIBUTEVALUE,
                                            Boolean
                                                    .toString(validateAttributeValue)));
        }

        // The target document is created after the flags are read; if creation fails, the
        // constructor throws and no builder is returned.
        this.document = DocumentFactory.createDocument();
    }

    /**
     * Returns the document in whatever state it is in, without the endDocument check that
     * getResult makes.
     */
    public Document getResultDocument() {
        return this.document;
    }

    public Object getResult() {
        // Refuses to return a tree whose root check and normalization have not run yet.
        if (getEndDocumentCalled() == false) {
            throw new InvalidXMLStructureException(InvalidXMLStructureException.TYPE_END_DOCUMENT_NOT_CALLED);
        }

        return getResultDocument();
    }

    @Override
    public void startDocument() {
        if (debugEnabled == true) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_STARTDOCUMENT));
        }
    }

    @Override
    public void endDocument() throws SAXException {
        if (debugEnabled == true) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_ENDDOCUMENT));
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_DOM_NORMALIZE));
        }

        // Under structure validation, a document with no element at all is rejected before
        // normalizing.
        if (validateStructure == true && this.rootStarted == false) {
            throw new RootElementNotFoundException();
        }

        // Merges adjacent text nodes, which arise because each characters call appends its own
        // Text node; for example, "ab" delivered as "a" and then "b" ends up as one node.
        this.document.normalize();

        // Set only after normalize succeeds, so getResult stays blocked if the root check above
        // throws.
        setEndDocumentCalled(true);
    }

    public void startElement(
    		final String namespaceURI,
    		final String localName,
            final String qName,
            final Attributes atts) {

        if (debugEnabled == true) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_STARTELEMENT, qName));
            // Logs the move from the current node's name to the new element's name, before the
            // context changes.
            Res
                    .xmlfw()
                    .dev(
                            Res
                                    .getString(
                                            BuilderMessage.BUILDER_DOM_CONTEXT_CHANGED,
                                            new String[] {
                                                    getCurrentNode()
                                                            .getNodeName(),
                                                    qName }));
        }

        // The current node is the Document again only after the root element has closed, so a
        // second top-level element is refused here.
        if (validateStructure == true && this.rootStarted == true) {
            if (getCurrentNode().getNodeType() == Node.DOCUMENT_NODE) {
                throw new InvalidXMLStructureException(InvalidXMLStructureException.TYPE_ROOT_ALREADY_EXISTS);
            }
        }

        String _localName = localName;
        String _qName = qName;
        // Cleansing replaces validation: with ignoreInvalidChars the name is cleaned and never
        // checked; otherwise it is checked only if validateElementName is on.
        if (this.ignoreInvalidChars == true) {
            if (_localName == null || _localName.equals("") == false) {
                _localName = XmlDataUtil.cleanseName(_qName);
            }
            _qName = XmlDataUtil.cleanseName(_qName);
        } else {
            validateElementName(_qName);
        }

        // The element is created with the cleansed or checked qName and with the namespace URI
        // exactly as given.
        Element elem = this.document.createElementNS(namespaceURI, _qName);

        // Each queued prefix mapping becomes an attribute in the XMLNS namespace on this element.
        // For example, prefix p with URI u, queued before the element starts, gives an attribute
        // named by getAttributeQName whose value is u.
        Iterator ite = this.namespaceDeclarations.iterator();
        while (ite.hasNext()) {
            NamespaceDeclaration nsDecl = (NamespaceDeclaration) ite.next();

            setAttribute(
            		elem,
                    "http://www.w3.org/2000/xmlns/",
                    nsDecl.getAttributeQName(),
                    nsDecl.getNamespaceURI());
        }
        // Clearing ties the queued declarations to this one element; SAX reports
        // startPrefixMapping immediately before the startElement it belongs to.
        this.namespaceDeclarations.clear();

        if (atts != null) {
            int length = atts.getLength();
            for (int i = 0; i < length; i++) {
                String attrKey = atts.getQName(i);
                String attrValue = atts.getValue(i);

                String attrNamespaceURI = atts.getURI(i);

                // namespace宣言の場合、属性をセットしない
                if(XmlDataUtil.isNamespaceDeclarationAttribute(attrKey))
                {
                	// Namespace declarations reach the element only through the queued prefix
                	// mappings above, so declaration attributes in atts are dropped.
                	continue;
                }
                
                
                // Each regular attribute goes through the same cleanse-or-validate step as the
                // namespace attributes.
                setAttribute(elem,attrNamespaceURI, attrKey, attrValue);
            }
        }

        // Appending before switching currentNode makes the first element a child of the Document,
        // and each later element a child of the enclosing element.
        getCurrentNode().appendChild(elem);
        this.currentNode = elem;

        // Only the first element sets the flag; because of the outer condition it is never set
        // when validation is off.
        if (validateStructure == true && this.rootStarted == false) {
            this.rootStarted = true;
        }
    }

    /**
     * Used both for namespace declarations and for ordinary attributes, so cleansing or validating
     * here can also rewrite or reject an xmlns name or a namespace URI.
     */
    private void setAttribute(Element elem,String namespace, String attrKey,
            String attrValue) {

        if (debugEnabled == true) {
            Res
                    .xmlfw()
                    .debug(
                            Res.getString(
                                    BuilderMessage.BUILDER_SETATTRIBUTE,
                                    new String[] { attrKey, attrValue }));
        }

        if (this.ignoreInvalidChars == true) {
            attrKey = XmlDataUtil.cleanseName(attrKey);
            attrValue = XmlDataUtil.cleanseAttributeValue(attrValue);
        } else {
            validateAttributeName(attrKey);
            validateAttributeValue(attrValue);
        }

        // setAttributeNS replaces an existing attribute with the same namespace URI and local
        // name, so a repeated attribute keeps the last value.
        elem.setAttributeNS(namespace,attrKey, attrValue);
    }


    public void endElement(final String namespaceURI, final String localName, final String qName) {
        if (debugEnabled == true) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_ENDELEMENT, qName));
        }
        // A null or blank qName is rejected before the context moves.
        Assert.notNullNorBlank(qName, "qName");

        // チェック
        String lastQName = popCurrentElement();

        // The context has already moved to the parent at this point, so if the mismatch check
        // below throws, the tree is left pointing one level up.
        String _localName = localName;
        String _qName = qName;
        // The end name gets the same treatment the start name got, so both sides of the comparison
        // below are in the same form.
        if (this.ignoreInvalidChars == true) {
            if (_localName == null || _localName.equals("") == false) {
                _localName = XmlDataUtil.cleanseName(_localName);
            }
            _qName = XmlDataUtil.cleanseName(_qName);
        } else {
            validateElementName(_qName);
        }

        // Example: after a and then b have started, endElement("a") pops "b", finds that "a" is
        // not "b", and throws TAG_IS_NOT_CLOSED naming "b". Without validateStructure the mismatch
        // passes silently and only the pop happens.
        if (validateStructure == true) {
            if (!_qName.equals(lastQName)) {
                throw new InvalidXMLStructureException(InvalidXMLStructureException.TYPE_TAG_IS_NOT_CLOSED, new String[] {
                        lastQName });
            }
        }
    }

    public void characters(char[] ch, int start, int length) {
        if (debugEnabled == true) {
            Res
                    .xmlfw()
                    .debug(
                            Res.getString(BuilderMessage.BUILDER_CHARACTERS,
                                    new String(ch, start, length)));
        }

        if (length == 0) {
            // 空のデータの場合、無視する
            return;
        }

        // Under structure validation, any non-empty text before the first element is an error,
        // whitespace included.
        if (validateStructure == true && this.rootStarted == false) {
            throw new InvalidXMLStructureException(InvalidXMLStructureException.TYPE_TEXT_OUT_OF_ROOT);
        }

        // Cleansing or validation applies to this chunk alone, exactly as the parser delivered it.
        String data = new String(ch, start, length);
        if (this.ignoreInvalidChars == true) {
            data = XmlDataUtil.cleanseContent(data);
        } else {
            validateElementContent(data);
        }

        // Inside startCDATA and endCDATA each chunk becomes its own CDATA section; normalize in
        // endDocument does not merge CDATA sections.
        if (this.inCdata == true) {
            CDATASection cdata = this.document.createCDATASection(data);
            getCurrentNode().appendChild(cdata);
        } else {
            Text text = this.document.createTextNode(data);
            getCurrentNode().appendChild(text);
        }
    }

    public void ignorableWhitespace(char[] ch, int start, int length) {
        if (debugEnabled == true) {
            Res
                    .xmlfw()
                    .debug(
                            Res.getString(
                                    BuilderMessage.BUILDER_IGNORABLEWHITESPACE,
                                    new String(ch, start, length)));
        }

        if (length == 0) {
            // 空のデータの場合、無視する
            return;
        }

        // Ignorable whitespace is kept as ordinary content, so the CDATA, text-before-root and
        // cleanse-or-validate rules of characters apply to it too.
        characters(ch, start, length);
    }

    public void processingInstruction(String target, String data) {
        if (debugEnabled == true) {
            Res.xmlfw().debug(
                    Res.getString(BuilderMessage.BUILDER_PROCESSINGINSTRUCTION,
                            new String[] { target, data }));
        }

        // Processing instructions are neither validated nor cleansed; before the root they are
        // appended to the Document.
        ProcessingInstruction pi = this.document.createProcessingInstruction(
                target, data);
        getCurrentNode().appendChild(pi);
    }

    public void startPrefixMapping(String prefix, String uri) {
        if (debugEnabled == true) {
            Res.xmlfw().debug(
                    Res.getString(BuilderMessage.BUILDER_STARTPREFIXMAPPING,
                            new String[] { prefix, uri }));
        }

        // Only queued here; the declaration is placed on the element of the next startElement.
        this.namespaceDeclarations.add(new NamespaceDeclaration(prefix, uri));
    }

    /**
     * Nothing to undo here, because the queue was already emptied by the startElement that used
     * it.
     */
    public void endPrefixMapping(String prefix) {
        if (debugEnabled == true) {
            Res.xmlfw().debug(
                    Res.getString(BuilderMessage.BUILDER_ENDPREFIXMAPPING,
                            new String[] { prefix }));
        }
    }

    /**
     * Locator and skipped-entity events leave the tree unchanged.
     */
    public void setDocumentLocator(Locator locator) {
    }

    public void skippedEntity(String name) {
    }

    public void comment(char[] ch, int start, int length) {
        if (debugEnabled == true) {
            Res
                    .xmlfw()
                    .debug(
                            Res.getString(BuilderMessage.BUILDER_COMMENT, new String(ch,
                                    start, length)));
        }

        if (length == 0) {
            // 空のデータの場合、無視する
            return;
        }

        // Comment text is used as given, with no cleansing or validation.
        String data = new String(ch, start, length);

        Comment comment = this.document.createComment(data);
        getCurrentNode().appendChild(comment);
    }

    /**
     * Only flips inCdata; no node is created until characters arrives, so an empty CDATA section
     * leaves nothing in the tree.
     */
    public void startCDATA() {
        if (debugEnabled == true) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_STARTCDATA));
        }

        startCdata();
    }

    public void endCDATA() {
        if (debugEnabled == true) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_ENDCDATA));
        }

        endCdata();
    }

    /**
     * The DocumentType is built from the document's DOMImplementation and appended to the current
     * node, which is the Document when the DTD comes before the root.
     */
    public void startDTD(String name, String publicId, String systemId) {
        if (debugEnabled == true) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_STARTDTD));
        }

        DocumentType dt = this.document.getImplementation().createDocumentType(
                name, publicId, systemId);
        getCurrentNode().appendChild(dt);
    }

    /**
     * Nothing is built for the DTD's declarations; endDTD only logs.
     */
    public void endDTD() {
        if (debugEnabled == true) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_ENDDTD));
        }
    }

    /**
     * Entity boundaries, notation declarations and unparsed entity declarations add nothing to the
     * tree.
     */
    public void startEntity(String name) {
    }

    public void endEntity(String name) {
    }

    public void notationDecl(String name, String publicId, String systemId) {
    }

    public void unparsedEntityDecl(String name, String publicId,
            String systemId, String notationName) {
    }

    /**
     * Returns the name of the element being closed and makes its parent current; a Document parent
     * maps to null, so getCurrentNode falls back to the Document.
     */
    private String popCurrentElement() {
        String result = getCurrentNode().getNodeName();

        Node parent = getCurrentNode().getParentNode();

        switch (parent.getNodeType()) {
        case Node.ELEMENT_NODE:
            this.currentNode = parent;
            break;
        case Node.DOCUMENT_NODE:
            this.currentNode = null;
            break;
        default:
            throw new IllegalStateException("Unexpected nodetype: " + parent);
        }

        // Logs the closed name and the new context, which reads "#document" once the root has
        // closed.
        if (debugEnabled == true) {
            Res
                    .xmlfw()
                    .dev(
                            Res
                                    .getString(
                                            BuilderMessage.BUILDER_DOM_CONTEXT_CHANGED,
                                            new String[] {
                                                    result,
                                                    getCurrentNode()
                                                            .getNodeName() }));
        }
        return result;
    }

    /**
     * Maps null to the Document, so every append goes through one path and the document level
     * needs no special case.
     */
    private Node getCurrentNode() {
        if (this.currentNode == null) {
            return this.document;
        } else {
            return this.currentNode;
        }
    }

    private void startCdata() {
        if (debugEnabled == true) {
            Res
                    .xmlfw()
                    .debug(Res
                            .getString(BuilderMessage.BUILDER_DOM_CONTEXT_CDATA_START));
        }
        this.inCdata = true;
    }

    private void endCdata() {
        if (debugEnabled == true) {
            Res
                    .xmlfw()
                    .debug(Res
                            .getString(BuilderMessage.BUILDER_DOM_CONTEXT_CDATA_END));
        }
        this.inCdata = false;
    }

    /**
     * Each validate helper checks only when its configuration flag is on, and callers reach these
     * helpers only when ignoreInvalidChars is false.
     */
    private void validateElementName(final String elementName)
            throws InvalidXMLNameException {

        if (this.validateElementName == true) {
            XmlDataUtil.validateName(elementName);
        }
    }

    private void validateAttributeName(final String attributeName)
            throws InvalidXMLContentException {

        if (this.validateAttributeName == true) {
            XmlDataUtil.validateName(attributeName);
        }
    }

    private void validateElementContent(final String content)
            throws InvalidXMLNameException {

        if (this.validateElementContent == true) {
            XmlDataUtil.validateContent(content);
        }
    }

    private void validateAttributeValue(final String attributeValue)
            throws InvalidXMLAttributeValueException {

        if (this.validateAttributeValue == true) {
            XmlDataUtil.validateAttributeValue(attributeValue);
        }
    }
}

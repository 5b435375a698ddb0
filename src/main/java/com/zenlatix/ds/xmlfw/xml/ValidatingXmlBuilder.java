/*
 * Sits in front of another XmlBuilder and passes SAX content, lexical and DTD events on to it,
 * checking or repairing names, attribute values and text along the way. The constructor copies the
 * validation switches from an XmlBuilderConfiguration. When ignoreInvalidChars is false, each
 * enabled check runs through XmlDataUtil and throws on bad input. When it is true, names, values
 * and text are cleansed and namespace-declaration attributes are dropped. With structure
 * validation on, rootFound and a stack of open qualified names enforce a single root, matching end
 * tags and no text before the root. getResult hands back the wrapped builder's result only after
 * that builder has seen endDocument.
 */
package com.zenlatix.ds.xmlfw.xml;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.xml.InvalidXMLAttributeValueException;
import com.zenlatix.ds.common.xmlfw.xml.InvalidXMLContentException;
import com.zenlatix.ds.common.xmlfw.xml.InvalidXMLNameException;
import com.zenlatix.ds.common.xmlfw.xml.InvalidXMLStructureException;
import com.zenlatix.ds.common.xmlfw.xml.RootElementNotFoundException;
import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;
import com.zenlatix.ds.common.xmlfw.xml.XmlDataUtil;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Builder that validates the xml events before passing them to the wrapped <code>XmlBuilder</code>.
 * <p>
 * Validate xml elements and attributes.
 * <ul>
 * <li>Validating xml element name. If not,  throws <code>InvalidXMLNameException</code><br></li>
 * <li>Validating attribute name and value. If not, throws <code>InvalidXMLNameException</code>, <code>InvalidXMLAttributeValueException</code><br></li>
 * <li>Validating xml text. If not, throws <code>InvalidXMLContentException</code><br></li>
 * </ul>
 * </p>
 * <p>
 * If <code>ignoreInvalidChars</code> is <code>true</code> (default is <code>false</code>), invalid element names,
 * attribute names, values and text are cleansed instead of validated.
 * </p>
 */
public final class ValidatingXmlBuilder extends AbstractXmlBuilder {

    /**
     * The debug flag is read once when the class is initialised, so every instance uses that value
     * for its whole life.
     */
    private static final boolean debugEnabled = Res.xmlfw().isDebugEnabled();
    private final XmlBuilder builder;
    private final boolean ignoreInvalidChars;
    private final boolean validateElementName;
    private final boolean validateAttributeName;
    private final boolean validateElementContent;
    private final boolean validateAttributeValue;
    private final boolean validateStructure;
    /**
     * Structure state: rootFound becomes true at the first start tag that is forwarded, and
     * elementStack holds the qualified names of open elements, innermost last. Neither changes
     * when validateStructure is off.
     */
    private boolean rootFound = false;
    private Stack elementStack = new Stack();

    /**
     * constructor for XML Builder.
     */
    public ValidatingXmlBuilder(XmlBuilder builder) {
        // Uses a fresh XmlBuilderConfiguration, which has every validation switch on, and strict
        // (non-cleansing) mode.
        this(builder, new XmlBuilderConfiguration(), false);
    }

    /**
     * constructor for XML Builder.
     */
    public ValidatingXmlBuilder(XmlBuilder builder, boolean ignoreInvalidChars) {
        this(builder, new XmlBuilderConfiguration(), ignoreInvalidChars);
    }

    /**
     * constructer for XML Builder.
     */
    public ValidatingXmlBuilder(XmlBuilder builder, XmlBuilderConfiguration builderConfig, boolean ignoreInvalidChars) {
        // Both arguments are checked before any field is set. The configuration is read only here,
        // so later changes to builderConfig do not affect this instance.
        Assert.notNull(builder, "XmlBuilder");
        Assert.notNull(builderConfig, "XmlBuilderConfiguration");
        this.builder = builder;
        this.ignoreInvalidChars = ignoreInvalidChars;
        this.validateElementName = builderConfig.isValidateElementName();
        this.validateAttributeName = builderConfig.isValidateAttributeName();
        this.validateElementContent = builderConfig.isValidateElementContent();
        this.validateAttributeValue = builderConfig.isValidateAttributeValue();
        this.validateStructure = builderConfig.isValidateStructure();
        if (debugEnabled) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_SAX_INIT_IGNOREINVALIDCHARS, Boolean.toString(ignoreInvalidChars)));
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_SAX_INIT_VALIDATE_ELEMENTNAME, Boolean.toString(validateElementName)));
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_SAX_INIT_VALIDATE_ELEMENTCONTENT, Boolean.toString(validateElementContent)));
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_SAX_INIT_VALIDATE_ATTRIBUTENAME, Boolean.toString(validateAttributeName)));
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_SAX_INIT_VALIDATE_ATTRIBUTEVALUE, Boolean.toString(validateAttributeValue)));
        }
    }

    /**
     * Returns the result of the wrapped builder.
     */
    public Object getResult() {
        // Asks the wrapped builder, not this one, whether endDocument was reached, so no result is
        // given for a document that was never completed.
        if (!builder.getEndDocumentCalled()) {
            throw new InvalidXMLStructureException(InvalidXMLStructureException.TYPE_END_DOCUMENT_NOT_CALLED);
        }
        return builder.getResult();
    }

    /**
     * ContentHandler implementation.
     */
    @Override
    public void startDocument() throws SAXException {
        if (debugEnabled) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_STARTDOCUMENT));
        }
        builder.startDocument();
    }

    /**
     * ContentHandler implementation.
     */
    @Override
    public void endDocument() throws SAXException {
        if (debugEnabled) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_ENDDOCUMENT));
        }
        // The wrapped builder receives endDocument before the root check. It sees the end even
        // when RootElementNotFoundException is then thrown, and in that case this builder's own
        // end flag stays unset.
        builder.endDocument();
        if (validateStructure && !rootFound) {
            throw new RootElementNotFoundException();
        }
        setEndDocumentCalled(true);
    }

    /**
     * ContentHandler implementation.
     */
    public void startElement(String uri, String localName,
                             String qName, Attributes atts) throws SAXException {
        if (debugEnabled) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_STARTELEMENT, qName));
        }
        // A start tag with an empty stack after the root was found is a second top-level element.
        // For <a/><b/>, the end of a empties the stack, so b is rejected with
        // TYPE_ROOT_ALREADY_EXISTS.
        if (validateStructure && rootFound && elementStack.size() == 0) {
            throw new InvalidXMLStructureException(InvalidXMLStructureException.TYPE_ROOT_ALREADY_EXISTS);
        }
        Attributes attributes = atts;
        // Strict mode checks each incoming attribute but forwards the original Attributes object
        // unchanged; cleansing mode instead builds a fresh AttributesImpl.
        if (ignoreInvalidChars == false) {
            if (validateAttributeName || validateAttributeValue) {
                if (attributes != null) {
                    int length = attributes.getLength();
                    for (int i = 0; i < length; i++) {
                        String _localName = attributes.getLocalName(i);
                        String _qName = attributes.getQName(i);
                        String _value = attributes.getValue(i);
                        validateAttributeName(_qName);
                        validateAttributeValue(_value);
                    }
                }
            }
        } else {
            AttributesImpl newAtts = new AttributesImpl();
            if (attributes != null) {
                int length = attributes.getLength();
                for (int i = 0; i < length; i++) {
                    String _uri = attributes.getURI(i);
                    String _localName = attributes.getLocalName(i);
                    String _qName = attributes.getQName(i);
                    String _value = attributes.getValue(i);
                    // Attributes that XmlDataUtil classes as namespace declarations are left out
                    // of the rebuilt list. Prefix mappings still reach the wrapped builder through
                    // startPrefixMapping.
                    if (XmlDataUtil.isNamespaceDeclarationAttribute(_qName)) {
                        continue;
                    }
                    setAttribute(newAtts, _uri, _localName, _qName, _value);
                }
            }
            attributes = newAtts;
        }

        if (ignoreInvalidChars) {
            // An empty localName, which SAX reports when namespace processing supplies none, is
            // passed through as it is; null or non-empty names go to cleanseName.
            if (localName == null || !localName.equals("")) {
                localName = XmlDataUtil.cleanseName(localName);
            }
            qName = XmlDataUtil.cleanseName(qName);
        } else {
            validateElementName(qName);
        }
        // The cleansed or validated qName is both what the wrapped builder receives and what is
        // pushed, so the later endElement comparison uses the same form.
        builder.startElement(uri, localName, qName, attributes);
        if (validateStructure) {
            // Pushing happens only after the wrapped builder accepted the start tag, so an
            // exception thrown there leaves the stack unchanged.
            elementStack.push(qName);
            if (!rootFound) {
                rootFound = true;
            }
        }
    }

    /**
     * Copies one attribute into newAtts, cleansing or validating its names and value according to
     * the current mode. Every attribute is given the type CDATA, whatever type it had before.
     */
    private void setAttribute(AttributesImpl newAtts, String _uri,
                              String _localName, String _qName, String _value) {
        if (debugEnabled) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_SETATTRIBUTE,
                              new String[]{_qName, _value}));
        }
        if (ignoreInvalidChars) {
            if (_localName == null || !_localName.equals("")) {
                _localName = XmlDataUtil.cleanseName(_localName);
            }
            _qName = XmlDataUtil.cleanseName(_qName);
            _value = XmlDataUtil.cleanseAttributeValue(_value);
        } else {
            validateAttributeName(_qName);
            validateAttributeValue(_value);
        }
        newAtts.addAttribute(_uri, _localName, _qName, "CDATA", _value);
    }

    /**
     * ContentHandler implementation.
     */
    public void endElement(String uri, String localName,
                           String qName) throws SAXException {
        if (debugEnabled) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_ENDELEMENT, qName));
        }
        // End-tag names get the same cleansing as start-tag names, so a cleansed start name and
        // its end name still match on the stack.
        if (ignoreInvalidChars) {
            if (localName == null || !localName.equals("")) {
                localName = XmlDataUtil.cleanseName(localName);
            }
            qName = XmlDataUtil.cleanseName(qName);
        } else {
            validateElementName(qName);
        }
        if (validateStructure) {
            // An end tag with nothing open is TYPE_TOO_MANY_END_TAGS; otherwise it must equal the
            // innermost open name. For <a><b></a>, b is popped, differs from a, and the error
            // names b as the unclosed tag.
            if (elementStack.size() == 0) {
                throw new InvalidXMLStructureException(InvalidXMLStructureException.TYPE_TOO_MANY_END_TAGS);
            }
            String startElementName = (String) elementStack.pop();
            if (!qName.equals(startElementName)) {
                throw new InvalidXMLStructureException(InvalidXMLStructureException.TYPE_TAG_IS_NOT_CLOSED,
                        new String[]{startElementName});
            }
        }
        // Forwarded only after the structure check passes, so in structure mode the wrapped
        // builder never sees a mismatched end tag.
        builder.endElement(uri, localName, qName);
    }

    /**
     * ContentHandler implementation.
     */
    public void characters(char[] ch, int off, int len) throws SAXException {
        if (debugEnabled) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_CHARACTERS, new String(ch, off, len)));
        }
        // Zero-length chunks are dropped before any check, so empty text before the root raises no
        // error and the wrapped builder never receives it.
        if (len == 0) {
            return;
        }
        if (validateStructure && !rootFound) {
            throw new InvalidXMLStructureException(InvalidXMLStructureException.TYPE_TEXT_OUT_OF_ROOT);
        }
        if (ignoreInvalidChars) {
            // Cleansing returns a new String whose length may differ from len, so the wrapped
            // builder gets a fresh array that starts at 0.
            char[] _c = XmlDataUtil.cleanseContent(ch, off, len).toCharArray();
            builder.characters(_c, 0, _c.length);
        } else {
            // In strict mode the original buffer and range are forwarded after validation, without
            // copying.
            validateElementContent(ch, off, len);
            builder.characters(ch, off, len);
        }
    }

    /**
     * ContentHandler implementation.
     */
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        if (debugEnabled) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_STARTPREFIXMAPPING,
                              new String[]{prefix, uri}));
        }
        builder.startPrefixMapping(prefix, uri);
    }

    /**
     * ContentHandler implementation.
     */
    public void endPrefixMapping(String prefix) throws SAXException {
        if (debugEnabled) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_ENDPREFIXMAPPING, prefix));
        }
        builder.endPrefixMapping(prefix);
    }

    /**
     * ContentHandler implementation.
     */
    public void ignorableWhitespace(char[] ch, int off, int len) throws SAXException {
        if (debugEnabled) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_IGNORABLEWHITESPACE, new String(ch, off, len)));
        }
        // As with characters, empty whitespace is not forwarded; whitespace is neither checked nor
        // cleansed.
        if (len == 0) {
            return;
        }
        builder.ignorableWhitespace(ch, off, len);
    }

    /**
     * ContentHandler implementation.
     */
    public void processingInstruction(String target, String data) throws SAXException {
        if (debugEnabled) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_PROCESSINGINSTRUCTION,
                              new String[]{target, data}));
        }
        builder.processingInstruction(target, data);
    }

    /**
     * ContentHandler implementation.
     */
    public void setDocumentLocator(Locator locator) {
        // The locator, skipped entities, entity boundaries and DTD declarations pass straight
        // through with no checks.
        builder.setDocumentLocator(locator);
    }

    /**
     * ContentHandler implementation.
     */
    public void skippedEntity(String name) throws SAXException {
        builder.skippedEntity(name);
    }

    /**
     * LexicalHandler implementation.
     */
    public void comment(char[] ch, int off, int len) throws SAXException {
        if (debugEnabled) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_COMMENT, new String(ch, off, len)));
        }
        builder.comment(ch, off, len);
    }

    /**
     * LexicalHandler implementation.
     */
    public void startCDATA() throws SAXException {
        if (debugEnabled) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_STARTCDATA));
        }
        builder.startCDATA();
    }

    /**
     * LexicalHandler implementation.
     */
    public void endCDATA() throws SAXException {
        if (debugEnabled) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_ENDCDATA));
        }
        builder.endCDATA();
    }

    /**
     * LexicalHandler implementation.
     */
    public void startDTD(String name, String publicId, String systemId) throws SAXException {
        if (debugEnabled) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_STARTDTD));
        }
        builder.startDTD(name, publicId, systemId);
    }

    /**
     * LexicalHandler implementation.
     */
    public void endDTD() throws SAXException {
        if (debugEnabled) {
            Res.xmlfw().debug(Res.getString(BuilderMessage.BUILDER_ENDDTD));
        }
        builder.endDTD();
    }

    /**
     * LexicalHandler implementation.
     */
    public void startEntity(String name) throws SAXException {
        builder.startEntity(name);
    }

    /**
     * LexicalHandler implementation.
     */
    public void endEntity(String name) throws SAXException {
        builder.endEntity(name);
    }

    /**
     * DTDHandler implementation.
     */
    public void notationDecl(String name, String publicId, String systemId) throws SAXException {
        builder.notationDecl(name, publicId, systemId);
    }

    /**
     * DTDHandler implementation.
     */
    public void unparsedEntityDecl(String name, String publicId, String systemId, String notationName) throws SAXException {
        builder.unparsedEntityDecl(name, publicId, systemId, notationName);
    }

    /**
     * Each of these helpers applies its own switch from the configuration. A disabled check
     * accepts any input; an enabled one lets XmlDataUtil throw its specific exception.
     */
    private void validateElementName(String name) throws InvalidXMLNameException {
        if (validateElementName) {
            XmlDataUtil.validateName(name);
        }
    }

    private void validateAttributeName(String name) throws InvalidXMLNameException {
        if (validateAttributeName) {
            XmlDataUtil.validateName(name);
        }
    }

    private void validateElementContent(char[] c, int off, int len) throws InvalidXMLContentException {
        if (validateElementContent) {
            XmlDataUtil.validateContent(c, off, len);
        }
    }

    private void validateAttributeValue(String value) throws InvalidXMLAttributeValueException {
        if (validateAttributeValue) {
            XmlDataUtil.validateAttributeValue(value);
        }
    }
}

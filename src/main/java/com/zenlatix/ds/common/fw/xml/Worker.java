/*
 * Backs the package's XML helpers with Xerces and Xalan: it builds and parses DOM documents,
 * serializes documents or elements as XML, HTML or XHTML, escapes text for CDATA sections,
 * evaluates XPath expressions and validates DOM content. Validation never checks the tree in
 * place. The content is first serialized to text or bytes, then re-parsed by a validating SAX
 * parser, either against an XML Schema through the shared validating factory or against a DTD
 * named in a newly built doctype. The optional inputSourceSystemID is the one piece of instance
 * state the validators share; when set, it becomes the system ID of each re-parsed input.
 */
package com.zenlatix.ds.common.fw.xml;

import com.zenlatix.ds.common.fw.Assert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URI;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.jaxp.SAXParserFactoryImpl;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xerces.util.XMLChar;
import org.apache.xml.serialize.DOMSerializer;
import org.apache.xml.serialize.EncodingInfo;
import org.apache.xml.serialize.HTMLSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XHTMLSerializer;
import org.apache.xml.serialize.XMLSerializer;
import org.apache.xpath.XPathAPI;
import org.apache.xpath.objects.XObject;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

class Worker {
	
	/**
	 * Joined with each feature name in parse to form the full Xerces feature identifiers.
	 */
	private static final String XERCES_FEATURES_PREFIX = "http://apache.org/xml/features/";
    
    private static final String CREATE_ENTITY_REF_NODES_FEATURE = "dom/create-entity-ref-nodes";

    /**
     * These public and system IDs are written as the doctype by createSerializer when the output
     * type is HTML or XHTML.
     */
    private static final String HTML_PUBLIC_ID = "-//W3C//DTD HTML 4.01//EN";
    
    private static final String HTML_SYSTEM_ID = "http://www.w3.org/TR/1999/REC-html401-19991224/strict.dtd";
    
    private static final String XHTML_PUBLIC_ID = "-//W3C//DTD XHTML 1.0 Strict//EN";
    
    private static final String XHTML_SYSTEM_ID = "http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd";
    
    /**
     * EncodingInfo for UTF-8.
     */
    private static final EncodingInfo UTF8_ENCODING_INFO = new EncodingInfo("UTF-8", "UTF-8", 0xFFFF);
    
    /**
     * Configured once in the static block; createXMLReaderAgainstXMLSchema takes a new SAXParser
     * from it for every schema validation.
     */
    private static final SAXParserFactory VALIDATING_SAX_PARSER_FACTORY;
    
    private ErrorHandler handler = new ErrorHandler() {
    	public void warning(SAXParseException exception) {
    	}
    
    	public void error(SAXParseException exception) {
    	}
    
    	public void fatalError(SAXParseException exception) {
    	}
    
    	private String toString(String type, SAXParseException ex) {
    		StringBuffer sb = new StringBuffer(Res.getString(Res.XMLUTIL_ERROR_HANDLER));
    		sb.append("|TYPE=").append(type);
    		if(ex != null) {
    			sb.append("|SYSTEM_ID=").append(ex.getSystemId());
    			sb.append("|LINE=").append(ex.getLineNumber());
    			sb.append("|COLUMN=").append(ex.getColumnNumber());
    			sb.append("|MESSAGE=").append(ex.getMessage());
    		}
    		return sb.toString();
    	}
    
    };
	
	/**
	 * Applied to every InputSource re-parsed during validation; null leaves those inputs without a
	 * system ID.
	 */
	private String inputSourceSystemID;
	
	static {
		SAXParserFactory validatingFactoryTmp = null;
		// Any failure while configuring the factory aborts class initialization with
		// ExceptionInInitializerError, so Worker cannot load without a working validating factory.
		try {
			SAXParserFactory factory = new SAXParserFactoryImpl();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setValidating(true);
			validatingFactoryTmp = factory;
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}	
		
		VALIDATING_SAX_PARSER_FACTORY = validatingFactoryTmp;
	}
	
	public String getInputSourceSystemID() {
		return this.inputSourceSystemID;
	}

	public void setInputSourceSystemID(String newInputSourceSystemID) {
		this.inputSourceSystemID = newInputSourceSystemID;
	}
	
	String getDefaultEncoding() {
		return "UTF-8";
	}

	int getDefaultIndent() {
		return 2;
	}

	boolean getDefaultIndenting() {
		return true;
	}

	Document createDocument() throws Exception {
		return new DocumentImpl();
	}

	Document parse(InputSource in, boolean expandEntityReference) throws Exception {
		// A new parser is created for each call, so no parser state carries over between parses.
		DOMParser parser = new DOMParser();
		// Entity-reference nodes are kept only when expandEntityReference is false; with true, the
		// referenced content is placed inline instead.
		parser.setFeature(XERCES_FEATURES_PREFIX + CREATE_ENTITY_REF_NODES_FEATURE, !expandEntityReference);

		// External DTDs and external general and parameter entities are not fetched, so only the
		// given input is read.
		parser.setFeature(XERCES_FEATURES_PREFIX + "nonvalidating/load-external-dtd", false);
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		parser.setErrorHandler(handler);
		parser.parse(in);
		return parser.getDocument();
	}

	void adoptNode(Document doc, Node node) throws Exception {
		// The adoption call exists on the Xerces DocumentImpl class, so any other Document
		// implementation is rejected up front.
		if (!(doc instanceof DocumentImpl)) {
            throw new IllegalArgumentException("Document was expected as an instance of " + DocumentImpl.class + 
                    " but was " + doc.getClass());
        }
        ((DocumentImpl)doc).adoptNode(node);

	}

	void print(int type, Writer out, Document doc, String encoding, boolean indenting, int indent) throws Exception {
		DOMSerializer serializer = createSerializer(type, out, doc, encoding, indenting, indent);
		serializer.serialize(doc);
		// Flushing pushes any buffered serializer output into the caller's writer before
		// returning.
		out.flush();
	}

	void print(int type, Writer out, Element elem, String encoding, boolean indenting, int indent) throws Exception {
		// A new empty DocumentImpl, not the element's owner, is passed to createSerializer for
		// building the OutputFormat; only the element itself is written.
		DOMSerializer serializer = createSerializer(type, out, new DocumentImpl(), encoding, indenting, indent);
		serializer.serialize(elem);
		out.flush();
	}
	
	private DOMSerializer createSerializer(int type, Writer out, Document doc, String encoding, boolean indenting, int indent) throws Exception {
		// The caller's encoding name is converted to its IANA form before it goes into the format.
		OutputFormat format = new OutputFormat(doc,	IANACharacterEncoding.toIANAEncoding(encoding), indenting);
		// Indent width and the platform line separator are applied only when indenting; otherwise
		// the format keeps its defaults.
		if (indenting) {
			format.setIndent(indent);
			format.setLineSeparator(System.getProperty("line.separator"));
		}
		// Any type other than XHTML or HTML, including unknown values, produces plain XML output
		// with no doctype set here.
		switch(type) {
		case XMLUtil.TYPE_XHTML: { // XHTML
			format.setDoctype(XHTML_PUBLIC_ID, XHTML_SYSTEM_ID);
			return new XHTMLSerializer(out,	format);
		}
		case XMLUtil.TYPE_HTML: { // HTML
			format.setDoctype(HTML_PUBLIC_ID, HTML_SYSTEM_ID);
			return new HTMLSerializer(out, format);
		}
		default: {
			return new XMLSerializer(out, format);
		}
		}
		
	}
	
	boolean isNameStart(int c) {
		return XMLChar.isNameStart(c);
	}

	/**
	 * Returns true if the specified character is a valid XML name character.
	 */
	boolean isName(int c) {
		return XMLChar.isName(c);
	}

	boolean isValidName(String name) {
		return XMLChar.isValidName(name);
	}
	
	boolean isValidCharacter(int c) {
		return XMLChar.isValid(c);
	}

	String toUTF8EscapedCDATASectionContent(String content) {
		// Builds text meant to sit inside a CDATA section; null content is rejected by the
		// assertion.
		Assert.notNull(content, "Content");
		char[] chars = content.toCharArray();
        int length = chars.length;
        StringBuffer sb = new StringBuffer(length);
        for (int index = 0; index < length; index++) {
        	 final char ch = chars[index];
        	 // A literal "]]>" would end the section early, so it is split across two sections:
        	 // "a]]>b" becomes "a]]]]><![CDATA[>b", and index skips the two extra characters
        	 // consumed.
        	 if (ch == ']' && index + 2 < length && chars[index + 1] == ']' && chars[index + 2] == '>') {
        		 sb.append("]]]]><![CDATA[>");
                 index += 2;
        	 }
        	 else if (Character.isHighSurrogate(ch) && index + 1 < length && Character.isLowSurrogate(chars[index + 1])) {
        		 sb.append(ch);
        		 sb.append(chars[++index]);
        	 }
        	 else if (!XMLChar.isValid(ch)) {
        		 sb.append("?(");
        		 sb.append(Integer.toHexString((int)ch));
        		 sb.append(")");
        	 }
        	 else if ((ch >= 0x20 && UTF8_ENCODING_INFO.isPrintable(ch) && ch != 0xF7) 
        			 || ch == 0x0A || ch == 0x0D || ch == 0x09) {
        		 sb.append(ch);
        	 }
        	 else {
                // Any remaining character closes the section, appears as a hexadecimal character
                // reference and reopens it; for example, 0xF7 becomes "]]>&#xf7;<![CDATA[".
                sb.append("]]>&#x");
                sb.append(Integer.toHexString((int)ch));
                sb.append(";<![CDATA[");
        	 }
        }
        return sb.toString();
	}
	
	String selectString(Node contextNode, String xPath) throws Exception {
		try {
			// eval returns the raw XPath result object; str() converts it to its XPath string
			// value, and a null object yields null.
			XObject obj = XPathAPI.eval(contextNode, xPath);
			if (obj == null) {
				return null;
			}
			return obj.str();
		} catch (NullPointerException e) {
			return null;
		}

	}

	NodeList selectNodeList(Node contextNode, String xPath) throws Exception {
		return XPathAPI.selectNodeList(contextNode, xPath);

	}

	Node selectFirstNode(Node contextNode, String xPath) throws Exception {
		return XPathAPI.selectSingleNode(contextNode, xPath);
	}
	
	/**
	 * namespaceNode supplies the prefix bindings used when resolving prefixed names in the
	 * expression.
	 */
	NodeList selectNodeList(Node contextNode, String xPath, Node namespaceNode) throws Exception {
		return XPathAPI.selectNodeList(contextNode, xPath, namespaceNode);

	}

	Node selectFirstNode(Node contextNode, String xPath, Node namespaceNode) throws Exception {
		return XPathAPI.selectSingleNode(contextNode, xPath, namespaceNode);
	}
	
	public void validate(Document doc, String schemaLocation, int validationType, ErrorHandler errorHandler) throws Exception {
		// Only the two schema-type constants are accepted; any other value is rejected with a
		// SAXException before anything is serialized or parsed.
		switch (validationType) {
		case XMLUtil.SCHEMA_TYPE_XML_SCHEMA: // XML Schema
			validateAgainstXMLSchema(doc, schemaLocation, errorHandler);
			break;
		case XMLUtil.SCHEMA_TYPE_DTD: // DTD
			validateAgainstDTD(doc,  schemaLocation, errorHandler);
			break;
		default:
			throw new SAXException("Unrecognized validation type: " + validationType);
		}
	}
	
	public void validate(DocumentFragment fragment, String schemaLocation, int validationType, ErrorHandler errorHandler)
			throws Exception {
		switch (validationType) {
		case XMLUtil.SCHEMA_TYPE_XML_SCHEMA: // XML Schema
			validateAgainstXMLSchema(fragment, schemaLocation, errorHandler);
			break;
		case XMLUtil.SCHEMA_TYPE_DTD: // DTD
			validateAgainstDTD(fragment, schemaLocation, errorHandler);
			break;
		default:
			throw new SAXException("Unrecognized validation type: " + validationType);
		}
	}
	
	private void validateAgainstXMLSchema(Document doc, String schemaLocation, ErrorHandler errorHandler) throws Exception {
		// A blank or whitespace-only location is rejected here, before any serialization work is
		// done.
		if (schemaLocation  == null || schemaLocation.trim().equals("")) {
			throw new IllegalArgumentException("The schema locaiton can not be null or empty.");
		}
		
		XMLReader xmlReader = createXMLReaderAgainstXMLSchema(schemaLocation, errorHandler);
		
		String string = null;
		
		StringWriter writer = null;
		try {
			writer = new StringWriter();
			// The DOM is written out as text because the validating reader consumes a character
			// stream, not a tree.
			XMLUtil.print(writer, doc, false);
			writer.flush();
			string = writer.toString();
		} finally {
			if (writer != null) {
				writer.close();
			}
		}

		StringReader reader = null;
		try {
			reader =  new StringReader(string); 
			InputSource in =new InputSource(reader);
			// A system ID gives the re-parsed text a base for resolving relative references.
			if (inputSourceSystemID != null) {
				in.setSystemId(inputSourceSystemID);
			}
			xmlReader.parse(in);
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}
	
	/**
	 * Works like the document version, but serializes only the first child; a first child that is
	 * not an Element fails the cast with a ClassCastException.
	 */
	private void validateAgainstXMLSchema(DocumentFragment fragment, String schemaLocation, ErrorHandler errorHandler) throws Exception {
		// Only the fragment's first child is validated, and it is expected to be an element.
		Element  root  = (Element) fragment.getFirstChild();		
		XMLReader xmlReader = createXMLReaderAgainstXMLSchema(schemaLocation, errorHandler);
		
		String string = null;
		
		StringWriter writer = null;
		try {
			writer = new StringWriter();
			XMLUtil.print(writer, root, false);
			writer.flush();
			string = writer.toString();
		} finally {
			if (writer != null) {
				writer.close();
			}
		}

		StringReader reader = null;
		try {
			reader =  new StringReader(string); 
			InputSource in =new InputSource(reader);
			if (inputSourceSystemID != null) {
				in.setSystemId(inputSourceSystemID);
			}
			xmlReader.parse(in);
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}
	
	private XMLReader createXMLReaderAgainstXMLSchema(String schemaLocation, ErrorHandler errorHandler) throws Exception {
		// Each call takes a new parser from the shared factory, so the schema properties set here
		// belong to this reader alone.
		SAXParser parser = VALIDATING_SAX_PARSER_FACTORY.newSAXParser();
		parser.setProperty("http://java.sun.com/xml/jaxp/properties/schemaLanguage", "http://www.w3.org/2001/XMLSchema");
		// toASCIIString escapes non-ASCII characters; a malformed location throws
		// URISyntaxException here.
		parser.setProperty("http://java.sun.com/xml/jaxp/properties/schemaSource",	new URI(schemaLocation).toASCIIString());
		XMLReader reader = parser.getXMLReader();
		// A null errorHandler leaves the reader's default error handling in place.
		if (errorHandler != null) {
			reader.setErrorHandler(errorHandler);
		}
		return reader;
	}
	
	private void validateAgainstDTD(Document doc, String schemaLocation, ErrorHandler errorHandler) throws Exception {
		// The copy carries a doctype whose system ID is schemaLocation, so the validating parse
		// below loads that DTD and checks the content against it.
		Document dtddoc = createDocumentWithDTD(doc, schemaLocation);
		ByteArrayOutputStream dtddocByteOut = new ByteArrayOutputStream();
		// The document is serialized to bytes with a default OutputFormat, so the doctype is
		// written out and seen by the parser.
		XMLSerializer serializer = new XMLSerializer(dtddocByteOut, new OutputFormat());
		serializer.serialize(dtddoc);
		org.apache.xerces.parsers.SAXParser validatingParser = new  org.apache.xerces.parsers.SAXParser();
		// Turning on SAX validation makes the parser check the content against the declared DTD
		// and report violations to errorHandler.
		validatingParser.setFeature("http://xml.org/sax/features/validation", true);
		validatingParser.setErrorHandler(errorHandler);
		InputSource is = new InputSource(new ByteArrayInputStream(dtddocByteOut.toByteArray()));
		if (inputSourceSystemID != null) {
			is.setSystemId(inputSourceSystemID);
		}
		validatingParser.parse(is);
	}
	
	private void validateAgainstDTD(DocumentFragment fragment, String schemaLocation, ErrorHandler errorHandler) throws Exception {
		// Same flow as the document version, but the DTD copy is built from the fragment's first
		// child.
		Document dtddoc = createDocumentWithDTD(fragment, schemaLocation);
		ByteArrayOutputStream dtddocByteOut = new ByteArrayOutputStream();
		XMLSerializer serializer = new XMLSerializer(dtddocByteOut, new OutputFormat());
		serializer.serialize(dtddoc);
		org.apache.xerces.parsers.SAXParser validatingParser = new  org.apache.xerces.parsers.SAXParser();
		validatingParser.setFeature("http://xml.org/sax/features/validation", true);
		validatingParser.setErrorHandler(errorHandler);
		InputSource is = new InputSource(new ByteArrayInputStream(dtddocByteOut.toByteArray()));
		if (inputSourceSystemID != null) {
			is.setSystemId(inputSourceSystemID);
		}
		validatingParser.parse(is);
	}
	
	private static Document createDocumentWithDTD(DocumentFragment fragment, String schemaLocation) {
		// The doctype name is the literal text "null" and it has no public ID; only the system ID
		// refers to the DTD.
		DocumentType docType = new DocumentImpl().createDocumentType("null", null, schemaLocation);
		DocumentImpl newDoc = new DocumentImpl(docType);
		// The deep clone leaves the fragment untouched; adopting the clone moves it into newDoc so
		// that it can be appended as the root.
		Node root = fragment.getFirstChild().cloneNode(true);		
		newDoc.adoptNode(root);
		newDoc.appendChild(root);
		return newDoc;
	} 
	
	static Document createDocumentWithDTD(Document doc, String schemaLocation) {
		DocumentType docType = new DocumentImpl().createDocumentType("null", null, schemaLocation);
		DocumentImpl newDoc = new DocumentImpl(docType);
		// The document element is deep-cloned, so the caller's document is never modified by
		// validation.
		Node root = doc.getDocumentElement().cloneNode(true);
		newDoc.adoptNode(root);
		newDoc.appendChild(root);
		return newDoc;
	}
    
}

/*
 * Command-line tool that parses an XML file and prints the handler callbacks it produces, so SAX
 * and DOM parsing of the same file can be compared. main picks the parser from its arguments:
 * SaxXmlParser reads a buffered file stream, while DomXmlParser walks a namespace-aware DOM built
 * by the JDK DocumentBuilderFactory. Both paths feed a fresh Tracer, which prints every callback
 * with its arguments. SimpleTracer and StructureTracer print indented tag outlines instead; main
 * does not use them. Each tracer keeps an unsynchronized depth or output per instance, so one
 * instance should serve one parse at a time.
 */
package com.zenlatix.ds.xmlfw.xml;

import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandlerAdapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Traces Handler method calls.
 * 
 */
public class HandlerMethodCallTracer {

	/**
	 * Parses the whole file into memory first and then replays the tree as handler callbacks, so a
	 * parse error surfaces from DocumentBuilder.parse before any callback is printed.
	 */
	private static void parseDomFile(String filePath) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness gives the built nodes namespace URIs and local names; a builder
		// without it creates nodes whose getLocalName returns null.
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new File(filePath));
		new DomXmlParser(doc).parse(new HandlerMethodCallTracer.Tracer());
	}

	/**
	 * Streams the file through SAX, so callbacks are printed as the parser reads, and part of the
	 * trace may already be printed when a parse error stops it.
	 */
	private static void parseSaxFile(String filePath) throws Exception {
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(filePath));
			new SaxXmlParser(in).parse(new HandlerMethodCallTracer.Tracer());
		} finally {
			// The stream is closed here even when parsing throws; in stays null only if opening
			// the file failed.
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Parses the given file and prints every handler call. The second
	 * argument selects the parser: "sax" for SAX, anything else for DOM.
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// Without a file argument the usage text is printed and the JVM exits with status 0.
		if (args.length < 1) {
			System.out
					.println("Usage: HandlerMehthodCallTracer file [dom|sax]");
			System.exit(0);
		}

		String file = args[0];
		// Only the exact lowercase word sax selects SAX; dom, SAX, any other word or a missing
		// second argument all fall through to DOM.
		if (args.length >= 2 && args[1].equals("sax")) {
			System.out.println("**** SAX mode ****");
			parseSaxFile(file);
		} else {
			System.out.println("**** DOM mode ****");
			parseDomFile(file);
		}
	}

	/**
	 * Prints elements as an indented tag outline with their attributes, and each character chunk
	 * on its own line, using one space per nesting level; callbacks not overridden here are
	 * handled by XmlHandlerAdapter.
	 */
	public static class SimpleTracer extends XmlHandlerAdapter {

		/**
		 * Number of open elements; startElement prints before incrementing and endElement
		 * decrements before printing, so a start tag and its end tag line up.
		 */
		private int depth = 0;

		/**
		 * Constructor.
		 */
		public SimpleTracer() {
			super();
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
		 */
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) {
			StringBuilder buf = new StringBuilder();

			// Attributes are written as name="value" using the qualified name and the value as
			// given, so qName x with value 1 becomes x="1".
			int len = atts.getLength();
			for (int i = 0; i < len; i++) {
				buf.append(" " + atts.getQName(i) + "=\"" + atts.getValue(i)
						+ "\"");
			}

			// Trace of <a x="1"><b/></a>: <a x="1"> at depth 0, then <b> with one leading space,
			// </b> also with one space, and finally </a> with none.
			System.out.println(indent() + "<" + qName + buf.toString() + ">");
			this.depth++;
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
		 */
		public void endElement(String namespaceURI, String localName,
				String qName) {
			this.depth--;
			System.out.println(indent() + "</" + qName + ">");
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#characters(char[], int, int)
		 */
		public void characters(char[] ch, int start, int length) {
			// Text, including whitespace between tags, is printed at the current depth; a SAX
			// parser may split one text node into several calls, and each call gets its own line.
			System.out.println(indent() + String.valueOf(ch, start, length));
		}

		/**
		 * Builds a prefix of depth spaces; a negative depth, as after an unbalanced endElement,
		 * yields an empty prefix because the loop does not run.
		 */
		private String indent() {
			StringBuilder indent = new StringBuilder();
			for (int i = 0; i < depth; i++) {
				indent.append(" ");
			}
			return indent.toString();
		}
	}

	/**
	 * Prints only the document start and end and the element tag outline, indented with tabs;
	 * text, attributes and all other events go to empty methods.
	 */
	public static class StructureTracer implements XmlHandler {

		/**
		 * Nesting depth; unlike in SimpleTracer, startElement increments before printing and
		 * endElement prints before decrementing, so the root element is already indented by one
		 * tab.
		 */
		private int depth = 0;

		/**
		 * Constructor.
		 */
		public StructureTracer() {
			super();
		}

		private String indent(){
			StringBuffer indent = new StringBuffer();
			for(int i = 0; i < this.depth; i++){
				indent.append("\t");
			}
			return indent.toString();
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#characters(char[], int, int)
		 */
		public void characters(char[] ch, int start, int length) {
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#endDocument()
		 */
		public void endDocument() {
			// The asterisk prefix sets the document boundaries apart from the tab-indented tags.
			System.out.println("* endDocument");
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
		 */
		public void endElement(String namespaceURI, String localName,
				String qName) {
			System.out.println(indent() + "</" + qName + ">");
			depth--;
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#endPrefixMapping(java.lang.String)
		 */
		public void endPrefixMapping(String prefix) {
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#ignorableWhitespace(char[], int, int)
		 */
		public void ignorableWhitespace(char[] ch, int start, int length) {
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#processingInstruction(java.lang.String, java.lang.String)
		 */
		public void processingInstruction(String target, String data) {
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#setDocumentLocator(org.xml.sax.Locator)
		 */
		public void setDocumentLocator(Locator locator) {
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#skippedEntity(java.lang.String)
		 */
		public void skippedEntity(String name) {
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#startDocument()
		 */
		public void startDocument() {
			System.out.println("* startDocument");
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
		 */
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) {
			// For <a><b/></a> the lines are one tab then <a>, two tabs then <b>, two tabs then
			// </b>, one tab then </a>: both tags of an element share one indent level.
			depth++;
			System.out.println(indent() + "<" + qName + ">");
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#startPrefixMapping(java.lang.String, java.lang.String)
		 */
		public void startPrefixMapping(String prefix, String uri) {
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#comment(char[], int, int)
		 */
		public void comment(char[] ch, int start, int length) {
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#endCDATA()
		 */
		public void endCDATA() {
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#endDTD()
		 */
		public void endDTD() {
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#endEntity(java.lang.String)
		 */
		public void endEntity(String name) {
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#startCDATA()
		 */
		public void startCDATA() {
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#startDTD(java.lang.String, java.lang.String, java.lang.String)
		 */
		public void startDTD(String name, String publicId, String systemId) {
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#startEntity(java.lang.String)
		 */
		public void startEntity(String name) {
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#notationDecl(java.lang.String, java.lang.String, java.lang.String)
		 */
		public void notationDecl(String name, String publicId, String systemId) {
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#unparsedEntityDecl(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
		 */
		public void unparsedEntityDecl(String name, String publicId,
				String systemId, String notationName) {
		}
	}

	/**
	 * Implements every XmlHandler callback by printing an asterisk line that names the callback,
	 * then one dash line per argument, so the exact call order and arguments produced by SAX or
	 * DOM parsing can be read off the console.
	 */
	public static class Tracer implements XmlHandler {

		/**
		 * Constructor.
		 */
		public Tracer() {
			super();
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#characters(char[], int, int)
		 */
		public void characters(char[] ch, int start, int length) {
			// Only the start to start+length slice of the parser's buffer is turned into a String
			// and printed, not the whole array.
			System.out.println("* characters: "
					+ new String(ch, start, length));
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#endDocument()
		 */
		public void endDocument() {
			System.out.println("* endDocument");
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
		 */
		public void endElement(String namespaceURI, String localName,
				String qName) {
			System.out.println("* endElement");
			System.out.println(" - namespaceURI: " + namespaceURI);
			System.out.println(" - localName: " + localName);
			System.out.println(" - qName: " + qName);
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#endPrefixMapping(java.lang.String)
		 */
		public void endPrefixMapping(String prefix) {
			System.out.println("* endPrefixMapping: " + prefix);
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#ignorableWhitespace(char[], int, int)
		 */
		public void ignorableWhitespace(char[] ch, int start, int length) {
			System.out.println("* ignorableWhitespace: "
					+ new String(ch, start, length));
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#processingInstruction(java.lang.String, java.lang.String)
		 */
		public void processingInstruction(String target, String data) {
			System.out.println("* processingInstruction");
			System.out.println(" - target: " + target);
			System.out.println(" - data: " + data);
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#setDocumentLocator(org.xml.sax.Locator)
		 */
		public void setDocumentLocator(Locator locator) {
			// Prints the locator's toString, not its line or column.
			System.out.println("* setDocumentLocator: " + locator);
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#skippedEntity(java.lang.String)
		 */
		public void skippedEntity(String name) {
			System.out.println("* skippedEntity: " + name);
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#startDocument()
		 */
		public void startDocument() {
			System.out.println("* startDocument");
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
		 */
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attributes) {
			System.out.println("* startElement");
			System.out.println(" - namespaceURI: " + namespaceURI);
			System.out.println(" - localName: " + localName);
			System.out.println(" - qName: " + qName);

			// A null attribute set is skipped rather than failing;
			// SimpleXmlHandler.startElement(String) passes null attributes, for example.
			if (attributes != null) {
				int len = attributes.getLength();
				for (int i = 0; i < len; i++) {
					// The attributes header is repeated before each attribute, so an element with
					// two attributes prints two blocks; only URI, local name, qualified name and
					// type are shown, not the value.
					System.out.println(" - attributes");
					System.out.println("  - uri: " + attributes.getURI(i));
					System.out.println("  - localName: "
							+ attributes.getLocalName(i));
					System.out.println("  - qName: " + attributes.getQName(i));
					System.out.println("  - type: " + attributes.getType(i));
				}
			}
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#startPrefixMapping(java.lang.String, java.lang.String)
		 */
		public void startPrefixMapping(String prefix, String uri) {
			System.out.println("* startPrefixMapping");
			System.out.println(" - prefix: " + prefix);
			System.out.println(" - uri: " + uri);
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#comment(char[], int, int)
		 */
		public void comment(char[] ch, int start, int length) {
			System.out.println("* comment: " + new String(ch, start, length));
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#endCDATA()
		 */
		public void endCDATA() {
			System.out.println("* endCDATA");
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#endDTD()
		 */
		public void endDTD() {
			System.out.println("* endDTD");
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#endEntity(java.lang.String)
		 */
		public void endEntity(String name) {
			System.out.println("* endEntity: " + name);
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#startCDATA()
		 */
		public void startCDATA() {
			System.out.println("* startCDATA");
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#startDTD(java.lang.String, java.lang.String, java.lang.String)
		 */
		public void startDTD(String name, String publicId, String systemId) {
			System.out.println("* startDTD");
			System.out.println(" - name: " + name);
			System.out.println(" - publicId: " + publicId);
			System.out.println(" - systemId: " + systemId);
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#startEntity(java.lang.String)
		 */
		public void startEntity(String name) {
			System.out.println("* startEntity: " + name);
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#notationDecl(java.lang.String, java.lang.String, java.lang.String)
		 */
		public void notationDecl(String name, String publicId, String systemId) {
			System.out.println("* notationDecl");
			System.out.println(" - name: " + name);
			System.out.println(" - publicId: " + publicId);
			System.out.println(" - systemId: " + systemId);
		}

		/* (non-Javadoc)
		 * @see com.zenlatix.ds.common.xmlfw.xml.XmlHandler#unparsedEntityDecl(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
		 */
		public void unparsedEntityDecl(String name, String publicId,
				String systemId, String notationName) {
			System.out.println("* unparsedEntityDecl");
			System.out.println(" - name: " + name);
			System.out.println(" - publicId: " + publicId);
			System.out.println(" - systemId: " + systemId);
			System.out.println(" - notationName: " + notationName);
		}
	}
}

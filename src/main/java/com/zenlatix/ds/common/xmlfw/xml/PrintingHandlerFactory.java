/*
 * Builds SAX handlers that serialize the events they receive as XML, HTML or XHTML text onto an
 * OutputStream. Each public method gets a TransformerHandler from one of three private helpers,
 * which pre-set the output method and an indent width. It then points the handler at the stream
 * and sets encoding, indenting and optional DOCTYPE identifiers on its Transformer. The handler is
 * returned wrapped in an XmlHandlerDelegate that receives the same object for all three roles,
 * since a TransformerHandler is at once a ContentHandler, a LexicalHandler and a DTDHandler.
 */
package com.zenlatix.ds.common.xmlfw.xml;

import com.zenlatix.ds.common.fw.Assert;

import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

public final class PrintingHandlerFactory {
	
	/**
	 * Spaces per nesting level, passed as the Xalan indent-amount property; it only shows in the
	 * output when INDENT is set to yes.
	 */
	private static final int DEFAULT_INDENT_AMOUNT = 2;
	
	/**
	 * Writes bytes straight to the stream with indenting off; no ENCODING property is set here, so
	 * the transformer's default output encoding applies.
	 */
	public static XmlHandler createXmlPrintHandler(OutputStream out) throws Exception {
		
		Assert.notNull(out, "out");
		
		TransformerHandler handler = createXmlPrintHandler();
		
		handler.setResult(new StreamResult(out));
		
		Transformer transformer = handler.getTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "no");
		
		return new XmlHandlerDelegate(handler, handler, handler);
		
	}
	
	public static XmlHandler createXmlPrintHandler(
		OutputStream out, String encoding, boolean indenting)
		throws Exception {
		
		Assert.notNull(out, "out");
		Assert.notNullNorBlank(encoding, "encoding");
		
		TransformerHandler handler = createXmlPrintHandler();
		
		// The writer encodes with the named charset and the same name is set as the ENCODING
		// property below, so the bytes written and the encoding declared in the output agree; an
		// unknown encoding name fails in the OutputStreamWriter constructor.
		handler.setResult(new StreamResult(new OutputStreamWriter(out, encoding)));
		
		Transformer transformer = handler.getTransformer();
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
		// The INDENT property takes the strings yes or no, so the flag is mapped to them.
		transformer.setOutputProperty(OutputKeys.INDENT, (indenting) ? "yes" : "no");
		
		return new XmlHandlerDelegate(handler, handler, handler);
		
	}
	
	/**
	 * Same steps as the XML variant, but with the html output method and optional DOCTYPE
	 * identifiers.
	 */
	public static XmlHandler createHtmlPrintHandler(
		OutputStream out,
		String encoding,
		boolean indenting,
		String doctypeSystem, String doctypePublic)
		throws Exception {
		
		Assert.notNull(out, "out");
		Assert.notNullNorBlank(encoding, "encoding");
		
		TransformerHandler handler = createHtmlPrintHandler();
		
		handler.setResult(new StreamResult(new OutputStreamWriter(out, encoding)));
		
		Transformer transformer = handler.getTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
		transformer.setOutputProperty(OutputKeys.INDENT, (indenting) ? "yes" : "no");
		// A null identifier leaves that DOCTYPE property unset, so each identifier is written only
		// when given.
		if (doctypePublic != null) {
			transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, doctypePublic);
		}
		if (doctypeSystem != null) {
			transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, doctypeSystem);
		}
		
		return new XmlHandlerDelegate(handler, handler, handler);
		
	}
	
	/**
	 * HTML variant without DOCTYPE identifiers; encoding must still be non-null and non-blank.
	 */
	public static XmlHandler createHtmlPrintHandler(
		OutputStream out,
		String encoding,
		boolean indenting)
		throws Exception {
		
		Assert.notNull(out, "out");
		Assert.notNullNorBlank(encoding, "encoding");
		
		TransformerHandler handler = createHtmlPrintHandler();
		
		handler.setResult(new StreamResult(new OutputStreamWriter(out, encoding)));
		
		handler.setResult(new StreamResult(out));
		
		Transformer transformer = handler.getTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
		transformer.setOutputProperty(OutputKeys.INDENT, (indenting) ? "yes" : "no");
		
		return new XmlHandlerDelegate(handler, handler, handler);
		
	}
	
	/**
	 * XHTML is produced with the xml output method plus an HTML entity table, taking optional
	 * DOCTYPE identifiers like the HTML variant.
	 */
	public static XmlHandler createXhtmlPrintHandler(
		OutputStream out,
		String encoding,
		boolean indenting,
		String doctypeSystem, String doctypePublic)
		throws Exception {
		
		Assert.notNull(out, "out");
		Assert.notNullNorBlank(encoding, "encoding");
		
		TransformerHandler handler = createXhtmlPrintHandler();
		
		handler.setResult(new StreamResult(new OutputStreamWriter(out, encoding)));
		
		Transformer transformer = handler.getTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
		transformer.setOutputProperty(OutputKeys.INDENT, (indenting) ? "yes" : "no");
		if (doctypePublic != null) {
			transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, doctypePublic);
		}
		if (doctypeSystem != null) {
			transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, doctypeSystem);
		}
		
		return new XmlHandlerDelegate(handler, handler, handler);
		
	}
	
	/**
	 * Each call creates a fresh factory and handler, so handlers returned by this class share no
	 * state.
	 */
	private static TransformerHandler createXmlPrintHandler() throws Exception {
		
		SAXTransformerFactory transformerFactory = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
		TransformerHandler handler = transformerFactory.newTransformerHandler();
		
		Transformer transformer = handler.getTransformer();
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		// Namespace-qualified Xalan extension key; a processor that does not recognise such a key
		// may ignore it instead of rejecting it.
		transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", String.valueOf(DEFAULT_INDENT_AMOUNT));
		
		return handler;
		
	}
	
	private static TransformerHandler createHtmlPrintHandler() throws Exception {
		
		SAXTransformerFactory transformerFactory = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
		TransformerHandler handler = transformerFactory.newTransformerHandler();
		
		Transformer transformer = handler.getTransformer();
		transformer.setOutputProperty(OutputKeys.METHOD, "html");
		transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", String.valueOf(DEFAULT_INDENT_AMOUNT));
		
		return handler;
		
	}
	
	private static TransformerHandler createXhtmlPrintHandler() throws Exception {
		
		SAXTransformerFactory transformerFactory = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
		TransformerHandler handler = transformerFactory.newTransformerHandler();
		
		Transformer transformer = handler.getTransformer();
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		// Xalan property naming a resource of character-to-entity mappings, so the xml method can
		// write characters as HTML named entities.
		transformer.setOutputProperty("{http://xml.apache.org/xalan}entities", "org/apache/xml/serializer/HTMLEntities");
		transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", String.valueOf(DEFAULT_INDENT_AMOUNT));
		
		return handler;
		
	}
	
}

/*
 * Streams XML to a PrintWriter one call at a time, keeping the names of open elements on a stack
 * so endElement and endDocument can write matching close tags. elementClosed turns false after
 * startElement and true once that tag's '>' is written. characterPrinted marks that text was
 * written inside the current element, which forbids child elements until it ends. When lined is
 * true, every new tag starts on a fresh line indented one unit per open ancestor.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Stack;

public class XMLLogWriter {
	public static final String DEFAULT_VERSION = "1.0";
	public static final String DEFAULT_LOG_ENCODING = "UTF-8";
	public static final int DEFAULT_LOG_INDENT_SIZE = 2;

	private PrintWriter pw;
	private final boolean lined;
	/**
	 * Holds indentSize spaces, written once per open level; with the default size 2, an element
	 * nested two deep starts after 4 spaces.
	 */
	private final String indentSpace;
	
	/**
	 * Raw Stack of element names; startElement pushes only Strings, which is what the casts
	 * elsewhere rely on.
	 */
	private Stack stack = new Stack();
	private boolean elementClosed = true, characterPrinted = false;
	
	public XMLLogWriter(OutputStream out) throws IOException {
		// Wraps the stream as UTF-8 behind a buffer, so output may not reach the stream until
		// flush, endDocument or close.
		this(new PrintWriter(new BufferedWriter(new OutputStreamWriter(out, DEFAULT_LOG_ENCODING))), true, DEFAULT_LOG_INDENT_SIZE);
	}

	public XMLLogWriter(PrintWriter out) {
		this(out, true, DEFAULT_LOG_INDENT_SIZE);
	}
	
	public XMLLogWriter(PrintWriter out, boolean lined, int indentSize) {
		if(out == null) {
			throw new IllegalArgumentException("Output cannot be null.");
		}
		this.pw = out;
		this.lined = lined;
		StringBuffer spaces = new StringBuffer();
		for (int i = 0; i < indentSize; i++) {
			spaces.append(" ");
		}
		this.indentSpace = spaces.toString();
	}

	public PrintWriter getWriter() {
		if(pw == null) {  throw new IllegalStateException("Writer has bean already closed."); }
		return pw;
	}

	public void startDocument() {
		startDocument(DEFAULT_VERSION, DEFAULT_LOG_ENCODING);
	}

	public void startDocument(String version, String encoding) {
		print("<?xml version=\"" + version + "\" encoding=\"" + encoding + "\" ?>");
	}

	public void startElement(String qName) {
		if(characterPrinted) {
			throw new IllegalStateException("cannot start element after characters.");
		}
		
		// A parent's pending start tag is completed with '>' before the child begins;
		// elementClosed is then set to false again for the child's own tag.
		if(!elementClosed) {
			print(">");
		}
		// indent runs before the push, so a root element gets no indent and each child one unit
		// more than its parent.
		indent();
		stack.push(qName);
		print("<" + qName);
		elementClosed = false;
	}

	public void attribute(String key, String value) {
		if(elementClosed) {
			throw new IllegalStateException("attribute can be called only after startElement.");
		}
		// The value is written exactly as given, with no escaping or quote handling.
		print(" " + key + "=\"" + value + "\"");
	}

	public void cdata(String value) {
		characters("<![CDATA[" + value + "]]>");
	}

	public void characters(String value) {
		
		// Text completes the start tag, so attribute() can no longer be called for this element.
		if(!elementClosed) {
			print(">");
			elementClosed = true;
		}
		
		print(value);
		characterPrinted = true;
		
	}

	public void endElement() {
		if(stack.empty()) {
			throw new IllegalStateException("cannot endElement for EmptyElement");
		}
		endElement((String)stack.peek());
	}
	
	public void endElement(String qName) {
		
		if(stack.empty()) {
			throw new IllegalStateException("cannot endElement for EmptyElement");
		}
		
		String lastElement = (String)stack.pop();

		if(!elementClosed) { // element has no children
			print(" />");
			elementClosed = true;
		} else {
			// After text, the close tag follows it on the same line; otherwise it goes on its own
			// indented line.
			if(characterPrinted) {
				characterPrinted = false;
			} else {
				indent();
			}
			print("</" + lastElement + ">");
		}

		// A name below the top closes every element above it too: endElement("var") with test3
		// open over var writes </test3> then </var>. If the name is not on the stack at all,
		// everything is closed and an IllegalArgumentException follows.
		if(!lastElement.equals(qName)) {
			while(!stack.empty()) {
				String elem = (String)stack.pop();
				indent();
				print("</" + elem + ">");

				if(elem.equals(qName)) {
					return;
				}
			}
			throw new IllegalArgumentException("qName:" + qName + " is not included in this Document.");
		}
	}

	public void endDocument() {
		
		if(!elementClosed) {
			print(">");
			elementClosed = true;
		}

		// Closes whatever remains open, innermost first, then ends the last line and flushes.
		while(!stack.empty()) {
			String elem = (String)stack.pop();
			if(characterPrinted) {
				characterPrinted = false;
			} else {
				indent();
			}
			print("</" + elem + ">");
		}
		if(lined) {
			getWriter().println();
		}
		flush();
	}

	private void indent() {
		if(lined) {
			getWriter().println();
		}
		int size = stack.size();
		for (int i = 0; i < size; i++) {
			getWriter().print(indentSpace);
		}
	}

	private void print(String val) {
		getWriter().print(val);
	}

	public void flush(){
		getWriter().flush();
	}

	/**
	 * Nulling pw makes later writes fail in getWriter with IllegalStateException, and a second
	 * close does nothing.
	 */
	public void close() throws IOException {
		if (pw != null) {
			try {
				pw.close();
			} finally {
				pw = null;
			}
		}
	}

	public static void main(String[] args) throws Exception {
		// Prints a sample document to standard output, taking args[0] as the lined flag and
		// args[1] as the indent size; test3 is left open and is closed by endElement("var").
		XMLLogWriter writer = new XMLLogWriter(new PrintWriter(new OutputStreamWriter(System.out), true), Boolean.valueOf(args[0]).booleanValue(), Integer.parseInt(args[1]));
		writer.startDocument("1.0", "Shift_JIS");
		writer.startElement("aaaa");
		writer.startElement("var");
		writer.startElement("test1");
		writer.attribute("attr1", "val1");
		writer.characters("hoge");
		writer.endElement("test1");

		writer.startElement("test2");
		writer.attribute("attr2", "val2");
		writer.characters("hoge");
		writer.endElement("test2");

		writer.startElement("test3");
		writer.attribute("attr1", "val1");
		writer.attribute("attr2", "val2");
		writer.attribute("attrd3", "val3");
		writer.characters("aiueo");
		writer.endElement("var");

		writer.endDocument();
	}

}

package com.zenlatix.ds.xmlfw.xml;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;
import com.zenlatix.ds.common.xmlfw.xml.XmlParser;

import java.io.InputStream;

import org.xml.sax.InputSource;

/**
 * Parses an XML stream with SAX; the stream is closed after parsing.
 */
public final class SaxXmlParser implements XmlParser {

	private final InputStream stream;

	/**
	 * Constructor.
	 * 
	 * @param in
	 */
	public SaxXmlParser(final InputStream in) {
		Assert.notNull(in, "in");
		this.stream = in;
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlParser#parse(com.zenlatix.ds.common.xmlfw.xml.XmlHandler)
	 */
	public void parse(final XmlHandler handler) throws Exception {
		Assert.notNull(handler, "handler");
		try {
			// The reader built by the factory sends every event to the handler.
			SaxParserFactory.createXMLReader(handler).parse(
					new InputSource(this.stream));
		} finally {
			// The stream is closed in every case, so a parser can be used only once.
			this.stream.close();
		}
	}
}

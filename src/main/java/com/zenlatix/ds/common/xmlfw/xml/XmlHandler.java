/*
 * Single type joining the SAX content, lexical and DTD callback interfaces; adds no methods.
 */
package com.zenlatix.ds.common.xmlfw.xml;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.ext.LexicalHandler;

public interface XmlHandler
	extends
		ContentHandler,
		LexicalHandler,
		DTDHandler {
	
	// No method
	
}

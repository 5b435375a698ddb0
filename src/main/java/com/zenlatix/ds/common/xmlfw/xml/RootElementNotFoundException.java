/*
 * SAX exception reporting an empty document, its message text taken from Res.
 */
package com.zenlatix.ds.common.xmlfw.xml;

import org.xml.sax.SAXException;

public class RootElementNotFoundException extends SAXException {
	
	private static final long serialVersionUID = 5670184828696498640L;
	
	public RootElementNotFoundException() {
		
		super(Res.getString(Res.EXCEPTION_EMPTY_DOCUMENT_MESSAGE));
		
	}
	
}

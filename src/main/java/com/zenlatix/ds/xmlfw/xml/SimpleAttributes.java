package com.zenlatix.ds.xmlfw.xml;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Attribute list for building elements in code, without namespace information.
 */
public class SimpleAttributes extends AttributesImpl {

	/**
	 * Constructor.
	 */
	public SimpleAttributes() {
		super();
	}

	/**
	 * Adds a CDATA attribute with no namespace.
	 */
	public void addAttribute(String name, String value) {
		// Empty namespace URI and local name, with the name used as the qName and the type fixed
		// to CDATA.
		super.addAttribute("", "", name, "CDATA", value);
	}

}

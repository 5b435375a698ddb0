/*
 * Marker type tying XML data to StructuredData; it declares no methods.
 */
package com.zenlatix.ds.common.xmlfw.xml;

import com.zenlatix.ds.common.xmlfw.StructuredData;

public interface XmlData extends StructuredData {
	
	// No method
	
}

/*
 * Declares parsing that pushes its events to a supplied XmlHandler.
 */
package com.zenlatix.ds.common.xmlfw.xml;

public interface XmlParser {

    void parse(XmlHandler contentHandler) throws Exception;

}

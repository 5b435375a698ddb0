package com.zenlatix.ds.xmlfw.xml;

import java.util.Properties;

/**
 * Simplify the parsing operation in the 'startXXX' method
 * <p>For this purpose, the parsing operation in the 'startXXX' method
 * is split into an endXXX method.
 */
public interface XmlParserHelperHandler {

    /**
     * Define start element handler when found start element tag.
     *
     * @param name
     * @param attributes
     * @return handler
     * @throws java.lang.Exception if error occurs
     */
    XmlParserHelperHandler startElement(String name, Properties attributes)
            throws Exception;

    /**
     * Define end element handler when found end element tag.
     *
     * @param name
     * @throws java.lang.Exception if error occurs
     */
    void endElement(String name) throws Exception;

    /**
     * Define characters element handler.
     *
     * @param text
     * @throws java.lang.Exception if error occurs
     */
    void characters(String text) throws Exception;
}

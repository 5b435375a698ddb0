/*
 * Declares validation of a named XML file, chosen by a mode constant, with an optional
 * ErrorHandler.
 */
package com.zenlatix.ds.common.xmlfw.xml;

import org.xml.sax.ErrorHandler;

public interface XmlValidator {

    int VALIDATION_DTD = 4;
    int VALIDATION_XML_SCHEMA = 5;

    void validate(String xmlfile, int validationMode) throws Exception;

    void validate(String xmlfile, int validationMode, ErrorHandler handler) throws Exception;

}

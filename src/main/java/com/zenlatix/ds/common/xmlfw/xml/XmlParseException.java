package com.zenlatix.ds.common.xmlfw.xml;

import org.xml.sax.SAXException;

public class XmlParseException extends SAXException {

    private static final long serialVersionUID = -7957411565856555466L;

    /**
     * super(e) already makes the wrapped exception the cause, so getCause() returns it as well as
     * getException().
     */
    public XmlParseException(final Exception e) {
        super(e);
    }

}

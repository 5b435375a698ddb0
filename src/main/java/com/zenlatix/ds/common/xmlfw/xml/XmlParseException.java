package com.zenlatix.ds.common.xmlfw.xml;

import org.xml.sax.SAXException;

public class XmlParseException extends SAXException {

    private static final long serialVersionUID = -7957411565856555466L;

    /**
     * initCause is called on top of super(e) so that getCause() returns the wrapped exception as
     * well as getException().
     */
    public XmlParseException(final Exception e) {
        super(e);
        initCause(e);
    }

}

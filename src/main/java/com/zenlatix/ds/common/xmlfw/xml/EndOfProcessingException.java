/*
 * SAXException subtype whose only constructor fixes the message to "Processing is finished." and
 * carries no other data.
 */
package com.zenlatix.ds.common.xmlfw.xml;

import org.xml.sax.SAXException;

public class EndOfProcessingException extends SAXException {
    private static final long serialVersionUID = 3605083432259821353L;

    public EndOfProcessingException() {
        super("Processing is finished.");
    }
}

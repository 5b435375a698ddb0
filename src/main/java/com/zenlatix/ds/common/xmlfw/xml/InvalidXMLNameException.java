/*
 * Unchecked exception whose message is looked up by key EXCEPTION_INVALID_NAME_MESSAGE, with the
 * offending name passed unchanged as its argument.
 */
package com.zenlatix.ds.common.xmlfw.xml;

public class InvalidXMLNameException extends RuntimeException {
    private static final long serialVersionUID = -1317822322185447861L;

    public InvalidXMLNameException(String name) {
        super(Res.getString(Res.EXCEPTION_INVALID_NAME_MESSAGE, name));
    }
}

/*
 * Unchecked exception for a bad attribute-value character; the message uses key
 * EXCEPTION_INVALID_ATTRIVALUEVALUE_MESSAGE with the character code in lowercase hex, e.g. 60
 * becomes "3c".
 */
package com.zenlatix.ds.common.xmlfw.xml;

public class InvalidXMLAttributeValueException extends RuntimeException {
    private static final long serialVersionUID = 1967355190098798355L;

    public InvalidXMLAttributeValueException(int ch) {
        super(Res.getString(Res.EXCEPTION_INVALID_ATTRIVALUEVALUE_MESSAGE,
                Integer.toString(ch, 16)));
    }
}

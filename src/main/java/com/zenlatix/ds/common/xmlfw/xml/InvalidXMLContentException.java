/*
 * Unchecked exception for a bad content character; its message gets the character code in
 * lowercase hex, so 31 is passed as "1f".
 */
package com.zenlatix.ds.common.xmlfw.xml;

public class InvalidXMLContentException extends RuntimeException {
    private static final long serialVersionUID = 2123089415754832913L;

    public InvalidXMLContentException(int ch) {
        super(Res.getString(Res.EXCEPTION_INVALID_CHARACTER_MESSAGE,
                Integer.toString(ch, 16)));
    }
}

/*
 * Unchecked exception for a badly formed document structure. Its message joins a general structure
 * text with a text chosen by one of the TYPE_ codes. Only TYPE_TAG_IS_NOT_CLOSED uses the extra
 * arguments.
 */
package com.zenlatix.ds.common.xmlfw.xml;

public class InvalidXMLStructureException extends RuntimeException {
    private static final long serialVersionUID = -49191224762721668L;

    public InvalidXMLStructureException(int type) {
        // Passes null args, which suits every type code except TYPE_TAG_IS_NOT_CLOSED, whose text
        // has a placeholder.
        this(type, null);
    }

    /**
     * The two texts are concatenated with no separator, so any spacing between them has to come
     * from the texts themselves.
     */
    public InvalidXMLStructureException(int type, String[] args) {
        super(Res.getString(Res.EXCEPTION_INVALID_STRUCTURE_MESSAGE)
                + toMessageString(type, args));
    }

    public static final int TYPE_TAG_IS_NOT_CLOSED = 0;

    public static final int TYPE_ROOT_ALREADY_EXISTS = 1;

    public static final int TYPE_TEXT_OUT_OF_ROOT = 2;

    public static final int TYPE_TOO_MANY_END_TAGS = 3;

    public static final int TYPE_END_DOCUMENT_NOT_CALLED = 4;

    /**
     * Maps a type code to its suffix text; for example, type 0 with args {"item"} looks up the
     * tag-not-closed text with "item" as argument.
     */
    private static String toMessageString(int type, String[] args) {
        switch (type) {
        case TYPE_TAG_IS_NOT_CLOSED:
            return Res.getString(Res.EXCEPTION_INVALID_STRUCTURE_TAGISNOTCLOSED,
                    args);
        case TYPE_ROOT_ALREADY_EXISTS:
            return Res
                    .getString(Res.EXCEPTION_INVALID_STRUCTURE_ROOTALREADYEXISTS);
        case TYPE_TEXT_OUT_OF_ROOT:
            return Res
                    .getString(Res.EXCEPTION_INVALID_STRUCTURE_CONTENTOUTOFROOT);
        case TYPE_TOO_MANY_END_TAGS:
            return Res
                    .getString(Res.EXCEPTION_INVALID_STRUCTURE_TOOMANYENDTAGS);
        case TYPE_END_DOCUMENT_NOT_CALLED:
            return Res
                    .getString(Res.EXCEPTION_INVALID_STRUCTURE_ENDDOCUMENTNOTCALLED);
        // An unknown code such as 5 or -1 adds an empty suffix, so the message is only the general
        // text and nothing fails.
        default:
            return "";
        }
    }
}

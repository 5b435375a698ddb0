/*
 * Turns a DOMException code into a one-line string for messages: the numeric code in brackets
 * followed by a bracketed English description of that code. Codes outside the listed constants get
 * the bracketed number only. The class is package-private and keeps no state.
 */
package com.zenlatix.ds.common.fw.xml;

import org.w3c.dom.DOMException;

/**
 * DOMException内のcodeのtoString()を提供します。
 *
 *
 * @see org.w3c.dom.DOMException
 */
class DOMExceptionUtil {

    /**
     * Each case matches one DOMException short constant. For NOT_FOUND_ERR, which is 8, the result
     * starts "[code=8][an attempt is made to reference a node". Descriptions split over several
     * literals are joined into one line.
     */
    static String toString(short code) {

        // Switching on a short works because the DOMException codes are compile-time short
        // constants.
        switch (code) {
            case DOMException.INDEX_SIZE_ERR:
                return "[code=" + code + "][index or size is negative, or greater than the allowed value]";
            case DOMException.DOMSTRING_SIZE_ERR:
                return "[code=" + code + "][the specified range of text does not fit into a DOMString]";
            case DOMException.HIERARCHY_REQUEST_ERR:
                return "[code=" + code + "][any node is inserted somewhere it doesn't belong]";
            case DOMException.WRONG_DOCUMENT_ERR:
                return "[code=" + code + "][a node is used in a different document than the one that created"
                       + " it (that doesn't support it)]";
            case DOMException.INVALID_CHARACTER_ERR:
                return "[code=" + code + "][an invalid or illegal character is specified, such as in a name."
                       + " See production 2 in the XML specification for the definition of a legal character,"
                       + " and production 5 for the definition of a legal name character]";
            case DOMException.NO_DATA_ALLOWED_ERR:
                return "[code=" + code + "][data is specified for a node which does not support data]";
            case DOMException.NO_MODIFICATION_ALLOWED_ERR:
                return "[code=" + code + "][an attempt is made to modify an object where modifications " + "are not allowed]";
            case DOMException.NOT_FOUND_ERR:
                return "[code=" + code + "][an attempt is made to reference a node in a context "
                       + "where it does not exist]";
            case DOMException.NOT_SUPPORTED_ERR:
                return "[code=" + code + "][the implementation does not support the requested type of "
                       + "object or operation]";
            case DOMException.INUSE_ATTRIBUTE_ERR:
                return "[code=" + code + "][an attempt is made to add an attribute that is already in use"
                       + " elsewhere]";
            case DOMException.INVALID_STATE_ERR:
                return "[code=" + code + "][an attempt is made to use an object that is not, or is no longer,"
                       + " usable]";
            case DOMException.SYNTAX_ERR:
                return "[code=" + code + "][an invalid or illegal string is specified]";
            case DOMException.INVALID_MODIFICATION_ERR:
                return "[code=" + code + "][an attempt is made to modify the type of the underlying object]";
            case DOMException.NAMESPACE_ERR:
                return "[code=" + code + "][an attempt is made to create or change an object "
                       + "in a way which is incorrect with regard to namespaces]";
            case DOMException.INVALID_ACCESS_ERR:
                return "[code=" + code + "][a parameter or an operation is not supported "
                       + "by the underlying object]";
            // Unknown codes, zero and negatives included, fall back to the bare "[code=N]" form,
            // so every branch returns a non-null string.
            default:
                return "[code=" + code + "]";
        }

    }
}

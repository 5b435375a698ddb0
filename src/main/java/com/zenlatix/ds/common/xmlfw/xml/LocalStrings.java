/*
 * Supplies the English texts for the keys in LocalKeys as a ListResourceBundle. The values table
 * pairs each key's string with its text, and getContents hands that table to the bundle machinery,
 * which looks texts up by key. Some texts carry numbered placeholders such as {0} and {1}; the
 * others have none. Multi-line help texts are joined with the system line separator, falling back
 * to "\n" when that property is unset. A new text needs both a constant in LocalKeys and a row
 * here.
 */
package com.zenlatix.ds.common.xmlfw.xml;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * A class which is a resource bundle for localization of common framework.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys,
        Serializable {

    /**
     * Two-element rows: key string first, text second. ListResourceBundle rejects a null key or
     * text with a NullPointerException when it builds its lookup map. The texts are built once,
     * when the class is initialized, so a later change to line.separator does not alter them. For
     * example, with separator "\r\n" the OUTPUTMETHOD_DESC text begins "Specify output
     * method.\r\n\r\nSpecify output method.\r\n\r\n(1) Default", because each empty string sits
     * between two separators and yields a blank line.
     */
    public static final String[][] values = {
            {
                    EXCEPTION_INVALID_NAME_MESSAGE.key,
                    "An invalid name was found creating XML document. Name \"{0}\" is an invalid name. Please refer to [5] Name defined as the specification of XML." },

            {
                    EXCEPTION_INVALID_CHARACTER_MESSAGE.key,
                    "An invalid character was found creating XML document. Character(Unicode: 0x{0}) is an invalid character. Please refer to [2] Char defined as the specification of XML." },

            {
                    EXCEPTION_INVALID_ATTRIVALUEVALUE_MESSAGE.key,
                    "An invalid character was found creating XML document. Character(Unicode: 0x{0}) is an invalid character. Please refer to [10] AttValue defined as the specification of XML." },

            {
                    EXCEPTION_INVALID_STRUCTURE_MESSAGE.key,
                    "The structure of creating XML document is inaccurate." },

            {
                    EXCEPTION_INVALID_STRUCTURE_TAGISNOTCLOSED.key,
                    "An opening tag is not closed.: {0}" },

            {
                    EXCEPTION_INVALID_STRUCTURE_ROOTALREADYEXISTS.key,
                    "The root element already exists." },

            {
                    EXCEPTION_INVALID_STRUCTURE_CONTENTOUTOFROOT.key,
                    "A text node cannot be placed out of the root element." },

            {
                    EXCEPTION_INVALID_STRUCTURE_TOOMANYENDTAGS.key,
                    "The number of end tags is larger than start tags." },

            {
                    EXCEPTION_INVALID_STRUCTURE_ENDDOCUMENTNOTCALLED.key,
                    "endDocument() is not called." },

            {
                    EXCEPTION_EMPTY_DOCUMENT_MESSAGE.key,
                    "The root element is not contained in XML document. An XML document surely needs to have one root element." },

            { BUILDER_CHECK_NAME.key, "- Checking name: {0}" },

            { BUILDER_CHECK_CONTENT.key, "- Checking content: {0}" },

            {
                    BUILDER_CHECK_ATTRIBUTEVALUE.key,
                    "- Checking attribute value: {0}" },

            {
                    UTIL_CLEANSE_INVALIDCHAR_IN_NAME.key,
                    "Invalid character is found in name \"{0}\". Invalid char is removed. Index:{1}, Invalid Char:{2}(Unicode: 0x{3})" },

            {
                    UTIL_CLEANSE_INVALIDCHAR_IN_CONTENT.key,
                    "Invalid character is found in content. Invalid char is removed. Index:{0}, Invalid Char:(Unicode: 0x{1})" },

            {
                    OUTPUTMETHOD_DESC.key,
                    "Specify output method."
                            + System.getProperty("line.separator", "\n") + ""
                            + System.getProperty("line.separator", "\n")
                            + "Specify output method."
                            + System.getProperty("line.separator", "\n") + ""
                            + System.getProperty("line.separator", "\n")
                            + "(1) Default"
                            + System.getProperty("line.separator", "\n")
                            + "The XML document of a processing result is stored in a memory."
                            + System.getProperty("line.separator", "\n") + ""
                            + System.getProperty("line.separator", "\n")
                            + "(2) Large data"
                            + System.getProperty("line.separator", "\n")
                            + "The XML document of a processing result is stored in a file."
                            + System.getProperty("line.separator", "\n")
                            + "Since it is not stored in a memory, memory usage can become very small and"
                            + System.getProperty("line.separator", "\n")
                            + "a processing result can treat mass data."
                            + System.getProperty("line.separator", "\n") + ""
                            + System.getProperty("line.separator", "\n")
                            + "(3) DOM"
                            + System.getProperty("line.separator", "\n")
                            + "The XML document of a processing result is stored in a memory as DOM instance."
                            + System.getProperty("line.separator", "\n")
                            + "Although creation of a document takes time, extraction of the value by XVar or "
                            + System.getProperty("line.separator", "\n")
                            + "Condition with XPath evaluation becomes high-speed." },

            {
                    OUTPUTMETHOD_SEPARATION_DESC.key,
                    "Specify output method."
                            + System.getProperty("line.separator", "\n") + ""
                            + System.getProperty("line.separator", "\n")
                            + "Specify output method."
                            + System.getProperty("line.separator", "\n") + ""
                            + System.getProperty("line.separator", "\n")
                            + "(1) Default"
                            + System.getProperty("line.separator", "\n")
                            + "The XML document of a processing result is stored in a memory."
                            + System.getProperty("line.separator", "\n") + ""
                            + System.getProperty("line.separator", "\n")
                            + "(2) Large data"
                            + System.getProperty("line.separator", "\n")
                            + "The XML document of a processing result is stored in a file."
                            + System.getProperty("line.separator", "\n")
                            + "Since it is not stored in a memory, memory usage can become very small and"
                            + System.getProperty("line.separator", "\n")
                            + "a processing result can treat mass data."
                            + System.getProperty("line.separator", "\n") + ""
                            + System.getProperty("line.separator", "\n")
                            + "(3) DOM"
                            + System.getProperty("line.separator", "\n")
                            + "The XML document of a processing result is stored in a memory as DOM instance."
                            + System.getProperty("line.separator", "\n")
                            + "Although creation of a document takes time, extraction of the value by XVar or "
                            + System.getProperty("line.separator", "\n")
                            + "Condition with XPath evaluation becomes high-speed."
                            + System.getProperty("line.separator", "\n") + ""
                            + System.getProperty("line.separator", "\n")
                            + "(4) Large data separation"
                            + System.getProperty("line.separator", "\n")
                            + "It reads and processes, dividing input data. The divided"
                            + System.getProperty("line.separator", "\n")
                            + "  processing result is connected at the time of an output, and is"
                            + System.getProperty("line.separator", "\n")
                            + "  stored in a file as a character sequence through a SAX interface."
                            + System.getProperty("line.separator", "\n")
                            + "  Although it is possible to process the XML document of any sizes,"
                            + System.getProperty("line.separator", "\n")
                            + "  there is restriction that the position information on an element"
                            + System.getProperty("line.separator", "\n")
                            + "  is reset for every division." },

            {
                    OUTPUTMETHOD_150_DESC.key,
                    "Specify output method."
                            + System.getProperty("line.separator", "\n") + ""
                            + System.getProperty("line.separator", "\n")
                            + "(1) Default"
                            + System.getProperty("line.separator", "\n")
                            + "  The XML document of a processing result is stored in a memory as"
                            + System.getProperty("line.separator", "\n")
                            + "  a DOM instance. Since the structure and the contents of a"
                            + System.getProperty("line.separator", "\n")
                            + "  processing result are held on a memory as a tree, it is suitable"
                            + System.getProperty("line.separator", "\n")
                            + "  when using a processing result repeatedly."
                            + System.getProperty("line.separator", "\n") + ""
                            + System.getProperty("line.separator", "\n")
                            + "(2) Large data(Memory)"
                            + System.getProperty("line.separator", "\n")
                            + "  The XML document of a processing result is stored in a memory as"
                            + System.getProperty("line.separator", "\n")
                            + "  a character sequence through a SAX interface. Since the amount of"
                            + System.getProperty("line.separator", "\n")
                            + "  the memory used becomes small, as compared with processing, big"
                            + System.getProperty("line.separator", "\n")
                            + "  data can usually be treated."
                            + System.getProperty("line.separator", "\n") + ""
                            + System.getProperty("line.separator", "\n")
                            + "(3) Large data(File)"
                            + System.getProperty("line.separator", "\n")
                            + "  The XML document of a processing result is stored in a file as a"
                            + System.getProperty("line.separator", "\n")
                            + "  character sequence through a SAX interface. Since it is not"
                            + System.getProperty("line.separator", "\n")
                            + "  stored in a memory, memory usage can become very small and a"
                            + System.getProperty("line.separator", "\n")
                            + "  processing result can treat mass data." },

            {
                    OUTPUTMETHOD_150_SEPARATION_DESC.key,
                    "Specify output method."
                            + System.getProperty("line.separator", "\n") + ""
                            + System.getProperty("line.separator", "\n")
                            + "(1) Default"
                            + System.getProperty("line.separator", "\n")
                            + "  The XML document of a processing result is stored in a memory as"
                            + System.getProperty("line.separator", "\n")
                            + "  a DOM instance. Since the structure and the contents of a"
                            + System.getProperty("line.separator", "\n")
                            + "  processing result are held on a memory as a tree, it is suitable"
                            + System.getProperty("line.separator", "\n")
                            + "  when using a processing result repeatedly."
                            + System.getProperty("line.separator", "\n") + ""
                            + System.getProperty("line.separator", "\n")
                            + "(2) Large data(Memory)"
                            + System.getProperty("line.separator", "\n")
                            + "  The XML document of a processing result is stored in a memory as"
                            + System.getProperty("line.separator", "\n")
                            + "  a character sequence through a SAX interface. Since the amount of"
                            + System.getProperty("line.separator", "\n")
                            + "  the memory used becomes small, as compared with processing, big"
                            + System.getProperty("line.separator", "\n")
                            + "  data can usually be treated."
                            + System.getProperty("line.separator", "\n") + ""
                            + System.getProperty("line.separator", "\n")
                            + "(3) Large data(File)"
                            + System.getProperty("line.separator", "\n")
                            + "  The XML document of a processing result is stored in a file as a"
                            + System.getProperty("line.separator", "\n")
                            + "  character sequence through a SAX interface. Since it is not"
                            + System.getProperty("line.separator", "\n")
                            + "  stored in a memory, memory usage can become very small and a"
                            + System.getProperty("line.separator", "\n")
                            + "  processing result can treat mass data."
                            + System.getProperty("line.separator", "\n") + ""
                            + System.getProperty("line.separator", "\n")
                            + "(4) Large data separation"
                            + System.getProperty("line.separator", "\n")
                            + "  It reads and processes, dividing input data. The divided"
                            + System.getProperty("line.separator", "\n")
                            + "  processing result is connected at the time of an output, and is"
                            + System.getProperty("line.separator", "\n")
                            + "  stored in a file as a character sequence through a SAX interface."
                            + System.getProperty("line.separator", "\n")
                            + "  Although it is possible to process the XML document of any sizes,"
                            + System.getProperty("line.separator", "\n")
                            + "  there is restriction that the position information on an element"
                            + System.getProperty("line.separator", "\n")
                            + "  is reset for every division." },
            { OUTPUTMETHOD_DEFAULT.key, "Default" },
            { OUTPUTMETHOD_LARGEDATA.key, "Large data" },
            { OUTPUTMETHOD_DOM.key, "DOM" },
            { OUTPUTMETHOD_SEPARATION.key, "Large data separation" },
            { OUTPUTMETHOD_150_DOM.key, "Default" },
            { OUTPUTMETHOD_150_DOM_OLD.key, "Default(DOM)" },
            { OUTPUTMETHOD_150_SAX_MEMORY.key, "Large data(Memory)" },
            { OUTPUTMETHOD_150_SAX_MEMORY_OLD.key, "Large data(SAX-Memory)" },
            { OUTPUTMETHOD_150_SAX_DISK.key, "Large data(File)" },
            { OUTPUTMETHOD_150_SAX_DISK_OLD.key, "Large data(SAX-Disk)" },
            { OUTPUTMETHOD_150_SAX_DISK_OLD2.key, "Large data(File)" },
            { OUTPUTMETHOD_150_SEPARATION.key, "Large data separation" },
            { OUTPUTMETHOD_150_SEPARATION_OLD.key, "Large data(Separation)" },

            {
                    OUTPUTMETHOD_SEPARATION_INPUTSCHEMA_DESC.key,
                    "Please specify the kind of input data. If custom is chosen, the path which divides can be specified manually." },

            {
                    OUTPUTMETHOD_SEPARATION_SEPARATIONPATH_DESC.key,
                    "Specify separation level of input XML document."
                            + System.getProperty("line.separator", "\n")
                            + "ex. /csvfile/row" },

            {
                    OUTPUTMETHOD_SEPARATION_OUTPUTSCHEMA_DESC.key,
                    "Please specify the kind of output data. If custom is chosen, the path which concatinates can be specified manually." },

            {
                    OUTPUTMETHOD_SEPARATION_CONCATINATIONPATH_DESC.key,
                    "Specify concatination level of output XML document."
                            + System.getProperty("line.separator", "\n")
                            + "ex. /csvfile/row" },

            {
                    OUTPUTMETHOD_SEPARATION_DIVISION_DESC.key,
                    "Specify the division." },

            {
                    OUTPUTMETHOD_INVALIDCHARIGNORED_DESC.key,
                    "When an inaccurate character sequence is found during"
                            + System.getProperty("line.separator", "\n")
                            + "construction of an XML document, it sets up whether it deletes automatically." }

    };

    /**
     * Public no-argument constructor with no work to do. ResourceBundle.getBundle can create a
     * bundle class found by name only through a public constructor that takes no arguments, so
     * this signature must stay as it is.
     */
    public LocalStrings() {
    }

    /**
     * ListResourceBundle calls this when it first needs its key-to-text map. It reads every row
     * here, and lookups then go through that map instead of the array.
     */
    @Override
    public Object[][] getContents() {
        // Returns the static table itself, so every instance of this bundle shares the same rows,
        // and a change to values made before the first lookup shows up in all of them.
        return values;
    }
}

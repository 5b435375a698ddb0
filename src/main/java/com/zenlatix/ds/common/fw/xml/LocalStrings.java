/*
 * ListResourceBundle supplying the English texts for the LocalKeys keys. The values table pairs
 * each key's string with a message, and getContents hands that table to the bundle lookup.
 */
package com.zenlatix.ds.common.fw.xml;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * xmlパッケージのリソースキーを保持するリソースバンドルです。
 * 
 * キーと文字列の対応表を保持します。
 * 
 * @see com.zenlatix.ds.common.fw.xml.LocalKeys
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

    /**
     * The {0} placeholder in the SystemID message takes a system ID when the message is formatted.
     */
    public static final String values[][] = { { XMLUTIL_FAILED_CREATE_DOCUMENT.key, "Create Document failed." },
            { XMLUTIL_FAILED_URL.key, "Create URL failed." },
            { XMLUTIL_FAILED_PARSE.key, "Parse failed." },
            { XMLUTIL_FAILED_PARSE_WITH_SYSID.key, "Parse failed.(SystemID={0})" },
            { XMLUTIL_FAILED_NEW_STRING.key, "Create XML string failed." },
            { XMLUTIL_FAILED_NEW_BYTES.key, "Create XML bytes failed." },
            { XMLUTIL_FAILED_NEW_WRITER.key, "Create XML Output Writer failed." },
            { XMLUTIL_FAILED_PRINT.key, "Print XML failed." },
            { XMLUTIL_ERROR_HANDLER.key, "Parse failed." } };

    /**
     * @see java.util.ListResourceBundle#getContents()
     */
    public Object[][] getContents() {
        // Returns the shared static table itself rather than a copy.
        return values;
    }

}

/*
 * Supplies a resource bundle for the charset keys declared in LocalKeys. Every generic and
 * OS-specific default maps to US-ASCII, and every list key maps to the same six charset names.
 */
package com.zenlatix.ds.gui.old;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

    /**
     * Each row is a {key, value} pair. List values put all names in one space-separated string, so
     * a single name must not contain a space.
     */
    public static final String[][] values = {
            {CHARSET_DEFAULT.key, "US-ASCII"}, 
            {CHARSET_AIX_DEFAULT.key, "US-ASCII"}, 
            {CHARSET_HPUX_DEFAULT.key, "US-ASCII"}, 
            {CHARSET_LINUX_DEFAULT.key, "US-ASCII"}, 
            {CHARSET_SOLARIS_DEFAULT.key, "US-ASCII"}, 
            {CHARSET_SUNOS_DEFAULT.key, "US-ASCII"}, 
            {CHARSET_WINDOWS_DEFAULT.key, "US-ASCII"}, 
            {CHARSET_LIST.key, "US-ASCII ISO-8859-1 UTF-8 UTF-16BE UTF-16LE UTF-16"}, 
            {CHARSET_AIX_LIST.key, "US-ASCII ISO-8859-1 UTF-8 UTF-16BE UTF-16LE UTF-16"}, 
            {CHARSET_HPUX_LIST.key, "US-ASCII ISO-8859-1 UTF-8 UTF-16BE UTF-16LE UTF-16"}, 
            {CHARSET_LINUX_LIST.key, "US-ASCII ISO-8859-1 UTF-8 UTF-16BE UTF-16LE UTF-16"}, 
            {CHARSET_SOLARIS_LIST.key, "US-ASCII ISO-8859-1 UTF-8 UTF-16BE UTF-16LE UTF-16"}, 
            {CHARSET_SUNOS_LIST.key, "US-ASCII ISO-8859-1 UTF-8 UTF-16BE UTF-16LE UTF-16"}, 
            {CHARSET_WINDOWS_LIST.key, "US-ASCII ISO-8859-1 UTF-8 UTF-16BE UTF-16LE UTF-16"}, 
    };

    /* (non-Javadoc)
     * @see java.util.ListResourceBundle#getContents()
     */
    public Object[][] getContents() {
        return values;
    }
}

/*
 * Supplies the default English text and image file names for the keys declared in LocalKeys, as a
 * ListResourceBundle. Each row pairs a key's string with its value, and getContents hands the
 * whole table to the bundle machinery. Values containing {0} are format patterns; the launchers
 * and panels fill them with the product abbreviation through ResourceManager.getString with an
 * argument.
 */
package com.zenlatix.ds.studio.cp.version;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * The non-internationalized resources.
 * 
 */

public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

    /**
     * Each row must be exactly a key followed by its value. Image keys map to file names, and text
     * keys map to display strings or MessageFormat patterns.
     */
    public static final String[][] values = {
            { ICON_VERSION.key, "Version.png" },
            { ICON_VERSION_SMALL.key, "Version_small.png" },
            { ICON_COMPONENT_LOGO.key, "Component_logo.jpg" },
            { ICON_VENDOR_LOGO.key, "Vendor_logo.gif" },
            { DESC_VERSION_INFO.key, "Enables you to view {0}'s component version." },
            { TITLE_VERSION_INFO.key, "Version Information" },
            { TAB_BASIC_TEXT.key, "Basic" },
            { TAB_ADAPTER_TEXT.key, "Adapter modules" },
            { TAB_SYSTEM_TEXT.key, "System modules" },
            { TAB_LIBRARY_TEXT.key, "Library" },
            { BUTTON_CLOSE_TEXT.key, "Close" },
            { TITLE_BASIC_VERSION_TEXT.key, "Basic" },
            { DESC_BASIC_VERSION_TEXT.key, "The version information of {0}." },
            { TEXT_VERSION_NAME.key, "Version:" },
            { COLUMN_SPECIFICATION_NAME.key, "Specification name" },
            { COLUMN_IMPLEMENTATION_NAME.key, "Implementation name" },
            { COLUMN_VERSION_NAME.key, "Version" },
            { COLUMN_PATCH_NUMBER.key, "Patch No." },
            { TITLE_ADAPTER_VERSION_TEXT.key, "Adapter modules list" },
            { DESC_ADAPTER_VERSION_TEXT.key, "The version information list of {0} adapter modules." },
            { TITLE_SYSTEM_VERSION_TEXT.key, "System modules list" },
            { DESC_SYSTEM_VERSION_TEXT.key, "The version information list of {0} system modules." },
            { TITLE_LIBRARY_VERSION_TEXT.key, "Third party library list" },
            { DESC_LIBRARY_VERSION_TEXT.key, "The version information list of third party libraries." },
            { TEXT_CLIPBOARD_MENU.key, "Copy to clipboard(C)" },
            { COPY_KEYSTROKE.key, "ctrl C" }, };

    /**
     * @see java.util.ListResourceBundle#getContents()
     */
    @Override
    public Object[][] getContents() {
        // Returns the shared table itself rather than a copy, and ListResourceBundle reads it into
        // its lookup map the first time a key is requested.
        return values;
    }

}

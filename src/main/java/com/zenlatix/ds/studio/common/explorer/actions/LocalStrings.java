/*
 * English values for the explorer action resource keys, supplied to Java's resource-bundle lookup
 * as a two-column key/value table.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

    /**
     * Each row pairs a LocalKeys key string with its text, and a null key or value in any row
     * makes ListResourceBundle throw NullPointerException when it loads the table. Accelerator
     * values must be uppercase letters because the char is used directly as a key code: "X" is 88,
     * which is VK_X, while "x" would be 120, which is VK_F9.
     */
    public static final String[][] values = {
        { MENU_FILE_OPEN.key, "Open" },
        { MENU_FILE_OPEN_MNEMONIC.key, "O" },
        { MENU_FILE_NEW_DIRECTORY.key, "Directory" },
        { MENU_FILE_NEW_DIRECTORY_MNEMONIC.key, "D" },
        { MENU_FILE_DELETE.key, "Delete" },
        { MENU_FILE_DELETE_MNEMONIC.key, "D" },
        { MENU_FILE_RENAME.key, "Rename" },
        { MENU_FILE_RENAME_MNEMONIC.key, "M" },        
        { MENU_FILE_LOCK.key, "Lock" },
        { MENU_FILE_LOCK_MNEMONIC.key, "L" },
        { MENU_FILE_UNLOCK.key, "Unlock" },
        { MENU_FILE_UNLOCK_MNEMONIC.key, "U" },
        { MENU_FILE_DOWNLOAD.key, "Download to local machine..." },        
        { MENU_FILE_UPLOAD.key, "Upload from local machine..." },
        { MENU_FILE_PROPERTIES.key, "Properties..." },
        { MENU_FILE_PROPERTIES_MNEMONIC.key, "R" },
        { MENU_FILE_CLOSE.key, "Close" },
        { MENU_FILE_CLOSE_MNEMONIC.key, "C" },
        { MENU_EDIT_CUT.key, "Cut" },
        { MENU_EDIT_CUT_MNEMONIC.key, "T" },
        { MENU_EDIT_CUT_ACCELERATOR.key, "X" },
        { MENU_EDIT_COPY.key, "Copy" },
        { MENU_EDIT_COPY_MNEMONIC.key, "C" },
        { MENU_EDIT_COPY_ACCELERATOR.key, "C" },
        { MENU_EDIT_PASTE.key, "Paste" },
        { MENU_EDIT_PASTE_MNEMONIC.key, "P" },
        { MENU_EDIT_PASTE_ACCELERATOR.key, "V" },
        { MENU_EDIT_SELECTALL.key, "Select All" },
        { MENU_EDIT_SELECTALL_MNEMONIC.key, "A" },
        { MENU_EDIT_SELECTALL_ACCELERATOR.key, "A" },
        { MENU_VIEW_LIST.key, "List" },
        { MENU_VIEW_LIST_MNEMONIC.key, "L" },
        { MENU_VIEW_DETAILS.key, "Details" },
        { MENU_VIEW_DETAILS_MNEMONIC.key, "D" },
        { MENU_VIEW_REFRESH.key, "Refresh" },
        { MENU_VIEW_REFRESH_MNEMONIC.key, "R" },
        { POPUP_REFRESH.key, "Refresh" },
        { POPUP_REFRESH_MNEMONIC.key, "E" },
    };

    /**
     * Returns the shared static table itself; the base class reads it to build its key lookup.
     */
    @Override
    public Object[][] getContents() {
        return values;
    } // end of public Object[][] getContents()

} // end of class LocalStrings

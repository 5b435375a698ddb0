/*
 * Supplies the English text for each key declared in LocalKeys as a ListResourceBundle, so lookups
 * by those keys resolve to the strings below. Single letters serve as mnemonic or accelerator
 * keys, and the "{0}" in the status bar texts is the slot for the service count that MyServices
 * passes in.
 */
package com.zenlatix.ds.studio.myapps.services;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * このクラスはLocalKeysインターフェースで提供されたkey値に対して文字列を設定します。
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys,
    Serializable {

    /**
     * Returns the shared static table itself, so both the bundle and any direct reader of values
     * see the same rows.
     */
    @Override
    public Object[][] getContents() {
        return values;
    }

    /**
     * Each row is a {key, text} pair whose key is taken from the .key field of a LocalKeys
     * constant, so renaming a key string there needs no change here; a String[][] is accepted as
     * the Object[][] that getContents returns through array covariance.
     */
    public static final String[][] values = {
        { MYSERVICES_ICON.key, "MyServices.png" },
        { MYSERVICES_ICON_SMALL.key, "MyServices_small.png" },
        { MYSERVICES_TITLE.key, "My Services" },
        { MYSERVICES_ROOT_PATH.key, "/My Services" },
        { DETAILS_TABLE_COLUMN_NAME.key, "Name" },
        { DETAILS_TABLE_COLUMN_TYPE.key, "Type" },
        { DETAILS_TABLE_COLUMN_REGISTEREDPROJECT.key,
         "Registered Project"},
        { DETAILS_TABLE_COLUMN_VERSION.key, "Version" },
        { DETAILS_TABLE_COLUMN_OWNER.key, "Owner" },
        { DETAILS_TABLE_COLUMN_REGISTERED.key, "Registered" },
        { MENU_CLONE.key, "Clone" },
        { MENU_CLONE_MNEMONIC.key, "C" },
        { MENU_CLONE_ACCELERATOR.key, "C" },

        { MENU_FILE.key, "File" },
        { MENU_FILE_MNEMONIC.key, "F" },
        { MENU_FILE_OPEN.key, "Open..." },
        { MENU_FILE_OPEN_MNEMONIC.key, "O" },
        { MENU_FILE_DELETE.key, "Delete" },
        { MENU_FILE_DELETE_MNEMONIC.key, "D" },
        { MENU_FILE_RENAME.key, "Rename" },
        { MENU_FILE_RENAME_MNEMONIC.key, "M" },
        { MENU_FILE_PROPERTIES.key, "Properties..." },
        { MENU_FILE_PROPERTIES_MNEMONIC.key, "R" },
        { MENU_FILE_CLOSE.key, "Close" },
        { MENU_FILE_CLOSE_MNEMONIC.key, "C" },

        { MENU_EDIT.key, "Edit" },
        { MENU_EDIT_MNEMONIC.key, "E" },
        { MENU_EDIT_SELECTALL.key, "Select All" },
        { MENU_EDIT_SELECTALL_MNEMONIC.key, "A" },
        { MENU_EDIT_SELECTALL_ACCELERATOR.key, "A" },

        { MENU_VIEW.key, "View" },
        { MENU_VIEW_MNEMONIC.key, "V" },
        { MENU_VIEW_LIST.key, "List" },
        { MENU_VIEW_LIST_MNEMONIC.key, "L" },
        { MENU_VIEW_DETAILS.key, "Details" },
        { MENU_VIEW_DETAILS_MNEMONIC.key, "D" },
        { MENU_VIEW_REFRESH.key, "Refresh" },
        { MENU_VIEW_REFRESH_MNEMONIC.key, "R" },

        { MENU_TOOLS.key, "Tools" },
        { MENU_TOOLS_MNEMONIC.key, "T" },
        { POPUP_REFRESH.key, "Refresh" },
        { POPUP_REFRESH_MNEMONIC.key, "E" },
        { HELP_TITLE.key, "What's My Services?" },
        { FILE_DESCRIPTION_SYSTEM.key, "System Directory" },
        { FILE_DESCRIPTION_SERVICE.key, "Service" },
        { ERROR_DIALOG_TITLE.key, "Error Occurred" },
        { ERROR_DIALOG_MESSAGE_GENERAL.key,
         "Error occurred during operation." },
        { STATUSBAR_FILE_COUNT_0_OR_1.key, "{0} service contained." },
        { STATUSBAR_FILE_COUNT_MORE_THAN_1.key,
         "{0} service contained." },
    };
}

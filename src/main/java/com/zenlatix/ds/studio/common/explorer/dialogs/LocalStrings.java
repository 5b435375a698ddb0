/*
 * Supplies the English text for each LocalKeys entry as a ListResourceBundle, pairing every key
 * string with its display value.
 */
package com.zenlatix.ds.studio.common.explorer.dialogs;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Java resource messages for the explorer.dialogs package.
 *
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys,
        Serializable {

    /**
     * The message's {0} slot is for the single file name that MoveConfDialog passes in.
     */
    public static final String[][] values = {
             {MOVE_CONF_DIALOG_TITLE.key, "File Overwrite Confirmation"},
             {MOVE_CONF_DIALOG_MESSAGE.key, "This directory already has \"{0}\".  Do you want to overwrite it?"},
             {MOVE_CONF_DIALOG_BUTTON_ALL.key, "Overwrite All"},
             {MOVE_CONF_DIALOG_BUTTON_YES_MNEMONIC.key, "Y"},
             {MOVE_CONF_DIALOG_BUTTON_NO_MNEMONIC.key, "N"}
    };

    /**
     * Returns the same shared array on every call.
     */
    public Object[][] getContents() {
        return values;
    }

}

/*
 * Supplies the default English text for each of the nine LocalKeys keys as a ListResourceBundle,
 * one key and text pair per row.
 */
package com.zenlatix.ds.studio.myapps.projects.chooser;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

    public static final String[][] values = {
        {CHOOSER_TITLE.key, "Select A Project"},
        {PROJECTNAME_LABEL_TEXT.key, "Project"},
        {PROJECTNAME_LABEL_MNEMONIC.key, "P"},
        {BUTTON_APPROVE_TEXT.key, "OK"},
        {BUTTON_CANCEL_TEXT.key, "Cancel"},
        {ERROR_DIALOG_TITLE.key, "Error Occurred"},
        {ERROR_DIALOG_MESSAGE_GENERAL.key, "Error occurred during operation."},
        {DIALOG_TITLE.key, "Project Not Found"},
        {DIALOG_MESSAGE.key, "Project \"{0}\" does not exist."},
    };

    public Object[][] getContents() {
        // Returns the shared static array itself, so any change to values changes what the bundle
        // serves.
        return values;
    }

}

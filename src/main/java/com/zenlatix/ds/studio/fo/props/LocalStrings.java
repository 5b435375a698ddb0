/*
 * Supplies the English text for every key in LocalKeys as a ListResourceBundle, which reads the
 * key and text pairs from getContents.
 */
package com.zenlatix.ds.studio.fo.props;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Localized strings for English.
 * 
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

    /**
     * Each entry takes its key from the constant's key field, so the text stays tied to the
     * LocalKeys constant; the grantees column header is a single space, so that column shows no
     * visible title.
     */
    public static final String[][] values = {

            { ICON_FILE.key, "File.png" }, //
            { ICON_DIRECTORY.key, "Directory.png" }, //
            { DIALOG_TITLE_FILE.key, "File Properties" }, //
            { DIALOG_TITLE_DIRECTORY.key, "Directory Properties" }, //
            { DIALOG_BUTTON_APPLY_TEXT.key, "Apply" }, //
            { DIALOG_BUTTON_APPLY_MNEMONIC.key, "A" }, //
            { DIALOG_SEPARATOR_GENERAL.key, "General" }, //
            { DIALOG_LABEL_LOCATION.key, "Location:" }, //
            { DIALOG_LABEL_SIZE.key, "Size:" }, //
            { DIALOG_LABEL_CREATED.key, "Created Date:" }, //
            { DIALOG_LABEL_MODIFIED.key, "Modified Date:" }, //
            { DIALOG_SEPARATOR_SECURITY.key, "Security" }, //
            { DIALOG_LABEL_OWNER.key, "Owner:" }, //
            { DIALOG_LABEL_GROUP.key, "Group:" }, //
            { DIALOG_LABEL_PERMISSIONS.key, "Permissions:" }, //
            { DIALOG_LABEL_SIZE_UNIT.key, " bytes" }, //
            { DIALOG_TABLE_COLUMN_GRANTEES.key, " " }, //
            { DIALOG_TABLE_COLUMN_READ.key, "Read" }, //
            { DIALOG_TABLE_COLUMN_WRITE.key, "Write" }, //
            { DIALOG_TABLE_COLUMN_EXEC.key, "Execute" }, //
            { DIALOG_TABLE_GRANTEES_OWNER.key, "Owner" }, //
            { DIALOG_TABLE_GRANTEES_GROUP.key, "Group" }, //
            { DIALOG_TABLE_GRANTEES_OTHERS.key, "Others" }, //
            {
                    DIALOG_LABEL_NO_REPOSITORY_AVAILABLE.key,
                    "You need a repository database running to change security settings." },
            { ERROR_DIALOG_TITLE.key, "Error Occurred" }, //
            { ERROR_DIALOG_CHOWN_MESSAGE.key, "Failed in changing file owner." }, //
            { ERROR_DIALOG_CHGRP_MESSAGE.key, "Failed in changing file group." }, //
            { ERROR_DIALOG_CHMOD_MESSAGE.key, "Failed in changing file permissions." }, //
            { ERROR_DIALOG_GENERAL_MESSAGE.key, "Error occurred during operation." } };

    public Object[][] getContents() {
        // Returns the shared static array itself; ListResourceBundle builds its lookup from it.
        return values;
    }
}

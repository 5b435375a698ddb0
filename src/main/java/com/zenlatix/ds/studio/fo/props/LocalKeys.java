/*
 * Declares the resource keys of this package as constants, each wrapping one key string.
 * LocalStrings and Res implement the interface so they can use the constants without
 * qualification, and LocalStrings pairs each key with its English text.
 */
package com.zenlatix.ds.studio.fo.props;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Resource keys that are used on this module.
 * 
 */
interface LocalKeys {

    /**
     * The icon keys map to image file names in LocalStrings rather than to display text.
     */
    ResourceKey ICON_FILE = new ResourceKey("icon.file");

    ResourceKey ICON_DIRECTORY = new ResourceKey("icon.directory");

    ResourceKey DIALOG_TITLE_FILE = new ResourceKey("dialog.title.file");

    ResourceKey DIALOG_TITLE_DIRECTORY = new ResourceKey("dialog.title.directory");

    /**
     * The mnemonic key holds a single letter for the Apply button's text.
     */
    ResourceKey DIALOG_BUTTON_APPLY_TEXT = new ResourceKey("dialog.button.apply.text");

    ResourceKey DIALOG_BUTTON_APPLY_MNEMONIC = new ResourceKey("dialog.button.apply.mnemonic");

    ResourceKey DIALOG_SEPARATOR_GENERAL = new ResourceKey("dialog.separator.general");

    ResourceKey DIALOG_LABEL_LOCATION = new ResourceKey("dialog.label.location");

    ResourceKey DIALOG_LABEL_SIZE = new ResourceKey("dialog.label.size");

    ResourceKey DIALOG_LABEL_CREATED = new ResourceKey("dialog.label.created");

    ResourceKey DIALOG_LABEL_MODIFIED = new ResourceKey("dialog.label.modified");

    ResourceKey DIALOG_SEPARATOR_SECURITY = new ResourceKey("dialog.separator.security");

    ResourceKey DIALOG_LABEL_OWNER = new ResourceKey("dialog.label.owner");

    ResourceKey DIALOG_LABEL_GROUP = new ResourceKey("dialog.label.group");

    ResourceKey DIALOG_LABEL_PERMISSIONS = new ResourceKey("dialog.label.permissions");

    ResourceKey DIALOG_LABEL_SIZE_UNIT = new ResourceKey("dialog.label.size.unit");

    /**
     * Column and grantee keys are read once into the static arrays of FilePropertiesPage, in index
     * order.
     */
    ResourceKey DIALOG_TABLE_COLUMN_GRANTEES = new ResourceKey("dialog.table.column.grantees");

    ResourceKey DIALOG_TABLE_COLUMN_READ = new ResourceKey("dialog.table.column.read");

    ResourceKey DIALOG_TABLE_COLUMN_WRITE = new ResourceKey("dialog.table.column.write");

    ResourceKey DIALOG_TABLE_COLUMN_EXEC = new ResourceKey("dialog.table.column.exec");

    ResourceKey DIALOG_TABLE_GRANTEES_OWNER = new ResourceKey("dialog.table.grantees.owner");

    ResourceKey DIALOG_TABLE_GRANTEES_GROUP = new ResourceKey("dialog.table.grantees.group");

    ResourceKey DIALOG_TABLE_GRANTEES_OTHERS = new ResourceKey("dialog.table.grantees.others");

    ResourceKey DIALOG_LABEL_NO_REPOSITORY_AVAILABLE = new ResourceKey("dialog.label.no.repository.available");

    /**
     * Error keys hold a title and messages for failed owner, group and permission changes and a
     * general failure.
     */
    ResourceKey ERROR_DIALOG_TITLE = new ResourceKey("error.dialog.title");

    ResourceKey ERROR_DIALOG_CHOWN_MESSAGE = new ResourceKey("error.dialog.chown.message");

    ResourceKey ERROR_DIALOG_CHGRP_MESSAGE = new ResourceKey("error.dialog.chgrp.message");

    ResourceKey ERROR_DIALOG_CHMOD_MESSAGE = new ResourceKey("error.dialog.chmod.message");

    ResourceKey ERROR_DIALOG_GENERAL_MESSAGE = new ResourceKey("error.dialog.general.message");

}

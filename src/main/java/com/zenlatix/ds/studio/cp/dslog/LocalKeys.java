/*
 * Holds the ResourceKey constants that the launcher, the settings window and the model pass to
 * ResourceManager to fetch icons and localized text; each key wraps a dotted lookup name.
 */
package com.zenlatix.ds.studio.cp.dslog;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Resource keys of this package.
 */
interface LocalKeys {

    /**
     * Used for both the launcher's large icon and the window's header icon.
     */
    static final ResourceKey ICON_MANAGER = new ResourceKey("icon.manager");

    static final ResourceKey ICON_MANAGER_SMALL = new ResourceKey("icon.manager.small");

    /**
     * This key and the next three are fetched with the product abbreviation as an argument.
     */
    static final ResourceKey TITLE_MANAGER = new ResourceKey("title.manager");

    static final ResourceKey DESC_MANAGER = new ResourceKey("desc.manager");

    static final ResourceKey TITLE_FRAME = new ResourceKey("title.frame");

    static final ResourceKey DESC_FRAME = new ResourceKey("desc.frame");

    static final ResourceKey TITLE_LOG_RETENTION_PERIOD = new ResourceKey("title.log.retention.period");

    static final ResourceKey DESC_LOG_RETENTION_PERIOD = new ResourceKey("desc.log.retention.period");

    static final ResourceKey LABEL_LOG_RETENTION_PERIOD = new ResourceKey("label.log.retention.period");

    static final ResourceKey TITLE_ARCHIVE_RETENTION_PERIOD = new ResourceKey("title.archive.retention.period");

    static final ResourceKey DESC_ARCHIVE_RETENTION_PERIOD = new ResourceKey("desc.archive.retention.period");

    static final ResourceKey LABEL_ARCHIVE_RETENTION_PERIOD = new ResourceKey("label.archive.retention.period");

    /**
     * Keys for the execution log backup pane, whose builder uses the model's check box editor.
     */
    static final ResourceKey TITLE_EXECLOG_BACKUP = new ResourceKey("title.execlog.backup");

    static final ResourceKey DESC_EXECLOG_BACKUP = new ResourceKey("desc.execlog.backup");

    static final ResourceKey LABEL_EXECLOG_BACKUP = new ResourceKey("label.execlog.backup");

    static final ResourceKey BUTTON_OK = new ResourceKey("button.ok");

    static final ResourceKey BUTTON_CANCEL = new ResourceKey("button.cancel");

    static final ResourceKey BUTTON_APPLY = new ResourceKey("button.apply");

    /**
     * Messages that the model's integer validator returns for an empty field and for text that is
     * not a non-negative integer.
     */
    static final ResourceKey ERROR_FIELD_EMPTY = new ResourceKey("error.field.empty");

    static final ResourceKey ERROR_FIELD_INVALID = new ResourceKey("error.field.invalid");

    /**
     * Title and message of the dialog shown when saving the settings fails.
     */
    static final ResourceKey ERROR_DIALOG_TITLE = new ResourceKey("error.dialog.title");

    static final ResourceKey ERROR_DIALOG_MSSG_GENERAL = new ResourceKey("error.dialog.mssg.general");

}

/*
 * Resource keys for the database trigger dialogs, one constant per localized string. They cover
 * titles, page labels with their mnemonics, event type and end option choices, variable action
 * labels, and error and confirmation messages. The same names appear as Res constants in the
 * wizard, launcher and action classes of this package, each read through Res.getString.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.database;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Package-private, and as interface constants every field is implicitly public static final.
 */
interface LocalKeys {

    ResourceKey DIALOG_TITLE_LABEL = new ResourceKey("dialog.title.label");

    // page
    ResourceKey PAGE_TITLE_LABEL = new ResourceKey("page.title.label");
    ResourceKey PAGE_TITLE_DESCRIPTION = new ResourceKey("page.title.description");
    /**
     * Also serves as the launcher's frame title.
     */
    ResourceKey PAGE_TRIGGER_NAME = new ResourceKey("page.trigger.name");

    // connection
    ResourceKey PAGE_CONNECTION_LABEL = new ResourceKey("page.connection.label");
    /**
     * Each _MNEMONIC key pairs with the _LABEL key above it for the same field.
     */
    ResourceKey PAGE_CONNECTION_MNEMONIC = new ResourceKey("page.connection.mnemonic");

    // watchtable
    ResourceKey PAGE_WATCHTABLE_LABEL = new ResourceKey("page.watchtable.label");
    ResourceKey PAGE_WATCHTABLE_MNEMONIC = new ResourceKey("page.watchtable.mnemonic");

    // status column
    ResourceKey PAGE_STATUSCOLUMN_LABEL = new ResourceKey("page.statuscolumn.label");
    ResourceKey PAGE_STATUSCOLUMN_MNEMONIC = new ResourceKey("page.statuscolumn.mnemonic");

    // event condition
    ResourceKey PAGE_EVENTTYPE_LABEL = new ResourceKey("page.eventtype.label");
    ResourceKey PAGE_EVENTTYPE_MNEMONIC = new ResourceKey("page.eventtype.mnemonic");
    /**
     * The three event cases offered for the watched table: insert, update and delete.
     */
    ResourceKey PAGE_EVENTTYPE_CASE_INSERT_LABEL = new ResourceKey("page.eventtype.case.insert.label");
    ResourceKey PAGE_EVENTTYPE_CASE_UPDATE_LABEL = new ResourceKey("page.eventtype.case.update.label");
    ResourceKey PAGE_EVENTTYPE_CASE_DELETE_LABEL = new ResourceKey("page.eventtype.case.delete.label");

    // interval
    ResourceKey PAGE_INTERVAL_LABEL = new ResourceKey("page.interval.label");
    ResourceKey PAGE_INTERVAL_MNEMONIC = new ResourceKey("page.interval.mnemonic");

    // end option
    ResourceKey PAGE_ENDOPTION_LABEL = new ResourceKey("page.endoption.label");
    /**
     * Unlike the single-field labels above, each end-option choice has its own label and mnemonic
     * pair.
     */
    ResourceKey PAGE_ENDOPTION_SUCCESS_LABEL = new ResourceKey("page.endoption.success.label");
    ResourceKey PAGE_ENDOPTION_SUCCESS_MNEMONIC = new ResourceKey("page.endoption.success.mnemonic");
    ResourceKey PAGE_ENDOPTION_IGNORE_LABEL = new ResourceKey("page.endoption.ignore.label");
    ResourceKey PAGE_ENDOPTION_IGNORE_MNEMONIC = new ResourceKey("page.endoption.ignore.mnemonic");

    /**
     * Group title and the five action labels used by DatabaseTriggerVariableInsertActions, in that
     * class's menu order.
     */
    ResourceKey ACTION_GROUP_DBTRIGGER_VARIABLES = new ResourceKey("action.group.dbtrigger.variables");
    ResourceKey ACTION_NAME_EXIT_STATUS = new ResourceKey("action.name.exit.status");
    ResourceKey ACTION_NAME_FAILURE_MESSAGE = new ResourceKey("action.name.failure.message");
    ResourceKey ACTION_NAME_PROJECT_NAME = new ResourceKey("action.name.project.name");
    ResourceKey ACTION_NAME_SCRIPT_NAME = new ResourceKey("action.name.script.name");
    ResourceKey ACTION_NAME_OUTPUT_HTML = new ResourceKey("action.name.output.html");

    /**
     * The initialize and setup error pairs are shown by the wizard's init and finish; the
     * enable-confirm pair is the question finish asks before saving.
     */
    ResourceKey DIALOG_TITLE_INITIALIZE_ERROR = new ResourceKey("dialog.title.initialize.error");
    ResourceKey DIALOG_MSG_INITIALIZE_ERROR = new ResourceKey("dialog.msg.initialize.error");
    ResourceKey DIALOG_TITLE_ENABLE_CONFIRM = new ResourceKey("dialog.title.enable.confirm");
    ResourceKey DIALOG_MSG_ENABLE_CONFIRM = new ResourceKey("dialog.msg.enable.confirm");
    ResourceKey DIALOG_TITLE_SETUP_ERROR = new ResourceKey("dialog.title.setup.error");
    ResourceKey DIALOG_MSG_SETUP_ERROR = new ResourceKey("dialog.msg.setup.error");
    /**
     * Messages for connection, watch table and status column errors, followed by title and message
     * pairs for resource and table errors.
     */
    ResourceKey STATUS_ERROR_CONNECTION = new ResourceKey("status.error.connection");
    ResourceKey STATUS_ERROR_WATCH_TABLE = new ResourceKey("status.error.watch.table");
    ResourceKey STATUS_ERROR_STATUS_COLUMN = new ResourceKey("status.error.status.column");
    ResourceKey DIALOG_TITLE_RESOURCE_ERROR = new ResourceKey("dialog.title.resource.error");
    ResourceKey DIALOG_MSG_RESOURCE_ERROR = new ResourceKey("dialog.msg.resource.error");
    ResourceKey DIALOG_TITLE_TABLE_ERROR = new ResourceKey("dialog.title.table.error");
    ResourceKey DIALOG_MSG_TABLE_ERROR = new ResourceKey("dialog.msg.table.error");
}

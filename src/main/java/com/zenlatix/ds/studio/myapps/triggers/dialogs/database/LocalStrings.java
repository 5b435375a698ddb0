/*
 * Maps each LocalKeys key to its English text for the database trigger dialog: labels, mnemonics,
 * event names, end options, variable names and error texts. getContents hands the values table to
 * ListResourceBundle, which looks each text up by the first element of its row.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.database;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * English texts for LocalKeys; Res loads this bundle by the package name, so the class name and
 * package must stay as they are. A MNEMONIC text is read by its first character.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

	/**
	 * Each row pairs a key name, taken from a ResourceKey's key field, with its text. A null key
	 * or text in any row makes the bundle's first lookup throw NullPointerException.
	 */
	public static final String[][] values = {
		{ DIALOG_TITLE_LABEL.key, "Database Trigger" },
		{ PAGE_TITLE_LABEL.key, "Create New Database Trigger" },
		{ PAGE_TITLE_DESCRIPTION.key, "Execute a script when a table's status column changes." },
		{ PAGE_TRIGGER_NAME.key, "New Database Trigger" },
		{ PAGE_CONNECTION_LABEL.key, "&Connection:" },
		{ PAGE_CONNECTION_MNEMONIC.key, "C" },
		{ PAGE_WATCHTABLE_LABEL.key, "Watch &table:" },
		{ PAGE_WATCHTABLE_MNEMONIC.key, "T" },
		{ PAGE_STATUSCOLUMN_LABEL.key, "Status c&olumn:" },
		{ PAGE_STATUSCOLUMN_MNEMONIC.key, "O" },
		{ PAGE_EVENTTYPE_LABEL.key, "&Events:" },
		{ PAGE_EVENTTYPE_MNEMONIC.key, "E" },
		{ PAGE_EVENTTYPE_CASE_INSERT_LABEL.key, "insert" },
		{ PAGE_EVENTTYPE_CASE_UPDATE_LABEL.key, "update" },
		{ PAGE_EVENTTYPE_CASE_DELETE_LABEL.key, "delete" },
		{ PAGE_INTERVAL_LABEL.key, "Check &interval (seconds):" },
		{ PAGE_INTERVAL_MNEMONIC.key, "I" },
		{ PAGE_ENDOPTION_LABEL.key, "After the script ends" },
		{ PAGE_ENDOPTION_SUCCESS_LABEL.key, "Mark the rows processed only when the script succeeds" },
		{ PAGE_ENDOPTION_SUCCESS_MNEMONIC.key, "S" },
		{ PAGE_ENDOPTION_IGNORE_LABEL.key, "Mark the rows processed even when the script fails" },
		{ PAGE_ENDOPTION_IGNORE_MNEMONIC.key, "F" },
		{ ACTION_GROUP_DBTRIGGER_VARIABLES.key, "Database Trigger Variables" },
		{ ACTION_NAME_EXIT_STATUS.key, "Exit Status" },
		{ ACTION_NAME_FAILURE_MESSAGE.key, "Failure Message" },
		{ ACTION_NAME_PROJECT_NAME.key, "Project Name" },
		{ ACTION_NAME_SCRIPT_NAME.key, "Script Name" },
		{ ACTION_NAME_OUTPUT_HTML.key, "Output HTML" },
		{ DIALOG_TITLE_INITIALIZE_ERROR.key, "Initialize Error" },
		{ DIALOG_MSG_INITIALIZE_ERROR.key, "Failed in initializing the dialog." },
		{ DIALOG_TITLE_ENABLE_CONFIRM.key, "Enabling Trigger" },
		{ DIALOG_MSG_ENABLE_CONFIRM.key, "This will register the trigger and enable it. " + System.getProperty("line.separator", "\n")
				+ "If you would like to register the trigger as disabled, select No." },
		{ DIALOG_TITLE_SETUP_ERROR.key, "Trigger Setup Error" },
		{ DIALOG_MSG_SETUP_ERROR.key, "Failed in setting up the trigger." },
		{ STATUS_ERROR_CONNECTION.key, "Select a connection." },
		{ STATUS_ERROR_WATCH_TABLE.key, "Select a table to watch." },
		{ STATUS_ERROR_STATUS_COLUMN.key, "Select a status column." },
		{ DIALOG_TITLE_RESOURCE_ERROR.key, "Connection Error" },
		{ DIALOG_MSG_RESOURCE_ERROR.key, "Failed in getting the database connections." },
		{ DIALOG_TITLE_TABLE_ERROR.key, "Table Error" },
		{ DIALOG_MSG_TABLE_ERROR.key, "Failed in getting the tables or columns of the connection." },
	};

	/**
	 * Returns the shared array itself, not a copy.
	 */
	public Object[][] getContents() {
		return values;
	}
}

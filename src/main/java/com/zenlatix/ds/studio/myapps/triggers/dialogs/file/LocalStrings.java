/*
 * Supplies the English text for every LocalKeys key as a ListResourceBundle, returning one static
 * two-column table from getContents.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.file;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys,Serializable{
	/**
	 * Each row is a key string followed by its text. The {0} in the file-system label is filled
	 * from the caller's argument. The enable-confirmation message splits its two sentences with
	 * the line.separator system property, which defaults to a newline and is read once when the
	 * class is initialized.
	 */
	public static final String[][] values = {
		{ DIALOG_TITLE_LABEL.key, "FileTrigger" },
		{ PAGE_TITLE_LABEL.key, "Create New FileTrigger" },
		{ PAGE_TITLE_DESCRIPTION.key, "Checking for file status, If changed it, execute script." },
		{ PAGE_EVENTTYPE_LABEL.key, "&events:" },
		{ PAGE_EVENTTYPE_CASE_NEW_LABEL.key, "create" },
		{ PAGE_EVENTTYPE_CASE_UPDATE_LABEL.key, "update" },
		{ PAGE_EVENTTYPE_CASE_DELETE_LABEL.key, "delete" },
		{ PAGE_EVENTTYPE_CASE_NEW_OPTION_LABEL.key, "If already check file, execute script." },
		{ PAGE_DELETEOPTION_LABEL.key, "after execute options" },
		{ PAGE_DELETEOPTION_NONE_LABEL.key, "keep check file" },
		{ PAGE_DELETEOPTION_DELETE_LABEL.key, "delete chedk file" },
		{ PAGE_DELETEOPTION_DELETETRUE_LABEL.key, "delete, If execute it true." },
		{ PAGE_WATCHFILE_LABEL.key, "check file:" },
		{ PAGE_WATCHFILE_BUTTON_LABEL.key, "&view" },
		{ PAGE_FILESYSTEM_DS_LABEL.key, "&{0} FileSystem" },
		{ PAGE_FILESYSTEM_SERVERLOCAL.key, "&ServerLocal FileSystem" },
		{ PAGE_DIRCHECK_DIR_LABEL.key, "&Chacking for directory..." },
		{ PAGE_INTERVAL_LABEL.key, "check &interval(SECOND):" },
		{ LAUNCHER_NAME.key, "New FileTrigger" },
		{ ACTION_GROUP_NAME.key, "FileTrigger Valiables" },
		{ ACTION_NAME_FILEPATH.key, "File Path" },
		{ ACTION_NAME_FILENAME.key, "File Name" },
		{ DIALOG_TITLE_INITIALIZE_ERROR.key, "Initialize Error" },
		{ DIALOG_MSG_INITIALIZE_ERROR.key, "Failed in initializing the dialog." },
		{ DIALOG_TITLE_ENABLE_CONFIRM.key, "Enabling Trigger" },
		{ DIALOG_MSG_ENABLE_COMFIRM.key, "This will register the trigger and enable it. " + System.getProperty("line.separator", "\n")
				+ "If you would like to register the trigger as disabled, select No." },
		{ DIALOG_TITLE_SETUP_ERROR.key, "Trigger Setup Error" },
		{ DIALOG_MSG_SETUP_ERROR.key, "Failed in setting up the trigger." }
	};
	
	/**
	 * ListResourceBundle builds its key lookup from this array, treating each row as a key/value
	 * pair, and a null key or value in any row makes that lookup fail with a NullPointerException.
	 */
	public Object[][] getContents() {
		return values;
	}
}

/*
 * Supplies the English text and resource names for the repository database settings screens as a
 * ListResourceBundle, in which each row pairs the key string of a LocalKeys constant with its
 * value. The panels and dialogs in this package read these rows through ResourceManager. Entries
 * containing {0} are given an argument at that call, such as the product abbreviation in the
 * reconnect and reboot texts. Icon rows hold image file names, and mnemonic rows hold a single
 * letter that ResourceManager.getMnemonic turns into a key code for a button or action.
 */
package com.zenlatix.ds.studio.cp.db;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Implementing LocalKeys lets the table name each key constant without qualification. Every
 * constant used here exposes a key field, and that string is what ListResourceBundle looks entries
 * up by.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys,  Serializable {
	/**
	 * Each inner array holds exactly two elements, key then value. ListResourceBundle copies these
	 * rows into its lookup map, so a null key or value makes that load fail with a
	 * NullPointerException, and when a key appears twice the later row wins. The parse-error
	 * messages take the field label as {0}, so the int message for the test connect count reads
	 * "Test Connect Count: must be within 0 - 2147483647." Their two upper bounds are
	 * Integer.MAX_VALUE and Long.MAX_VALUE, matching the int and long parsing in
	 * ReconnectSettingsPanel.
	 */
	static public final String[][] values =
		{
			{ ICON_REPOSITORYDATABASE.key, "RepositoryDatabase.png"}, 
			{ ICON_REPOSITORYDATABASE_SMALL.key, "RepositoryDatabase_small.png"},

			{ ERROR_TITLE.key, "Error Occurred"}, 
			{ ERROR_TEST_CONNECT_MESSAGE.key, "Failed in connecting to the database using parameters set."}, 
			{ ERROR_CURRENT_CONNECTION_SIZE_MESSAGE.key, "Failed in retrieving the connection count."}, 
			{ ERROR_RELEASE_MESSAGE.key, "Failed in releasing the connection."}, 
			{ ERROR_PARSE_INT_TITLE.key, "Error Occurred"}, 
			{ ERROR_PARSE_INT_MESSAGE.key, "{0} must be within 0 - 2147483647."}, 
			{ ERROR_PARSE_LONG_TITLE.key, "Error Occurred"}, 
			{ ERROR_PARSE_LONG_MESSAGE.key, "{0} must be within 0 - 9223372036854775807."}, 
			{ ERROR_RESTART_MESSAGE.key, "Failed in restarting the connection pool."}, 
			{ ERROR_CLEANUP_MESSAGE.key, "Failed in cleaning up the repository database."},

			{ DESC_REPOSITORYDATABASE.key, "Enables you to change settings for the repository database connection."}, 
			{ TITLE_REPOSITORYDATABASE.key, "Repository Database"}, 
			{ BUTTON_APPLY_TEXT.key, "Apply"}, 
			{ BUTTON_APPLY_MNEMONIC.key, "A"}, 
			{ TAB_CONNECTION_SETTINGS.key, "Connection Settings"}, 
			{ TAB_CONNECTION_CAPACITY.key, "Connection Capacity"}, 
			{ TAB_RECONNECT_SETTINGS.key, "Reconnect Settings"}, 
			{ TAB_OTHER.key, "Other"}, 
			{ LABEL_REPOSITORY_AVAILABLE_TEXT.key, "{0} Server is currently running with the repository database."}, 
			{ LABEL_REPOSITORY_NOT_AVAILABLE_TEXT.key, "{0} Server is currently running without the repository database."}, 
			{ PROGRESS_MONITOR_CLEANUP_MESSAGE.key, "Repository cleanup in progress..."},
			{ CLEANUP_COMPLETION_TITLE.key, "Repository Cleanup Completed"}, 
			{ CLEANUP_COMPLETION_MESSAGE.key, "{0} file(s) deleted."},

			{ LABEL_CONNECTION_SETTINGS_TEXT.key, "Parameters required to connect to the repository database are set as below.  Any changes to these parameters will be used at the next {0} start up."}, 
			{ LABEL_TYPE_TEXT.key, "DBMS:"}, 
			{ LABEL_JARCLASSPATH_TEXT.key, "JDBC Driver Path:"}, 
			{ LABEL_URL_TEXT.key, "URL:"}, 
			{ LABEL_USER_TEXT.key, "User:"}, 
			{ LABEL_PASSWORD_TEXT.key, "Password:"}, 
			{ BUTTON_TESTCONNECT_TEXT.key, "Connect Test"}, 
			{ BUTTON_WIZARD_TEXT.key, "Connection Wizard..."}, 
			{ DIALOG_TEST_CONNECT_SUCCESS_TITLE.key, "Connect Test Succeeded"}, 
			{ DIALOG_TEST_CONNECT_SUCCESS_MESSAGE.key, "Successfully connected to the database."}, 
			{ TITLE_CONNECTION_RELEASE_TEXT.key, "Connection Count and Release"},
			{ TITLE_POOL_CAPACITY_TEXT.key, "Initial/Max Connection Capacity"},
			{ TITLE_POOL_LIFETIME_TEXT.key, "Connection Lifetime Settings"},
			{ LABEL_CONNECTION_RELEASE_TEXT.key, "To release unused connections in the pool, please click [Release] button."}, 
			{ LABEL_CONNECTION_SIZE_TEXT.key, "Current Connection Count: {0}"}, 
			{ LABEL_POOL_CAPACITY_TEXT.key, "Please specify the initial and maximum count of connection to the repository database.  When starting up, {0} Server creates as many connections as the initial capacity, then it creates connections up to the max capacity if requested.  When a connection becomes unused, it's returned to the pool, waiting for the next use."}, 
			{ LABEL_POOL_LIFETIME_TEXT.key, "Please specify the connection lifetime and check interval to close a connection.  The cheking runs at intervals of specified milliseconds and closes connections in the pool that are not used and over their lifetime."}, 
			{ LABEL_POOL_INITIAL_CAPACITY_TEXT.key, "Initial Capacity:"},
			{ LABEL_POOL_MAX_CAPACITY_TEXT.key, "Max Capacity:"},
			{ LABEL_POOLED_OBJECT_LIFETIME_TEXT.key, "Connection Lifetime:"},
			{ LABEL_POOL_GC_INTERVAL_TEXT.key, "Check Interval:"},
			{ LABEL_UNIT_MILLISEC.key, "millisecond"}, 
			{ BUTTON_RELEASE_TEXT.key, "Release"}, 

			{ TITLE_TEST_CONNECT_TEXT.key, "Repository Database Connection Check when {0} Server Starts Up"},
			{ TITLE_RECONNECT_TEXT.key, "Repository Database Connection Check in {0} Server's Operating"},
			{ LABEL_TEST_CONNECT_TEXT.key, "Please specify test connect count and interval used in starting up {0} Server.  {0} Server tries to connect to the repository database up to the specified count times at the specified intervals, and the server starts up without using the repository database if all the attempts fail."},
			{ LABEL_RECONNECT_TEXT.key, "Please specify reconnect count and interval used when connections to the repository database are requested in scripts and user operations.  If a connection is invalid for some reason, {0} Server tries to create a new connection up to the specified count times at the specified intervals."},
			{ LABEL_TEST_CONNECT_COUNT_TEXT.key, "Test Connect Count:"},
			{ LABEL_TEST_CONNECT_INTERVAL_TEXT.key, "Test Connect Interval:"},
			{ LABEL_RECONNECT_COUNT_TEXT.key, "Reconnect Count:"},
			{ LABEL_RECONNECT_INTERVAL_TEXT.key, "Reconnect Interval:"},

			{ TITLE_REPOSITORY_CLEANUP_TEXT.key, "Repository Database Cleanup"}, 
			{ LABEL_REPOSITORY_CLEANUP_TEXT.key, "This will delete old file data which is never referred to in the repository database, and will increase the repository database's free space."}, 
			{ ACTION_REPOSITORY_CLEANUP_NAME.key, "Repository Cleanup"}, 
			{ ACTION_REPOSITORY_CLEANUP_MNEMONIC.key, "R"},

			{ TITLE_CONNECTION_SETTINGS_WIZARD.key, "Connection Settings Wizard"},
			{ TITLE_REBOOT_MESSAGE_DIALOG.key, "Connection Settings Changed"}, 
			{ LABEL_REBOOT_MESSAGE_TEXT.key, "You have changed connection parameters for the repository database.  In order to use the changed parameters, you need to restart {0} Server."},

		};
	/**
	 * Returns the shared static array itself rather than a copy. ListResourceBundle reads it when
	 * it first builds its lookup, so the rows should stay fixed once the bundle is in use.
	 */
	public Object[][] getContents() {
		return values;
	}
}

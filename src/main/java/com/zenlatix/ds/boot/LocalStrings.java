/*
 * Supplies the English text for every LocalKeys constant as a ListResourceBundle. Implementing
 * LocalKeys lets the table name the keys without qualification.
 */
package com.zenlatix.ds.boot;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {
	/**
	 * Each row holds a key and its text, and placeholders such as {0} stay in the text for the
	 * caller to fill. The reboot message joins its three sentences with the line.separator value,
	 * or \n when that property is unset, read once when the class loads.
	 */
	public static final String[][] values = {
		{ START_RETRY , "Start reconnect. Reconnect count[{0}/{1}]" },
		{ CONNECTION_FAILED_WAIT , "Could not establish the connection... Waiting..."},
		{ CONNECTION_FAILED_START_OFFLINE_MODE, "Could not establish the connection..."},
		{ GUI_FAILED_CONNECTION_TITLE, "Connection Error"},
		{ GUI_FAILED_CONNECTION_MESSAGE, "Failed to connect to server."},
		{ LOG_BOOT_PROP_SAVED, "Boot configuration saved."},
		{ LOG_BOOT_PROP_CANCELED,  "Boot configuration wasnot modified."},
		{ LOG_EXITTING_CLIENT,  "exitting DataSpider Client..."},
		{ CONFIRM_REBOOT_MESSAGE, "Boot configuration saved." + System.getProperty("line.separator", "\n")+
								  "DataSpider Client is necessaly to be exit once."
								     + System.getProperty("line.separator", "\n")+
								  "Please start again after exit."},
		{CONFIRM_REBOOT_TITLE, "DataSpider Cilent exitting"},

		{ EDIT_BOOT_PROP_TITLE, "Edit boot configration."},
		{ EDIT_BOOT_PROP_LABEL_HOST, "Host?" },
		{ EDIT_BOOT_PROP_LABEL_PORT, "Port number?"},
		{ EDIT_BOOT_PROP_BUTTON_SAVE, "Save"},
		{ EDIT_BOOT_PROP_BUTTON_CANCEL,"Cancel"},
		{ EDIT_BOOT_PROP_VALIDATE_NOHOST, "Please enter host."},
		{ EDIT_BOOT_PROP_VALIDATE_NOPORT,"Please enter port number."},
		{ EDIT_BOOT_PROP_VALIDATE_INVALIDPORT,"Please fill port number between 0 and 65536."},
		{ ERROR_BOOT_PROP_ISNOT_FILE, "This is not a file.[{0}]"},
		{ ERROR_BOOT_PROP_DOESNOT_EXIST, "There is no such file exists.[{0}]"},
		{ ERROR_BOOT_PROP_CANNOT_READ, "This file isnot readable.[{0}]"},
		{ ERROR_BOOT_PROP_CANNOT_WRITE, "This file isnot writable.[{0}]"},
		{ ERROR_BOOT_PROP_SAVE_FAIL, "Failed to save boot configuration file. Please see the log."}
	};


	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public Object[][] getContents() {
		return this.values;
	}
}

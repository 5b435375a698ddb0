/*
 * Holds the resource keys shared by the boot code: each constant is the lookup string passed to
 * Res.getString, and LocalStrings pairs it with its text. The dialog passes the file path as the
 * argument for the ERROR_BOOT_PROP_ messages that end in [{0}].
 */
package com.zenlatix.ds.boot;

interface LocalKeys {

	/**
	 * Its text has two placeholders, shown as {0}/{1} after the reconnect count label.
	 */
	String START_RETRY = "start.retry";
	
	String CONNECTION_FAILED_WAIT = "connection.failed.wait";
	
	String CONNECTION_FAILED_START_OFFLINE_MODE = "connection.failed.start.offline.mode";

	String GUI_FAILED_CONNECTION_TITLE = "gui.failed.connection.title";

	String GUI_FAILED_CONNECTION_MESSAGE = "gui.failed.connection.message";

	String LOG_BOOT_PROP_SAVED = "log.boot.prop.saved";

	String LOG_BOOT_PROP_CANCELED = "log.boot.prop.canceled";

	String LOG_EXITTING_CLIENT =  "log.exitting.client";

	String CONFIRM_REBOOT_MESSAGE = "confirm.reboot.message";

	String CONFIRM_REBOOT_TITLE = "confirm.reboot.title";



	/**
	 * The EDIT_BOOT_PROP_ keys give the edit dialog's title, labels, buttons and validation
	 * notices.
	 */
	String EDIT_BOOT_PROP_TITLE = "edit.boot.prop.title";

	String EDIT_BOOT_PROP_LABEL_HOST = "edit.boot.prop.label.host" ;

	String EDIT_BOOT_PROP_LABEL_PORT = "edit.boot.prop.label.port";

	String EDIT_BOOT_PROP_BUTTON_SAVE = "edit.boot.prop.button.save";

	String EDIT_BOOT_PROP_BUTTON_CANCEL = "edit.boot.prop.button.cancel";

	String EDIT_BOOT_PROP_VALIDATE_NOHOST = "edit.boot.prop.validate.nohost";

	String EDIT_BOOT_PROP_VALIDATE_NOPORT = "edit.boot.prop.validate.noport";

	String EDIT_BOOT_PROP_VALIDATE_INVALIDPORT = "edit.boot.prop.validate.invalidport";



	String ERROR_BOOT_PROP_ISNOT_FILE = "error.boot.prop.isnot.file";

	String ERROR_BOOT_PROP_DOESNOT_EXIST = "error.boot.prop.doesnot.exist";

	String ERROR_BOOT_PROP_CANNOT_READ = "error.boot.prop.cannot.read";

	String ERROR_BOOT_PROP_CANNOT_WRITE = "error.boot.prop.cannot.write";
	
	String ERROR_BOOT_PROP_SAVE_FAIL = "error.boot.prop.save.fail";
}

/*
 * Supplies the default texts for the logging configurator as a list resource bundle. Each row
 * pairs the key field of a LocalKeys constant with its text, and Res and ResourceManager look rows
 * up by those same keys.
 */
package com.zenlatix.ds.studio.cp.dslog;

import java.io.Serializable;
import java.util.ListResourceBundle;

@SuppressWarnings("serial")
public class LocalStrings extends ListResourceBundle implements LocalKeys,
		Serializable {

	/**
	 * Hands over the shared values table itself. A String[][] is accepted as Object[][] because
	 * Java arrays are covariant.
	 */
	public Object[][] getContents() {
		return values;
	}

	/**
	 * Texts containing {0} are patterns whose placeholder is filled by the argument passed to a
	 * one-argument getString overload, for example the product name in TITLE_MANAGER. The two icon
	 * rows hold file names, not display text, and ResourceManager.getImage adds a directory prefix
	 * to them.
	 */
	public static final String[][] values = {
		
		{ICON_MANAGER.key, "DSLogConfigManager.png"},
		{ICON_MANAGER_SMALL.key, "DSLogConfigManager_small.png"},
		{TITLE_MANAGER.key, "{0} Logging Configrator"},
		{DESC_MANAGER.key, "A management tool for configuring the {0} Logging Constants of {0}."},
		
		{TITLE_FRAME.key, "{0} Logging Configrator"},
		{DESC_FRAME.key, "Prease configure Logging Constants of {0}. Daily log means the date-format named directory under the \"logs\" directory, itself or the logs which will be out to the directory."},
		{TITLE_LOG_RETENTION_PERIOD.key, "Log Retention Period"},
		{DESC_LOG_RETENTION_PERIOD.key, "Please specify log-retention-period how many daily logs will be saved. If the number of daily logs is over, that will be archived. "},
		{LABEL_LOG_RETENTION_PERIOD.key, "&Log Retention Period:"},
		{TITLE_ARCHIVE_RETENTION_PERIOD.key, "Archive Retention Period"},
		{DESC_ARCHIVE_RETENTION_PERIOD.key, "Please specify archive-retention-period how many archived daily logs will be saved. If the number of archived daily logs is over, that will be deleted."},
		{LABEL_ARCHIVE_RETENTION_PERIOD.key, "A&rchive Retention Period:"},
		{TITLE_EXECLOG_BACKUP.key, "Execution Log for Observation"},
		{DESC_EXECLOG_BACKUP.key, "Generally, the execution log will out to the daily-log directory, but if this was checked, the clone of the execution log will be out under the \"logs\" directory."},
		{LABEL_EXECLOG_BACKUP.key, "E&xecution Log for Observation:"},
		
		{BUTTON_OK.key, "OK"},
		{BUTTON_CANCEL.key, "Cancel"},
		{BUTTON_APPLY.key, "Apply"},
		
		{ERROR_FIELD_EMPTY.key, "Please enert value."},
		{ERROR_FIELD_INVALID.key, "Invalid value."},
		{ERROR_DIALOG_TITLE.key, "Error occured"},
		{ERROR_DIALOG_MSSG_GENERAL.key, "Error occured."},
		};
}

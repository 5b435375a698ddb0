/*
 * Supplies the English text and icon file names for the keys in LocalKeys as a ListResourceBundle
 * whose getContents returns one two-column table. Each row pairs a constant's key string with its
 * value, and the bundle turns the table into a lookup map, so row order has no effect. Several
 * help texts are joined with System.getProperty("line.separator", "\n"), which is evaluated once
 * when the class is initialised; they therefore carry the running JVM's line break, and fall back
 * to "\n" only when the property is unset. Entries containing {0} are patterns that a caller fills
 * with one argument.
 */
package com.zenlatix.ds.studio.cp.applog;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * The class name has no locale suffix, so ResourceBundle.getBundle treats it as the base bundle
 * that locale-specific siblings fall back to. It must stay public, with its implicit public
 * no-argument constructor, so that getBundle can create it by reflection. Implementing LocalKeys
 * is what lets the table below write ICON_ADD.key instead of LocalKeys.ICON_ADD.key.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys,
		Serializable {
	/**
	 * Each row is {key, value}, and every value is a String. Mnemonic rows hold one letter; for
	 * example, MENU_FILE_ADD_MNEMONIC maps to "A" for "Add new application logger...". The two
	 * status bar rows differ only in the plural: formatted with MessageFormat and an argument of
	 * 3, "{0} Application Loggers." gives "3 Application Loggers.", while the 0-or-1 row keeps the
	 * singular. In the invalid-character message, "\\" and "\"" are Java escapes, so the displayed
	 * list starts with a single backslash and includes a double quote.
	 */
	public static final String[][] values = {
			{ ICON_APPLOGGERMGR.key, "ApplicationLoggerManager.png" },
			{ ICON_APPLOGGERMGR_SMALL.key, "ApplicationLoggerManager_small.png" },
			{ ICON_ADD.key, "Add.png" },
			{ ICON_ADD_SMALL.key, "Add_small.png" },
			{ ICON_DELETE.key, "Delete.png" },
			{ DESC_APPLOGGERMGR.key,
			"A management tool for the application-logger that can be used in all scripts." },
			{ TITLE_APPLOGGERMGR.key, "Application Logger Setting" },
			{ MENU_FILE.key, "File" },
			{ MENU_FILE_MNEMONIC.key, "F" },
			{ MENU_FILE_ADD.key, "Add new application logger..." },
			{ MENU_FILE_ADD_MNEMONIC.key, "A" },
			{ MENU_FILE_DELETE.key, "Delete" },
			{ MENU_FILE_DELETE_MNEMONIC.key, "D" },
			{ MENU_FILE_PROPERTIES.key, "Properties..." },
			{ MENU_FILE_PROPERTIES_MNEMONIC.key, "R" },
			{ MENU_FILE_CLOSE.key, "Close" },
			{ MENU_FILE_CLOSE_MNEMONIC.key, "C" },
			{ MENU_VIEW.key, "View" },
			{ MENU_VIEW_MNEMONIC.key, "V" },
			{ MENU_VIEW_REFRESH.key, "Refresh" },
			{ MENU_VIEW_REFRESH_MNEMONIC.key, "E" },
			{ TABLE_COL_NAME.key, "Name" },
			{ TABLE_COL_TYPE.key, "Type" },
			{ TABLE_COL_OWNER.key, "Owner" },
			{ TABLE_ADD_APPLOGGER.key, "Add New Application Logger" },
			{ POPUP_MENU_ADD.key, "Add new Application Logger..." },
			{ POPUP_MENU_DELETE.key, "Delete" },
			{ POPUP_MENU_PROPERTIES.key, "Properties..." },
			{ STATUSBAR_APPLOGGER_COUNT_0_OR_1.key, "{0} Application Logger." },
			{ STATUSBAR_APPLOGGER_COUNT_MORE_THAN_1.key,
			"{0} Application Loggers." },
			{ CREATE_APPLOGGER_TITLE.key, "Add New Application Logger" },
			{ SELECT_PAGE_BANNER_TITLE.key, "Select a logger type" },
			{ SELECT_PAGE_BANNER_DESC.key,
			"Please specify a type of a application logger that you would like to create." },
			{ CONFIG_PAGE_BANNER_TITLE.key, "Application Logger Setups" },
			{ CONFIG_PAGE_BANNER_DESC.key,
			"Please enter information required to Logging." },
			{ CONFIG_PAGE_NAME_EMPTY_ERROR.key, "Please enter the name." },
			{ CONFIG_PAGE_NAME_ALREADY_ERROR.key, "This name already exists. " },
			{ CONFIG_PAGE_NAME_INVALID_CHAR.key, "The following characters cannot be used. \\ / : ; * ? ' \" < > | ~" }, 

			{ CONFIG_PAGE_HOST_EMPTY_ERROR.key, "Please enter the host-name/IP-Address." },
			{ CONFIG_PAGE_FACILITY_EMPTY_ERROR.key, "Please enter the facility-name." },
			{ CONFIG_PAGE_SOURCE_EMPTY_ERROR.key, "Please enter the source-name." },
			{ CONFIG_PAGE_LAYOUT_EMPTY_ERROR.key, "Please enter the Pattern string." },
			{ CONFIG_PAGE_FILEPATH_EMPTY_ERROR.key, "Please enter the File Path." },
			{ CONFIG_PAGE_MAXFILESIZE_EMPTY_ERROR.key, "Please enter the Max File Size." },
			{ CONFIG_PAGE_MAXFILESIZE_INVALID_ERROR.key, "Please specify correct size.  " },
			{ CONFIG_PAGE_BACKUPINDEX_EMPTY_ERROR.key, "Please enter Backup Index." },
			{ CONFIG_PAGE_BACKUPINDEX_INVALID_ERROR.key, "Please specify correct number." },
		
			
			{ CONFIG_PAGE_LABEL_TAB_BASIC.key, "Basic" },
			{ CONFIG_PAGE_LABEL_NAME.key, "&Name:" },
			{ CONFIG_PAGE_LABEL_LOGGER.key, "Please choose the Logger." },
			
			{ CONFIG_PAGE_LABEL_HOST.key, "Host/IP-Address:" },
			{ CONFIG_PAGE_LABEL_FACILITY.key, "Facility:" },

			{ CONFIG_PAGE_LABEL_FACILITYPRINTING.key, "Facility Printing:" },
			{ CONFIG_PAGE_LABEL_SOURCE.key, "Source:" },

			{ CONFIG_PAGE_LABEL_FILEPATH.key, "File Path:" },
			{ CONFIG_PAGE_LABEL_MAXFILESIZE.key, "Max File Size:" },
			{ CONFIG_PAGE_LABEL_BACKUPINDEX.key, "Backup Index:" },
	    

			{ CONFIG_PAGE_LABEL_TAB_LAYOUT.key, "Layout" },
			{ CONFIG_PAGE_LABEL_TAB_LEVEL.key, "LogLovel" },
			{ CONFIG_PAGE_LABEL_THRESHOLD.key, "Threshold:" },
				

			
			{ CONFIG_PAGE_DESC_NOSELECT.key, "Please choose the type of the logger you want." },
      { CONFIG_PAGE_DESC_SYSLOG_BASIC.key, "Host/IP-Address:Please enter Host which Syslog-daemon running."
      + System.getProperty("line.separator", "\n") 
			+ "    \"localhost\" is the host which {0} Server running." 
			+ System.getProperty("line.separator", "\n") 
			+ "Facility:Please enter Facility of Syslog."
			+ System.getProperty("line.separator", "\n") 
			+ "Facility Printing:Please check if printing Facility-name to the log is necessary for." },
      
      { CONFIG_PAGE_DESC_NTEVENT_BASIC.key, "Please enter Source which display the occered point of the log?in NTEvent-Viewer \"Source\"." },

      { CONFIG_PAGE_DESC_ROLLINGFILE_BASIC.key, "File Path:Please enter the File Path of the log file. Usually, the log file will be saved on Server."
          + System.getProperty("line.separator", "\n") 
          + "Max File Size:Please enter Max File Size of the log file. Whenever the size of current log file is over this, current file will be rollwd up. \"KB\", \"MB\" and \"GB\" measure can be used."
          + System.getProperty("line.separator", "\n") 
          + "Backup Index:Please enter the number of backed up log file." 
    		},
						
			{ CONFIG_PAGE_DESC_LAYOUT_PATTERN.key, "Please specify Layout of the log wiht Pattern string." 
			  	+ System.getProperty("line.separator", "\n") 
			    + "Example, the Pattern string \"[%c] %m [%d{HH:mm:ss}]\" is specified, logs like \"[Category] message [Timestamp]\" will be written."
			    + System.getProperty("line.separator", "\n") 
			    + "Please see PatternLayout of log4j for detail."
			    + System.getProperty("line.separator", "\n") 
			    + "(http://logging.apache.org/log4j/docs/api/index.html)" },

			{ CONFIG_PAGE_DESC_THRESHOLD.key, "Please choose the level to output the log which level is more important than the selected level, and the less important log will be ignored."
    		  	+ System.getProperty("line.separator", "\n") 
    		    + "Example, when \"INFO\" is selected, the log at \"INFO\", \"WARN\", \"ERROR\", and \"FATAL\" levels will be output, and at \"DEBUG\" level is disregarded. " },
    	   
			{ DELETE_DIALOG_TITLE.key, "Delete Appligation Logger" },
			{ DELETE_DIALOG_MSG.key, "Are you sure you want to delete the application logger {0} ?" },
			
			{ DELETE_ERROR_TITLE.key, "Error Occurred" },
			{ DELETE_ERROR_MSG.key, "Failed in deleting the application logger." },

			{ CANNOT_DELETE_APPLOGGER_TITLE.key, "Cannot Delete Application Logger" },
			{ CANNOT_DELETE_APPLOGGER_MSG.key, "You need to be a root user or resource owner to delete the application logger." },

			{ CANNOT_MODIFY_APPLOGGER_TITLE.key, "Cannot Modify Application Logger" },
			{ CANNOT_MODIFY_APPLOGGER_MSG.key, "You need to be a root user or resource owner to modify the application logger." },
      

			{ EDIT_APPLOGGER_TITLE.key, "Application Logger Properties" },
			{ EDIT_PAGE_BANNER_TITLE.key, "Application Logger Setups" },
			{ EDIT_PAGE_BANNER_DESC.key,
			"Please enter information required to Logging." },

			{ MODEL_SYSLOG_TYPE_NAME.key, "Syslog" },
			{ MODEL_SYSLOG_DESCRIPTION.key, "Use Syslog to send log messages to a remote syslog daemon. " },
      { MODEL_SYSLOG_BASETITLENAME.key, "Syslog_logger_config" },

			{ MODEL_NTEVENT_TYPE_NAME.key, "NTEventLog" },
			{ MODEL_NTEVENT_DESCRIPTION.key, "Use NTEventLog to append log into the NT event log system. (Windows only)" },
      { MODEL_NTEVENT_BASETITLENAME.key, "NTEvent_logger_config" },
			
			{ MODEL_ROLLINGFILE_TYPE_NAME.key, "RollingFileLog" },
			{ MODEL_ROLLINGFILE_DESCRIPTION.key, "Use RollingFileLog to write log down to the files which will be rolled up and backed up when they reach a certain size." },
      { MODEL_ROLLINGFILE_BASETITLENAME.key, "RollingFile_logger_config" },
			
			{ ERROR_DIALOG_TITLE.key, "Error Occurred" },
			{ ERROR_DIALOG_MSG.key, "Error occurred during operation." },

			{ ERROR_DIALOG_MSG_DEFINE_LOGGER.key, "Failed in creating the application logger." },
			{ ERROR_DIALOG_MSG_UPDATE_LOGGER.key, "Failed in updating the application logger." }
	};

	/**
	 * Returns the shared values array itself, not a copy. ListResourceBundle reads it the first
	 * time the bundle needs its contents and then answers lookups from its own key map, so each
	 * bundle instance reads the array once.
	 */
	public Object[][] getContents() {
		return values;
	}
}

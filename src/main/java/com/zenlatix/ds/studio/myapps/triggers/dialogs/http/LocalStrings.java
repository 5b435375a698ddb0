/*
 * Supplies English text for each key in LocalKeys as a two-column table of key string and display
 * text, which ListResourceBundle reads through getContents. Texts containing {0} are patterns with
 * one argument, such as a forward path or an error message. The enable-confirmation text embeds
 * the system line separator. That separator is read once when the class initializes, and "\n" is
 * used when the property is unset.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.http;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Implementing LocalKeys lets the table below name each key constant without qualification.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys,Serializable {
	/**
	 * Each row is {key, text}. The key comes from the constant's key field, so the string is not
	 * typed a second time and the two files cannot drift apart.
	 */
	public static final String[][] values = new String[][] {

		{DIALOG_TITLE_LABEL.key, "HTTP Trigger"},
		
		{PAGE_TITLE_LABEL.key, "New HTTPTrigger"},
		{PAGE_TITLE_DESCRIPTION.key, "Make web access scripts."},
		{PAGE_TRIGGER_NAME.key, "New HTTP Trigger"},
		{PAGE_PATH_LABEL.key, "PATH:"},
		{PAGE_SUCCESS_LABEL.key, "In case of Succeed"},
		{PAGE_SUCCESS_NORMAL_LABEL.key, "Make resp&onse in Script."},
		{PAGE_SUCCESS_FORWARD_LABEL.key, "&Forward page"},
		{PAGE_FAIL_LABEL.key, "In case of Failed..."},
		{PAGE_FAIL_NORMAL_LABEL.key, "&Error page for webserver"},
		{PAGE_FAIL_FORWARD_LABEL.key, "Fo&rward page"},
		{PAGE_ENCODING_TITLE_LABEL.key, "encoding"},
		{PAGE_ENCODING_REQUEST_LABEL.key, "r&equest:"},
		{PAGE_ENCODING_RESPONSE_LABEL.key, "re&sponse:"},
		{PAGE_SESSION_LABEL.key, "Enable Session"},
		{PAGE_SESSION_TIMEOUT_LABEL.key, "Timeout(sec):"},
		{PAGE_MESSAGE_TITLE.key, "DESCRIPTION"},
		{PAGE_MESSAGE_ACCESS.key, "{0} "},
		{PAGE_MESSAGE_FORWARD_TRUE.key, "If true forward to {0}"}, // {0}= forward path
		{PAGE_MESSAGE_FORWARD_FALSE.key, "If false forward to {0}"}, // {0}= forward path
		
		{VARIABLE_TITLE.key, "HTTP Trigger Vars"},
		{VARIABLE_EXITSTATUS.key, "EXIT STATUS"},
		{VARIABLE_FAILUREMESSAGE.key, "FAILURE MSG"},
		{VARIABLE_PROJECTNAME.key, "PROJECT"},
		{VARIABLE_SERVICENAME.key, "SERVICE"},
		{VARIABLE_SCRIPTNAME.key, "SCRIPT"},
		{VARIABLE_OUTPUTMAP.key, ""},
		{VARIABLE_OUTPUTHTML.key, "OUTPUT HTML"},
		{VARIABLE_SESSIONID.key, "SESSION ID"},
		{VARIABLE_SESSIONVAR.key, "SESSION VAR"},
		
		{STATUS_ERROR_EMPTY_URL.key, "You must input path."},
		{STATUS_ERROR_URL_EXISTS.key, "The specified url is already used."},
		{STATUS_ERROR_URL_CHECK.key, "Failed in checking url: {0}"}, // {0}= error msg
		{DIALOG_TITLE_INITIALIZE_ERROR.key, "Initialize Error"},
		{DIALOG_MSG_INITIALIZE_ERROR.key, "Failed in initializing the dialog."},
		{DIALOG_TITLE_ENABLE_CONFIRM.key, "Enabling Trigger"},
		{DIALOG_MSG_ENABLE_COMFIRM.key, "This will register the trigger and enable it. " + System.getProperty("line.separator", "\n") + "If you would like to register the trigger as disabled, select No."},
		{DIALOG_TITLE_SETUP_ERROR.key, "Trigger Setup Error"},
		{DIALOG_MSG_SETUP_ERROR.key, "Failed in setting up the trigger."},
	};
	
	/**
	 * ListResourceBundle calls this to build its lookup table. It returns the shared static array
	 * itself.
	 */
	public Object[][] getContents() {
		return values;
	}

}

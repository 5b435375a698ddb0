/*
 * Supplies the English text for every LocalKeys constant as a ListResourceBundle, so a lookup by
 * key string returns the paired message. Each row of the table is one key and its text, and
 * getContents hands that table to the bundle machinery, which builds its lookup map from it.
 * Placeholders such as {0} stay in the text for the caller to fill.
 */
package com.zenlatix.ds.kernel.modules.imp;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Having no locale suffix in its name, this class is the base bundle, used when no locale-specific
 * LocalStrings variant matches.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys,Serializable {

	/**
	 * Row order does not affect lookup, but every row must keep the key first and the text second;
	 * a key with no row here makes getObject throw MissingResourceException for that key.
	 */
	public static final String[][] values = {
			{IMPORT_COMPLETION_TITLE.key,"Import Completed"},
			{IMPORT_COMPLETION_DESC.key,"Import process has completed."},
			{IMPORT_COMPLETION_MSG.key,"Import process has completed.  Please check imort result."},
			{ACL_ERROR_GDR.key,"Failed to retrieve acl information for global resources."},
			{ACL_ERROR_TRIGGER.key,"Failed to retrieve acl information for triggers({0})."},
			{ACL_ERROR_APPLOG.key,"Failed to retrieve acl information for application log components."},
			{IMPORT_RESULT_LABEL.key,"Import Result"},
			{IMPORT_ERROR_NONE.key,"No errors occured in import process."},
			{IMPORT_ERROR_SELECT_USERS.key,"Failed to retrieve user list."},
			{IMPORT_ERROR_SELECT_GROUPS.key,"Failed to retrieve group list."},
			{IMPORT_ERROR_UNZIP.key,"Failed to decompress file."},
			{IMPORT_ERROR_DELETE.key,"Could not delete temporary file {0}."},
			{IMPORT_ERROR_INVALID_FILE.key,"The specified ZIP file is not for importing."},
			{IMPORT_ERROR_DEPLOYED.key,"Failed to import deployed projects."},
			{IMPORT_MSG_DEPLOYED.key,"Deployed projects were successfully imported."},
			{IMPORT_ERROR_GDR.key,"Failed to import global resources."},
			{IMPORT_MSG_GDR.key,"Global resources were successfully imported."},
			{IMPORT_ERROR_ENV.key,"Failed to import environment variables."},
			{IMPORT_MSG_ENV.key,"Environment variables were successfully imported."},
			{IMPORT_ERROR_TRIGGER.key,"Failed to import trigger."},
			{IMPORT_MSG_TRIGGER.key,"Trigger definitions were successfully imported."},
			{IMPORT_ERROR_CALENDAR.key,"Failed to import calendars."},
			{IMPORT_MSG_CALENDAR.key,"Calendars were successfully imported."},
			{IMPORT_ERROR_APPLOG.key,"Failed to import application log components."},
			{IMPORT_MSG_APPLOG.key,"Application log components were successfully imported."},
			{IMPORT_ERROR_PROJECT.key,"Failed to import project files."},
			{IMPORT_ERROR_PROJECT_REPOSITORY.key,"User {0} was not found.  Project {1} was not imported."},
			{IMPORT_ERROR_PROJECT_REPOSITORY_UPLOAD.key,"Failed to import project {0}."},
			{IMPORT_MSG_PROJECT.key,"Project files were successfully imported."},
			{IMPORT_MSG_SHARE_PROJECT.key,"Shared project files were successfully imported."},
			{IMPORT_ERROR_READ_ACL.key,"Failed to read acl info file {0}."},
			{IMPORT_ERROR_CHOWN.key,"Failed to change owner for {0}."},
			{IMPORT_ERROR_CHGRP.key,"Failed to change group for {0}."},
			{IMPORT_ERROR_CHMOD.key,"Failed to change permissions for {0}."},
			{IMPORT_ERROR_PROJECT_ILLEGAL_PATH.key,"Illegal path {0} was found.  Project {1} was not imported."}
	};
	
	/**
	 * Returns the static table itself, so every call yields the same array.
	 */
	public Object[][] getContents(){
		return values;
	}
}

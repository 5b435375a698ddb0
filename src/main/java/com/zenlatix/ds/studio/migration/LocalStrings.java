/*
 * Supplies the English text for the migration wizard as a ListResourceBundle: a static two-column
 * table pairs each key string taken from a LocalKeys constant with its value. The values cover
 * icon file names, dialog and page titles, single-letter mnemonics, and log and progress templates
 * whose {0}, {1} and {2} slots are filled in by the caller. Line breaks inside values come from
 * the line.separator system property, falling back to \n, and are read once when the class
 * initializes. Doubling a separator, as in the connect and see-details texts, yields a blank line,
 * so the see-details text shows as the heading, a blank line, the log path, then the error log
 * path.
 */
package com.zenlatix.ds.studio.migration;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Implementation of <code>ListResourceBundle</code> for this application.
 *
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {
  
  /**
   * An array of string resources: {key,value}, { key,value}, ...
   */
  public static final String[][] values = new String[][] { 
      {ICON_MIGRATION.key, "Migration.png"},
      {ICON_MIGRATION_SMALL.key, "Migration_small.png"},
      {ICON_MIGRATION_LARGE.key, "Migration_large.png"}, 
      
      {ERROR_DIALOG_TITLE_GENERAL.key, "Error Occurred."}, 
      {ERROR_DIALOG_MSG_GENERAL.key, "Error occurred during migration process."}, 
      {ERROR_DIALOG_TITLE_LOGIN.key, "Login Failed"}, 
      {ERROR_DIALOG_MSG_LOGIN.key, "Failed to connect to DataSpider 1.5.x server."}, 
      
      {BUTTON_NEXT.key, "Next >"},
      {BUTTON_NEXT_MNEMONIC.key, "N"},
      
      /* MigrationWizardPage */
      {TITLE_MIGRATION.key, "Migration"},
      {TITLE_MIGRATION_WIZARD.key, "Migration Wizard"}, 

      /* MigrationWelcomePage */
      {TITLE_MIGRATION_WELCOME.key, "Login to DataSpider 1.5.x Server"}, 
      {DESC_MIGRATION_WELCOME.key, "This wizard helps you with data migration from DataSpider 1.5.x into 2.x."}, 
      {LABEL_URL_DESC.key, "Please specify host (or IP address) and port number of DataSpider 1.5.x server below:"}, 
      {LABEL_HOST.key, "Host or IP address"}, 
      {LABEL_HOST_MNEMONIC.key, "H"}, 
      {LABEL_PORT.key, "Port number"}, 
      {LABEL_PORT_MNEMONIC.key, "O"}, 
      {LABEL_PASSWORD_DESC.key, "This wizard will login to DataSpider 1.5.x as the root user.  "
          + " Please specify password for DataSpider 1.5.x root user."}, 
      {LABEL_PASSWORD.key, "Password"}, 
      {LABEL_PASSWORD_MNEMONIC.key, "P"}, 
      {LABEL_CONNECT_DESC.key, "Make sure DataSpider 1.5.x server is running.  "
          + System.getProperty("line.separator", "\n") + ""
          + System.getProperty("line.separator", "\n") 
          + "By clicking [Next] button, the wizard will try to connect to DataSpider 1.5.x with host/port number/password you provided."}, 

      /* MigrationUserPage */
      {TITLE_MIGRATION_USER.key, "Importing Users and Groups"}, 
      {DESC_MIGRATION_USER.key, "This step will export user and group information from DataSpider 1.5.x and import it into 2.x."}, 
      {LABEL_MIGRATION_USER.key, "Migration of users and groups will start by clicking [Next] button."}, 
      {DEFAULT_GROUP_DESC.key, "Imported from DataSpider 1.5.x."}, 
      
      /* MigrationFileSystemPage */
      {TITLE_MIGRATION_FILE_SYSTEM.key, "File System Migration"}, 
      {DESC_MIGRATION_FILE_SYSTEM.key, "This step will copy the DataSpider 1.5.x file system into 2.x."}, 
      {LABEL_MIGRATION_FILE_SYSTEM.key, "Clicking [Next] button will start copying DataSpider 1.5.x directories/files into 2.x."}, 

      /* MigrationProjectPage */
      {TITLE_MIGRATION_PROJECT.key, "Project Migration"}, 
      {DESC_MIGRATION_PROJECT.key, "This step will transform the DataSpider 1.5.x projects into 2.x project format."}, 
      {LABEL_MIGRATION_PROJECT.key, "Clicking [Next] button will start transforming DataSpider 1.5.x projects "
          + "into 2.x project format."}, 

      /* MigrationScriptPage */
      {TITLE_MIGRATION_TRIGGER.key, "Scheduler/File Trigger Migration"}, // trigger
      {DESC_MIGRATION_TRIGGER.key, "This step will transform the DataSpider 1.5.x schedulers/file triggers"
          + " into 2.x trigger format."}, 
      {LABEL_MIGRATION_TRIGGER.key, "Clicking [Next] button will start the transformation."}, 

      /* MigrationCompletedPage */
      {TITLE_MIGRATION_COMPLETED.key, "Migration Completed"}, 
      {DESC_MIGRATION_COMPLETED.key, "Migration process has completed."}, 
      {LABEL_MIGRATION_COMPLETED.key, "Migration process has completed."}, 
      {LABEL_ERROR_COUNT.key, "Errors:"}, 
      {LABEL_WARNING_COUNT.key, "Warnings:"}, 
      {LABEL_SEE_DETAILS.key, "See details:" + System.getProperty("line.separator", "\n") + ""
          + System.getProperty("line.separator", "\n")
          + "{0}"   // log file path
          + System.getProperty("line.separator", "\n")
          + "{1}"}, // err log file path

      /* MigrationLogger */
      {LOG_RES_USER_GROUP_START.key, "User-Group Import: Start"}, 
      {LOG_MSG_USER_GROUP_START.key, "User-group import starts."}, 
      {LOG_RES_USER_GROUP_END.key, "User-Group Import: End"}, 
      {LOG_MSG_USER_GROUP_END.key, "Error: {0}, Warning: {1}"}, 
      {LOG_RES_GROUPS_FAILED.key, "Retrieving Group List"}, 
      {LOG_MSG_GROUPS_FAILED.key, "Retrieving groups faield."}, 
      {LOG_MSG_GROUP_START.key, "Importing group starts."}, 
      {LOG_MSG_GROUP_END.key, "Importing group ends."}, 
      {LOG_MSG_GROUP_FAILED.key, "Importing group failed."}, 
      {LOG_RES_USERS_FAILED.key, "Retrieving User List"}, 
      {LOG_MSG_USERS_FAILED.key, "Retrieving users failed."}, 
      {LOG_MSG_USER_START.key, "Importing user starts."}, 
      {LOG_MSG_USER_END.key, "Importing user ends."}, 
      {LOG_MSG_USER_FAILED.key, "Importing user failed."}, 
      
      {LOG_RES_FILE_SYSTEM_START.key, "File System Migration: Start"}, 
      {LOG_MSG_FILE_SYSTEM_START.key, "File system migration starts."}, 
      {LOG_RES_FILE_SYSTEM_END.key, "File System Migration: End"}, 
      {LOG_MSG_FILE_SYSTEM_END.key, "Error: {0}, Warning: {1}"}, 
      {LOG_MSG_FILE_COPY_START.key, "Copying file starts."},
      {LOG_MSG_FILE_COPY_END.key, "Copying to {0} ends."},
      {LOG_MSG_FILE_COPY_FAILED.key, "Copying file failed."},
      {LOG_MSG_FILE_ACL_FAILED.key, "Copying file acl failed."},
      {LOG_MSG_FILE_COPY_IN_CLOSE_FAILED.key, "Failed to close InputStream."},
      {LOG_MSG_FILE_COPY_OUT_CLOSE_FAILED.key, "Failed to close OutputStream."},

      {LOG_MSG_PROJECT_MIGRATION_FAILED.key, "Error occurred during transforming project."},
      {LOG_MSG_PROJECT_IN_CLOSE_FAILED.key, "Failed to close InputStream."},
      {LOG_MSG_SCRIPT_MIGRATION_FAILED.key, "Error occurred during transforming script."},
      {LOG_MSG_SCRIPT_IN_CLOSE_FAILED.key, "Failed to close InputStream."},
      {LOG_RES_HOLIDAY_SETTING_START.key, "Holiday Setting Migration: Start"},
      {LOG_MSG_HOLIDAY_SETTING_START.key, "Holiday setting migration starts"},
      {LOG_RES_HOLIDAY_SETTING_END.key, "Holiday Setting Migration: End"},
      {LOG_MSG_HOLIDAY_SETTING_END.key, "Error: {0}, Warning: {1}"},
      {LOG_RES_DEFAULT_HOLIDAY_SETTING.key, "Default Holiday Setting"},
      {LOG_RES_USER_HOLIDAY_SETTING.key, "User Holiday Settings"},
      {LOG_MSG_GET_HOLIDAY_SETTING_START.key, "Retrieving holiday setting starts."},
      {LOG_MSG_GET_HOLIDAY_SETTING_END.key, "Retrieving holiday setting ends."},
      {LOG_MSG_GET_HOLIDAY_SETTING_FAILED.key, "Retrieve holiday setting failed."},
      {LOG_MSG_ADD_HOLIDAY_SETTING_START.key, "Importing holiday setting starts."},
      {LOG_MSG_ADD_HOLIDAY_SETTING_END.key, "Importing holiday setting ends."},
      {LOG_MSG_ADD_HOLIDAY_SETTING_FAILED.key, "Importing holiday setting failed."},
      {LOG_RES_ENVIRONMENT_VARIABLES_START.key, "Environment Variables Migration: Start"},
      {LOG_MSG_ENVIRONMENT_VARIABLES_START.key, "environment variables migration starts"},
      {LOG_RES_ENVIRONMENT_VARIABLES_END.key, "Environment Variables Migration: End"},
      {LOG_MSG_ENVIRONMENT_VARIABLES_END.key, "Error: {0}, Warning: {1}"},
      {LOG_RES_ENVIRONMENT_VARIABLES.key, "Environment Variables"},
      {LOG_MSG_GET_ENVIRONMENT_VARIABLES_START.key, "Retrieving environment variables starts."},
      {LOG_MSG_GET_ENVIRONMENT_VARIABLES_END.key, "Retrieving environment variables ends."},
      {LOG_MSG_GET_ENVIRONMENT_VARIABLES_FAILED.key, "Retrieving environment variables failed."},
      {LOG_MSG_ADD_ENVIRONMENT_VARIABLE_START.key, "Importing environment variable starts."},
      {LOG_MSG_ADD_ENVIRONMENT_VARIABLE_END.key, "Importing environment variable ends."},
      {LOG_MSG_ADD_ENVIRONMENT_VARIABLE_FAILED.key, "Importing environment variable failed."},

      /* MigrationCommand */
    {MSG_PROGRESSING.key, "{0} migrating......"},
    {MSG_HOLIDAY_SETTING.key, "Holiday setting"},
    {MSG_ENVIRONMENT_VARIABLES.key, "Environment variables"},
    // progress migration in project dir : current/total : path
    {MSG_PROJECT_MIGRATING.key, "Project migration ({0}/{1}): {2}"},
    // progress migration in script dir : current/total : path
    {MSG_SCRIPT_MIGRATING.key, "Script migration ({0}/{1}): {2}"},

      /* MigrationWizardPage */
      {DIALOG_CLOSE_CONF_TITLE.key, "Closing Wizard"}, 
      {DIALOG_CLOSE_CONF_MSG.key, "You are still in the middle of the migration process."
          + "  Are you sure you want to close the wizard?"}, 

      /* MigratioGridPanel */
      {COLUMN_WARNING.key, "[WARNING]"}, 
      {COLUMN_ERROR.key, "[ERROR]"}, 
      
      {PW_ERROR_NO.key, "Error No.{0}, Message={1}"},
      {STPW_ERROR_NO.key, "[Error No.{0}]"},
      
      /* SchedulerContext Migration */
      {LOG_RES_SCHEDULE_TRIGGER.key, "Schedule Trigger"}, 
      {LOG_MSG_SCHEDULE_TRIGGER_START.key, "Schedule trigger migration starts."}, 
      {LOG_RES_TRIGGER_MANAGER.key, "triggerManager"},
      {LOG_MSG_TRIGGER_MANAGER_FAILED.key, "Retrieving ITriggerManager failed."}, 
      {LOG_RES_SRCONTAINER.key, "ScriptRunnerContainer"},
      {LOG_MSG_SRCONTAINER_FAILED.key, "Retrieving ScriptRunnerContainer failed."}, 
      {LOG_RES_SCHEDULE_TRIGGER_TASK.key, "ScheduleTriggerTask"},
      {LOG_MSG_SCHEDULE_TRIGGER_TASK_FAILED.key, "Retrieving task failed."}, 
      {LOG_MSG_SCHEDULE_TRIGGER_MIGRATION_START.key, "Trigger migration starts."}, 
      {LOG_MSG_SCHEDULE_TRIGGER_MIGRATION_END.key, "Trigger migration ends"},
      {LOG_MSG_SCHEDULE_TRIGGER_MIGRATION_FAILED.key, "Trigger migration failed."}, 
      {LOG_MSG_SCHEDULE_TRIGGER_END.key, "Schedule trigger migration ends."},
      {LOG_MSG_SCHEDULE_TRIGGER_ERROR_COUNT.key, "Error: {0}"},
      
      /* FileTrigger Migration */
      {LOG_RES_FILE_TRIGGER.key, "File Trigger"}, 
      {LOG_MSG_FILE_TRIGGER_START.key, "File trigger migration starts."},
      {LOG_RES_FILE_TRIGGER_TASK.key, "FileTriggerTask"},
      {LOG_MSG_FILE_TRIGGER_TASK_FAILED.key, "Retrieving FileTriggerTask failed."},
      {LOG_MSG_FILE_TRIGGER_MIGRATION_START.key, "Trigger migration starts."},
      {LOG_MSG_FILE_TRIGGER_MIGRATION_END.key, "Trigger migration ends."},
      {LOG_MSG_FILE_TRIGGER_MIGRATION_FAILED.key, "Trigger migration failed."},
      {LOG_MSG_FILE_TRIGGER_END.key, "File trigger migration ends."},
      {LOG_MSG_FILE_TRIGGER_ERROR_COUNT.key, "Error: {0}"},
      
      
  };

    /**
     * @return LocalStrings.values
     * @see java.util.ListResourceBundle#getContents()
     */
    @Override
    public Object[][] getContents() {
        // Hands back the static table itself, not a copy. ListResourceBundle reads it into its own
        // map on the first lookup, so a key listed twice keeps its later value and a null key or
        // value raises NullPointerException. Changes made to the array after that first lookup are
        // not seen by this bundle.
        return values;
    }
}

/*
 * Gives the English text for the export module's resource keys as a standard ListResourceBundle.
 * The bundle lookup calls getContents and maps each key string from LocalKeys to the text in its
 * row. Callers then fetch a message by that key string. Texts holding {0} follow the MessageFormat
 * pattern style and expect one argument.
 */
package com.zenlatix.ds.kernel.modules.exp;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * contains export service module's localized strings
 * 
 * 
 */
@SuppressWarnings("serial")
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

  /**
   * Each row is a key string followed by its text. The rows for the directory, trigger directory,
   * project, temporary file, output file, trigger acl and trigger status messages hold {0} for one
   * argument, such as a path or a name. A null key or text in any row makes the bundle's first
   * lookup fail with a NullPointerException.
   */
  public static final String[][] values = new String[][] {
      { LocalStrings.EXPORT_COMPLETION_TITLE.key, "Export Completed" },
      { LocalStrings.EXPORT_COMPLETION_DESC.key, "Export process has completed." },
      { EXPORT_COMPLETION_MSG.key, "Export process has completed.  Please check export result." }, 
      { EXPORT_RESULT_LABEL.key, "Export Result" },
      { EXPORT_ERROR_NONE.key, "No errors occured in export process." },
      { EXPORT_ERROR_MKDIR.key, "Failed to create a directory {0}." },
      { EXPORT_ERROR_DEPLOYED.key, "Failed to export deployed projects." },
      { LocalStrings.EXPORT_ERROR_GDR.key, "Failed to export global resources." },
      { LocalStrings.EXPORT_ERROR_ENV.key, "Failed to export environment variables." },
      { LocalStrings.EXPORT_ERROR_TRIGGER.key, "Failed to export trigger." },
      { LocalStrings.EXPORT_ERROR_TRIGGER_DIR.key, "Failed to export trigger directory {0}." },
      { LocalStrings.EXPORT_ERROR_CALENDAR.key, "Failed to export calendars." },
      { LocalStrings.EXPORT_ERROR_PROJECT.key, "Failed to export project files." },
      { LocalStrings.EXPORT_ERROR_PROJECT_REPOSITORY.key, "Failed to export project {0}." },
      { LocalStrings.EXPORT_ERROR_APPLOG.key, "Failed to export application log components." },
      { EXPORT_ERROR_ZIP.key, "Failed to compress files." },
      { EXPORT_ERROR_DELETE.key, "Could not delete temporary file {0}." }, 
      { EXPORT_MSG_ZIP.key, "DataSpiderServer settings were exported as {0}." },
      {
          ACL_ERROR_PROJECT.key,
          "Failed to retrieve acl information for proejcts." },
      { ACL_ERROR_GDR.key, "Failed to retrieve acl information for global resources." },
      { ACL_ERROR_TRIGGER.key, "Failed to retrieve acl information for triggers({0})." },
      { ACL_ERROR_APPLOG.key, "Failed to retrieve acl information for application log components." },
      { TRIGGER_ERROR_STATUS.key, "Failed to change status of trigger file {0}." } };

  /**
   * ListResourceBundle calls this once, on the first lookup, and copies the rows into its own map.
   * Later changes to values do not reach a bundle that has already loaded.
   */
  @Override
  public Object[][] getContents() {
    // Hands back the shared static array itself, not a copy.
    return values;
  }
}

/*
 * Supplies the English text and icon file names for the server settings panel, its tabs, its
 * dialogs and the import and export wizards, as a resource bundle. Each row of the static table
 * pairs the key field of a constant inherited through LocalKeys with its text. getContents hands
 * that table to ListResourceBundle, which builds its lookup from it when a string is first
 * requested. Values containing {0} are patterns, not finished text, so the caller must put in the
 * argument before display. Rows without placeholders can be shown as they are returned.
 */
package com.zenlatix.ds.studio.cp.server;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * The class implements Serializable but declares no serialVersionUID, so the annotation keeps the
 * compiler from warning about it. Because the class also implements LocalKeys, every key constant
 * in the table is named without qualification. Each constant is read through its key field rather
 * than used directly, so the bundle is indexed by those strings, and callers must look text up
 * with the same string.
 */
@SuppressWarnings("serial")
public class LocalStrings
    extends ListResourceBundle
    implements LocalKeys, Serializable
{

    /**
     * Each inner array holds exactly two elements, a key string and then its value, which is the
     * shape ListResourceBundle expects from getContents; a row of another length or in the other
     * order would break lookups. Icon rows hold only file names, and finding the matching resource
     * is left to the caller. Mnemonic rows hold one letter that occurs in the label of their
     * button or checkbox, as A does in Apply. With the TITLE_DSSERVER pattern, an argument of Foo
     * yields Foo Server Settings. In LABEL_SHUTDOWN_TEXT, both {0} positions receive that same
     * argument.
     */
    public static final String[][] values =
        new String[][] {
            //Icons
            { ICON_DSSERVER.key, "DataSpiderServer.png" },
            { ICON_DSSERVER_SMALL.key, "DataSpiderServer_small.png" },
            { ICON_LOGO_ZENLATIX.key, "Zenlatix_logo.gif" },
            { ICON_LOGO_DATASPIDER.key, "DataSpider_logo.jpg" },
            { ICON_LICENSE.key, "License.png" },
            { ICON_LICENSE_SMALL.key, "License_small.png" },
            { ICON_IMPORT_LARGE.key, "Import_large.png" },
            { ICON_IMPORT_SMALL.key, "Import_small.png" },
            { ICON_EXPORT_LARGE.key, "Export_large.png" },
            { ICON_EXPORT_SMALL.key, "Export_small.png" },
            //Description and title of Control Panel
            { DESC_DSSERVER.key, "Enables you to change settings for {0} Server." },
            { TITLE_DSSERVER.key, "{0} Server Settings" },
            //Tab title
            { TAB_GENERAL_TEXT.key, "General" },
            { TAB_PORT_TEXT.key, "Port" },
            { TAB_VERSIONINFO_TEXT.key, "Version Info" },
            { TAB_LICENSEINFO_TEXT.key, "License Info" },
            { TAB_IMPORT_EXPORT_TEXT.key, "Import/Export" },
            { TAB_OTHER_TEXT.key, "Other" },
            
            { BUTTON_APPLY_TEXT.key, "Apply" },
            { BUTTON_APPLY_MNEMONIC.key, "A" },
            //Error messages
            { ERROR_TITLE_GENERAL.key, "Error Occurred" },
            { ERROR_MSG_WEB_CONTAINER.key, "Failed in retrieving WebContainer." },
            //General Panel components
            { TITLE_SYSTEMINFO_TEXT.key, "System Info" },
            { TITLE_PROPERTIES_TEXT.key, "System Properties" },
            { LABEL_HOSTNAME_TEXT.key, "Host Name:" },
            { LABEL_VMID_TEXT.key, "VMID:" },
            { LABEL_LOCALE_TEXT.key, "Locale:" },
            { LABEL_PROCESSORS_TEXT.key, "Processors:" },
            { LABEL_PROPERTIES_TEXT.key, "To view system properties configured, please click the [System Properties] button." },
            { BUTTON_PROPERTIES_TEXT.key, "System Properties..." },
            { TITLE_SYSTEM_PROPERTIES_TEXT.key, "System Properties List" },
            { TABLE_COLUMN_PROPERTY_NAME.key, "Name" },
            { TABLE_COLUMN_PROPERTY_VALUE.key, "Value" },
            { BUTTON_CLOSE_TEXT.key, "Close" },
            
            { TITLE_DELETE_TMP_DIR_TEXT.key, "Tmp Directory Clean Up" },
            { TITLE_REBOOT_TEXT.key, "Reboot {0} Server" },
            { TITLE_SHUTDOWN_TEXT.key, "Shutdown {0} Sever" },
            
            { LABEL_DELETE_TMP_DIR_TEXT.key, "To delete all the file under /tmp, please click the [Delete Tmp Directory] button." },
            { LABEL_REBOOT_TEXT.key, "This will send a restart request to {0} Server." },
            { LABEL_SHUTDOWN_TEXT.key, "To send a shutdown request to {0} Server, please click the [Shutdown {0} Server] button." },
            
            { BUTTON_DELETE_TMP_DIR_TEXT.key, "Delete Tmp Directory" },
            { BUTTON_REBOOT_TEXT.key, "Reboot {0} Server" },
            { BUTTON_SHUTDOWN_TEXT.key, "Shutdown {0} Server" },
            
            { ERROR_MSG_DELETE_TMP_DIR.key, "Failed in deleting tmp directory." },
            { ERROR_MSG_SYSTEM_MANAGER.key, "Failed in retrieving SystemManager." },
            { ERROR_MSG_USER_MANAGER.key, "Failed in retrieving UserManager." },
            { ERROR_MSG_FILE_MANAGER.key, "Failed in retrieving FileManager." },
            { ERROR_MSG_DSSERVER_NODE_MODULE.key, "Failed in retrieving {0} ServerNodeModule." },
            { ERROR_MSG_REBOOT.key, "Failed in sending a restart request." },
            { ERROR_MSG_SHUTDOWN.key, "Failed in sending a shutdown request." },
            
            { DIALOG_TITLE_DELETE_TMP_DIR.key, "Delete Tmp Directory" },
            { DIALOG_MSG_DELETE_TMP_DIR.key, "Successfully deleted tmp directory." },
            { DIALOG_TITLE_REBOOT.key, "Rebooting..." },
            { DIALOG_MSG_REBOOT_1.key, "Successfully sent a restart request to {0} Server. Please wait until the server starts up again." },
            { DIALOG_MSG_REBOOT_2.key, "After {0} Server restart, you need to reconnect to the server from [Studio] menu." },
            { DIALOG_TITLE_SHUTDOWN.key, "Shutting down..." },
            { DIALOG_MSG_SHUTDOWN.key, "Successfully sent a shutdown request to {0} Server" },
            
            //Port panel
            { TITLE_PORT_TEXT.key, "Port Number" },
            { LABEL_PORT_DESC_TEXT.key, "Please specify a port number that is used by {0} Server to establish connection to a client.  You can use from 1 through 65535, but it is strongly recommended that the port number is set not less than 1024.  A change to the port number will become effective after restarting {0} Server." },
            { LABEL_PORT_TEXT.key, "Port Number:" },
            { DIALOG_TITLE_PORT_INVALID.key, "Invalid Port" },
            { DIALOG_MSG_PORT_INVALID.key, "Port number must be from 1 through 65535." },
            
            //License panel
            { LABEL_LICENSE_PACKAGE_TYPE.key, "Package Type: {0}" },
            { LABEL_COMPONENTS_DESC.key, "To see license details, please double click a component below." },
            { LABEL_SERVER_COMPONENTS.key, "Server Components" },
            { LABEL_OPTION_COMPONENTS.key, "Option Components" },
            { TABLE_COL_COMPONENT.key, "Component" },
            { TABLE_COL_VERSION.key, "Version" },
            { TABLE_COL_TYPE.key, "Type" },
            { TITLE_LICENSE_DETAILS.key, "License Details" },
            { LABEL_VERSION.key, "Version:" },
            { LABEL_TYPE.key, "Type:" },
            { SEPARATOR_LICENSER.key, "Licenser" },
            { SEPARATOR_LICENSEE.key, "Licensee" },
            { LABEL_COMPANY.key, "Company:" },
            { LABEL_DIVISION.key, "Division:" },
            { LABEL_NAME.key, "Name:" },
            { SEPARATOR_RESTRICTION.key, "Restriction" },
            { LABEL_EXPIRE_START.key, "From:" },
            { LABEL_EXPIRE_END.key, "To:" },
            { LABEL_CLIENT.key, "Client:" },
            { LABEL_CPU.key, "CPU:" },
            
            //Import/Export panel
            { TITLE_EXPORT_TEXT.key, "Export" },
            { TITLE_IMPORT_TEXT.key, "Import" },
            { LABEL_IMPORT_EXPORT_TEXT.key, "This enables you to import/export {0} Server settings." },
            { LABEL_IMPORT_EXPORT_NOTE_TEXT.key, "Note that directory structures, mount points, users and groups are not imported/exported.  Please create these in advance on a {0} Server that you want to import settings to, if you need." },
            { LABEL_EXPORT_TEXT.key, "Start an export wizard by clicking [Export Settings] button. This will export {0} Server settings as a ZIP file." },
            { LABEL_IMPORT_TEXT.key, "Start an import wizard by clicking the [Import Settings] button.  You must restart {0} Server after importing." },
            { BUTTON_EXPORT_TEXT.key, "Export Settings..." },
            { BUTTON_IMPORT_TEXT.key, "Import Settings..." },
            
            //Export Wizard
            { TITLE_EXPORT_WIZARD.key, "{0} Server Settings Export" },
            //1. Export Item Selection
            { EXPORT_ITEM_SELECTION_TITLE.key, "Export Item Selection" },
            { EXPORT_ITEM_SELECTION_DESC.key, "Please select items that you want to export to another {0} Server." },
            { CHECKBOX_DEPLOYED.key, "Deployed Projects" },
            { LABEL_DEPLOYED.key, "This will export projects and scripts deployed to the server." },
            { CHECKBOX_GDR.key, "Global Resources" },
            { LABEL_GDR.key, "This will export data processing components which can be used by all scripts." },
            { CHECKBOX_ENV.key, "Environment Variables" },
            { LABEL_ENV.key, "This will export global variables which can be used by all scripts." },
            { CHECKBOX_TRIGGER.key, "Triggers" },
            { LABEL_TRIGGER.key, "This will export trigger definitions of all types." },
            { CHECKBOX_CALENDAR.key, "Calendars" },
            { LABEL_CALENDAR.key, "This will export user defined holiday calendars which are used by schedule triggers." },
            { CHECKBOX_PROJECT.key, "Project Files" },
            { LABEL_PROJECT.key, "This will export projects files.  These files are necessary to view projects on Designer." },
            { CHECKBOX_APPLOG.key, "Application Log Settings" },
            { LABEL_APPLOG.key, "This will export application log components which can be used by all scripts." },
            //2. Export Option
            { EXPORT_OPTION_TITLE.key, "Export Option" },
            { EXPORT_OPTION_DESC.key, "Please select an option for executing the export." },
            { TRIGGER_STATUS_EXPORT_CHECKBOX.key, "Export all the triggers as" },
            { TRIGGER_STATUS_EXPORT_CHECKBOX_MNEMONIC.key, "T" },
            { TRIGGER_STATUS_EXPORT_DESC.key, "This will export all the triggers as enabled or disabled without changing the status of original triggers." },
            { TRIGGER_STATUS_OPTION_ENABLE.key, "enabled" },
            { TRIGGER_STATUS_OPTION_DISABLE.key, "disabled" },
            //3. Export Directory Selection
            { EXPORT_DIR_SELECTION_TITLE.key, "Export Directory Selection" },
            { EXPORT_DIR_SELECTION_DESC.key, "Please specify a directory to export." },
            { LABEL_DIR.key, "Export Directory" },
            { LABEL_EXPORT_NEXT_DESC.key, "Export process will begin by clicking [Next] button." },
            { BUTTON_BROWSE_TEXT.key, "Browse..." },
            { BUTTON_BROWSE_MNEMONIC.key, "R" },
            //4. Completion
            { EXPORT_COMPLETION_TITLE.key, "Export Completed" },
            { EXPORT_COMPLETION_DESC.key, "Export process has completed." },
            { EXPORT_COMPLETION_MSG.key, "Export process has completed.  Please check export result." },
            { EXPORT_ERROR_NONE.key, "No errors occured in export process." },
            { EXPORT_RESULT_LABEL.key, "Export Result" },
            { IMPORT_COMPLETION_TITLE.key, "Import Completed" },
            { IMPORT_COMPLETION_DESC.key, "Import process has completed." },
            { IMPORT_COMPLETION_MSG.key, "Import process has completed.  Please check imort result." },
            { IMPORT_ERROR_NONE.key, "No errors occured in import process." },
            { IMPORT_RESULT_LABEL.key, "Import Result" },
            { IMPORT_SERVER_REBOOT.key, "Restart {0}" + "Server to make imported settings effective." },
            { EXPORT_MSG_ZIP.key, "{0}" + "Server settings were exported as {0}." },
            
            //Import Wizard
            { TITLE_IMPORT_WIZARD.key, "{0} Server Settings Import" },
            //1. Import File Selection
            { IMPORT_FILE_SELECTION_TITLE.key, "Import File Selection" },
            { IMPORT_FILE_SELECTION_DESC.key, "Please specify a file to import." },
            { LABEL_FILE.key, "Import File (ZIP file)" },
            { LABEL_IMPORT_NEXT_DESC.key, "Import process will begin by clicking [Next] button." },
            { LABEL_IMPORT_NOTE.key, "Please note that this process will overwrite {0} Server settings with imported file." },
            { CHECKBOX_PROJECT_MERGE_IMPORT.key, "Project merge import" },
            { CHECKBOX_PROJECT_MERGE_IMPORT_MNEMONIC.key, "M" },
            { LABEL_PROJECT_MERGE_IMPORT_DESC.key, "This will check projects in the server, and only import projects that are not already present (this option will be effective only if the import file contains project files)." },
            //1. Trigger Status of Importing
            { TRIGGER_STATUS_IMPORT_CHECKBOX.key, "Import all the triggers as" },
            { TRIGGER_STATUS_IMPORT_CHECKBOX_MNEMONIC.key, "T" },
            { TRIGGER_STATUS_IMPORT_DESC.key, "This will import all the triggers as enabled or disabled (this option will be effective only if the import file contains triggers)." },
    };

    /**
     * The override widens access from protected to public, so code outside the resource bundle
     * machinery can also read the whole table. Ordinary text lookups still go through getString or
     * getObject with a key string, and ListResourceBundle calls this method itself when it first
     * needs its lookup.
     */
    @Override
    public Object[][] getContents() {
        // The shared static array is returned itself rather than a copy, so every instance of this
        // bundle answers from the same rows. The final modifier only stops the field from being
        // reassigned; the rows are ordinary arrays that this class does not change after it is
        // loaded.
        return values;
    }

}

/*
 * Supplies the English text for the keys declared in LocalKeys as a ListResourceBundle. Each row
 * of values pairs a key's string with its text, and getContents hands that table to
 * ListResourceBundle, which builds its lookup map from it on first use. Texts starting with <html>
 * are rendered by Swing labels as HTML, so <br> breaks the line. Texts with {0}, such as
 * "Downloading {0} completed.", hold a slot for one argument.
 */
package com.zenlatix.ds.studio.myapps.projects.dialogs;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Implementing LocalKeys lets the table below name the key constants without qualification.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {
  /**
   * Each row is {key, text}. ListResourceBundle throws NullPointerException for a null key or text
   * when it loads the table, and a repeated key keeps its last row. In Java source \\ and \"
   * become a single backslash and a quote, so the invalid-character message shows \ / : ; * ? ' "
   * < > | ~.
   */
  public static final String[][] values = {
    { BUTTON_APPLY_TEXT.key, "Apply" },
    { BUTTON_APPLY_MNEMONIC.key, "A" },

    { ERROR_PROJECT_NAME_EMPTY.key, "Please enter a project name." },
    { ERROR_PROJECT_NAME_DUPLICATE.key, "This project name is already in use." },
    { ERROR_PROJECT_NAME_INVALID_CHAR.key, "The following characters cannot be used for a project name. \\ / : ; * ? ' \" < > | ~" },

    { PROPERTIES_TITLE.key, "Properties of {0}" },
    { TAB_GENERAL.key, "General" },
    { TAB_SHARING.key, "Sharing" },
    { GENERAL_DESCRIPTION.key, "Description:" },
    { GENERAL_LOCATION.key, "Location:" },
    { GENERAL_VERSION.key, "Version:" },
    { GENERAL_OWNER.key, "Owner:" },
    { GENERAL_CREATED.key, "Created:" },
    { GENERAL_MODIFIED.key, "Modified:" },
    { CHECKBOX_SHARING.key, "Share this project with other users" },
    { CHECKBOX_SHARING_MNEMONIC.key, "S" },
    { BORDER_TITLE_SHARING_SETTINGS.key, "Settings" },
    { LABEL_USER_GROUP_LIST.key, "List of users and groups" },
    { LABEL_USER_GROUP_LIST_MNEMONIC.key, "L" },
    { LABEL_SELECTED_USER_GROUP_PERMISSION.key, "Permissions for selected user or group" },
    { LABEL_SELECTED_USER_GROUP_PERMISSION_MNEMONIC.key, "P" },
    { CHECKBOX_READ.key, "Read" },
    { CHECKBOX_WRITE.key, "Write" },
    { CHECKBOX_DEPLOY.key, "Deploy" },
    { SHARING_ERROR_TITLE.key, "Error Occurred" },
    { SHARING_ERROR_MESSAGE.key, "Failed in changing project sharing settings." },

    { UPLOAD_CONF_TITLE.key, "Project Upload" },
    { UPLOAD_CONF_MESSAGE.key, "There already is a project with the same name \"{0}\".  How would you like to upload the project?" },
    { RADIO_OVERWRITE.key, "By overwriting the existing project." },
    { RADIO_OVERWRITE_MNEMONIC.key, "O" },
    { RADIO_NEWNAME.key, "By giving a new name to the  project you will upload." },
    { RADIO_NEWNAME_MNEMONIC.key, "N" },
    { LABEL_NEWNAME.key, "New project name:" },

    { SNAPSHOT_UPLOAD_CONF_MESSAGE.key, "Please specify how you would like to upload the project \"{0}\"." },
    { RADIO_COMMITTO.key, "Commit to an existing project." },
    { RADIO_COMMITTO_MNEMONIC.key, "C" },
    { RADIO_NEWPROJECT.key, "Upload as a new project." },
    { RADIO_NEWPROJECT_MNEMONIC.key, "N" },
    { LABEL_COMMITTO.key, "Commit to:" },
    { COMBOBOX_NO_EXISTING_PROJECT_AVAILABLE.key, "(No existing project found)" },

    { UNKNOWN_TYPE_DIR_ERROR_TITLE.key, "Invalid File Type" },
    { UNKNOWN_TYPE_DIR_ERROR_MSG.key, "<html>\"{0}\" cannot be uploaded as a project.<br>Please check if you try to upload a right directory.</html>" },

    { NEW_PROJECT_NAME_TITLE.key, "New Project Name" },
    { NEW_PROJECT_NAME_ENABLE_SHARE_MESSAGE.key, "<html>Project name \"{0}\" is already used for a shared project.<br>Please input a new name below.</html>" },
    { NEW_PROJECT_NAME_DISABLE_SHARE_MESSAGE.key, "<html>Project name \"{0}\" is already used for a non-shared project.<br>Please input a new name below.</html>" },

    { CANNOT_DELETE_PROJECT_TITLE.key, "Cannot Delete Project" },
    { CANNOT_DELETE_PROJECT_MESSAGE.key, "<html>You cannot delete project.<br>You need to be an owner of the project or to have root permissions.</html>" },
    { CANNOT_OPEN_PROJECT_TITLE.key, "Cannot Open Project" },
    { CANNOT_OPEN_PROJECT_MESSAGE.key, "<html>You cannot open this project.<br>Other user might have changed the permissions for this project.<br><br>Please refresh the project list of MyProjects by pressing F5.</html>" },

    { TITLE_DOWNLOAD_COMPLETED.key, "Download Completed" },
    { TITLE_UPLOAD_COMPLETED.key, "Upload Completed" },
    { MESSAGE_DOWNLOAD_COMPLETED.key, "Downloading {0} completed." },
    { MESSAGE_UPLOAD_COMPLETED.key, "Uploading the project completed." },
  };

  /**
   * ResourceBundle calls this to load its lookup map the first time a key is requested.
   */
  public Object[][] getContents() {
    // Returns the values table itself rather than a copy.
    return values;
  }
}

/*
 * Supplies the English text for My Projects as a ListResourceBundle: the values table pairs each
 * key string taken from a LocalKeys constant with its text, and getContents hands that table to
 * the bundle machinery. Entries cover icon image file names, window and menu labels, single-letter
 * mnemonics and accelerator letters, dialog titles, error and log messages, and download wizard
 * text. Several entries are patterns with a {0} placeholder that a caller fills in, such as the
 * project count in the status bar, whose singular and plural wordings sit under separate keys.
 * Lookups go by the key string, so a LocalKeys constant with no row here has no text in this
 * bundle.
 */
package com.zenlatix.ds.studio.myapps.projects;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Local strings for My Projects
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

	/**
	 * Properties file contents
	 */
	public static final String[][] values = {
		{MYPROJECTS_ICON.key, "MyProjects.png"},
        {MYPROJECTS_ICON_SMALL.key, "MyProjects_small.png"},
		{MYPROJECTS_TITLE.key, "My Projects"},
		{MYPROJECTS_ROOT_PATH.key, "/My Projects"},
		{DETAILS_TABLE_COLUMN_NAME.key, "Name"},
		{DETAILS_TABLE_COLUMN_OWNER.key, "Owner"},
		{DETAILS_TABLE_COLUMN_CREATED.key, "Created"},
		{DETAILS_TABLE_COLUMN_MODIFIED.key, "Modified"},
		{DETAILS_TABLE_COLUMN_SHARED.key, "Shared"},
		{PROGRESS_MONITOR_MESSAGE_UPLOAD.key, "The project is being uploaded now..."},
		{SHARED_DISPLAY_STRING.key, "Shared"},
		{MENU_FILE.key, "File"},
		{MENU_FILE_MNEMONIC.key, "F"},
		{MENU_FILE_OPEN.key, "Open..."},
		{MENU_FILE_OPEN_MNEMONIC.key, "O"},
		{MENU_FILE_NEW.key, "New"},
		{MENU_FILE_NEW_MNEMONIC.key, "W"},
		{MENU_FILE_NEW_DIRECTORY.key, "Directory"},
		{MENU_FILE_NEW_DIRECTORY_MNEMONIC.key, "D"},
		{MENU_FILE_NEW_DIRECTORY_LONG_DESCRIPTION.key, "Create new directory"},
		{MENU_FILE_NEW_PROJECT.key, "Create new project..."},
		{MENU_FILE_NEW_PROJECT_MNEMONIC.key, "P"},
		{MENU_FILE_NEW_PROJECT_LONG_DESCRIPTION.key, "Create new prject"},
		{MENU_FILE_DELETE.key, "Delete"},
		{MENU_FILE_DELETE_MNEMONIC.key, "D"},
		{MENU_FILE_RENAME.key, "Rename"},
		{MENU_FILE_RENAME_MNEMONIC.key, "M"},
		{MENU_FILE_SHARE.key, "Share..."},
		{MENU_FILE_SHARE_MNEMONIC.key, "S"},
		{MENU_FILE_SHARE_LONG_DESCRIPTION.key, "Share the selected project"},
		{MENU_FILE_LOCK.key, "Lock"},
		{MENU_FILE_LOCK_MNEMONIC.key, "L"},
		{MENU_FILE_UNLOCK.key, "Unlock"},
		{MENU_FILE_UNLOCK_MNEMONIC.key, "U"},
		{MENU_FILE_DOWNLOAD.key, "Download to local machine..."},
		{MENU_FILE_UPLOAD.key, "Upload from local machine..."},
		{MENU_FILE_PROPERTIES.key, "Properties..."},
		{MENU_FILE_PROPERTIES_MNEMONIC.key, "R"},
		{MENU_FILE_CLOSE.key, "Close"},
		{MENU_FILE_CLOSE_MNEMONIC.key, "C"},
		{MENU_EDIT.key, "Edit"},
		{MENU_EDIT_MNEMONIC.key, "E"},
		{MENU_EDIT_CUT.key, "Cut"},
		{MENU_EDIT_CUT_MNEMONIC.key, "T"},
		{MENU_EDIT_CUT_ACCELERATOR.key, "X"},
		{MENU_EDIT_COPY.key, "Copy"},
		{MENU_EDIT_COPY_MNEMONIC.key, "C"},
		{MENU_EDIT_COPY_ACCELERATOR.key, "C"},
		{MENU_EDIT_PASTE.key, "Paste"},
		{MENU_EDIT_PASTE_MNEMONIC.key, "P"},
		{MENU_EDIT_PASTE_ACCELERATOR.key, "V"},
		{MENU_EDIT_SELECTALL.key, "Select All"},
		{MENU_EDIT_SELECTALL_MNEMONIC.key, "A"},
		{MENU_EDIT_SELECTALL_ACCELERATOR.key, "A"},
		{MENU_VIEW.key, 			"View"},
		{MENU_VIEW_MNEMONIC.key,	"V"},
		{MENU_VIEW_LIST.key,		"List"},
		{MENU_VIEW_LIST_MNEMONIC.key,"L"},
		{MENU_VIEW_DETAILS.key,		"Details"},
		{MENU_VIEW_DETAILS_MNEMONIC.key,"D"},
		{MENU_VIEW_REFRESH.key,	"Refresh"},
		{MENU_VIEW_REFRESH_MNEMONIC.key,"R"},
		{MENU_TOOLS.key,"Tools"},
		{MENU_TOOLS_MNEMONIC.key,"T"},
		{MENU_TOOLS_SPECS.key,"Generate Specifications..."},
		{MENU_TOOLS_SPECS_MNEMONIC.key,"G"},
		{MENU_TOOLS_SPECS_LONG_DESCRIPTION.key,"Generate specifications of the selected project"},
		{MENU_TOOLS_VERSION.key,"Version Control..."},
		{MENU_TOOLS_VERSION_MNEMONIC.key,"V"},
		{POPUP_REFRESH.key,		"Refresh"},
		{POPUP_REFRESH_MNEMONIC.key,"E"},
		{HELP_TITLE.key, 			"What's My Projects?"},
		{FILE_DESCRIPTION_SYSTEM.key, "System Directory"},
		{FILE_DESCRIPTION_PROJECT.key, "Project"},
		{ERROR_DIALOG_TITLE.key,	"Error Occurred"},
		{ERROR_DIALOG_MESSAGE_GENERAL.key,	"Error occurred during operation."},
		{ERROR_DIALOG_MESSAGE_INIT.key,	"Failed in initializing My Projects."},
		{ERROR_DIALOG_MESSAGE_RENAME.key,	"Failed in renaming the project."},
		{ERROR_DIALOG_MESSAGE_REMOVE.key,	"Failed in removing the project."},
		{ERROR_DIALOG_MESSAGE_COPY.key,	"Failed in copying the project."},
		{ERROR_DIALOG_MESSAGE_MOVE.key,	"Failed in moving the project."},
		{ERROR_DIALOG_MESSAGE_PASTE.key,	"Failed in pasting the project."},
		{ERROR_DIALOG_MESSAGE_LOCK.key,	"Failed in locking the project."},
		{ERROR_DIALOG_MESSAGE_UNLOCK.key,	"Failed in unlocking the project."},
		{ERROR_DIALOG_MESSAGE_DOWNLOAD.key,	"Failed in downloading the project."},
		{ERROR_DIALOG_MESSAGE_UPLOAD.key,	"Failed in uploading the project."},
		{ERROR_DIALOG_MESSAGE_VERSION.key,	"Failed in retrieving project version information."},
		{ERROR_DIALOG_MESSAGE_PROPS.key,	"Failed in retrieving project properties."},
		{STATUSBAR_FILE_COUNT_0_OR_1.key,	"{0} project contained."},
		{STATUSBAR_FILE_COUNT_MORE_THAN_1.key,	"{0} projects contained."},
		{TITLE_PROJECT_DOWNLOAD_WIZARD.key,	"Project {0} Download"},
		{DOWNLOAD_VERSION_SELECTION_TITLE.key,	"Version Selection"},
		{DOWNLOAD_VERSION_SELECTION_DESC.key,	"Please specify a version of {0} you would like to download."},
		{DOWNLOAD_DIR_SELECTION_TITLE.key,	"Download Destination Selection"},
		{DOWNLOAD_DIR_SELECTION_DESC.key,	"Please select a directory which you would like to download {0} to."},
		{RADIO_ALL.key,	"Download project with all version infomation"},
		{RADIO_ALL_MNEMONIC.key,	"A"},
		{RADIO_SELECTED_VERSION.key,	"Download a specific version of the project"},
		{RADIO_SELECTED_VERSION_MNEMONIC.key,	"S"},
		{TABLE_COL_VERSION.key,"Version Name"},
		{TABLE_COL_MODIFIED.key,"Modified"},
		{TABLE_COL_MODIFIER.key,"Modifier"},
		{LABEL_DESC_DOWNLOAD_FINISH.key,	"Pressing [OK] button will start downloading."},
		{LOG_MSG_FILE_COPY_OUT_CLOSE_FAILED.key,	"Failed in closing OutputStream."},
		{LOG_MSG_FILE_COPY_IN_CLOSE_FAILED.key,	"Failed in closing InputStream."},
		{BROWSE_BUTTON_TEXT.key,	"Browse..."},
		{BROWSE_BUTTON_MNEMONIC.key,"R"},
	};

	/**
	 * @see java.util.ListResourceBundle#getContents()
	 */
	public Object[][] getContents() {
		// Returns the static table itself rather than a copy, so this bundle and any direct reader
		// of values share one array; ListResourceBundle builds its key-to-object lookup from these
		// rows, so each row must be a two-element {key, text} pair, and a null key or text makes
		// that loading fail.
		return values;
	}
}

/*
 * Supplies the explorer's English texts and icon file names as a ListResourceBundle. A static
 * table pairs each LocalKeys constant's key string with a value, and getContents hands that table
 * to the bundle machinery. When a value is read through this package's ResourceManager, an icon
 * value is used as an image file name loaded relative to that class, and a mnemonic value is
 * reduced to its first character.
 */
package com.zenlatix.ds.studio.fo.explorer;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Implementing LocalKeys brings its constants into scope, so the table can name keys such as
 * MENU_FILE without qualifying them. The key field of each constant supplies the string that the
 * bundle stores.
 */
public class LocalStrings extends ListResourceBundle implements
		LocalKeys, Serializable {

	/**
	 * Each row is a {key, value} pair. The rows are grouped by use: icon file names, menu and
	 * popup labels, single-letter mnemonics, accelerator letters for cut, copy, paste and select
	 * all, and dialog, progress-monitor and status bar texts. Messages containing {0} take one
	 * argument, such as a directory or file name or a count of files. The status bar text has one
	 * row worded for a single file and another worded for several files.
	 */
	public static final String[][] values = new String[][] {

			// ICON KEYS
			{ ICON_EXPLORER.key, "Explorer.png" },
			{ ICON_EXPLORER_SMALL.key, "Explorer_small.png" },

			// TITLE KEYS
			{ TITLE_EXPLORER.key, "Explorer" },

			// MENU KEYS
			{ MENU_FILE.key, "File" },
			{ MENU_FILE_MNEMONIC.key, "F" },
			{ MENU_FILE_OPEN.key, "Open" },
			{ MENU_FILE_OPEN_MNEMONIC.key, "O" },
			{ MENU_FILE_NEW.key, "New" },
			{ MENU_FILE_NEW_MNEMONIC.key, "W" },
			{ MENU_FILE_NEW_DIRECTORY.key, "Directory" },
			{ MENU_FILE_NEW_DIRECTORY_MNEMONIC.key, "D" },
			{ MENU_FILE_NEW_TEXT.key, "Text File" },
			{ MENU_FILE_NEW_XML.key, "XML File" },
			{ MENU_FILE_DELETE.key, "Delete" },
			{ MENU_FILE_DELETE_MNEMONIC.key, "D" },
			{ MENU_FILE_RENAME.key, "Rename" },
			{ MENU_FILE_RENAME_MNEMONIC.key, "M" },

			{ MENU_FILE_LOCK.key, "Lock" },
			{ MENU_FILE_LOCK_MNEMONIC.key, "L" },
			{ MENU_FILE_UNLOCK.key, "Unlock" },
			{ MENU_FILE_UNLOCK_MNEMONIC.key, "U" },

			{ MENU_FILE_DOWNLOAD.key, "Download to local machine..." },
			{ MENU_FILE_UPLOAD.key, "Upload from local machine..." },
			{ MENU_FILE_PROPERTIES.key, "Properties..." },
			{ MENU_FILE_PROPERTIES_MNEMONIC.key, "R" },
			{ MENU_FILE_CLOSE.key, "Close Explorer" },
			{ MENU_FILE_CLOSE_MNEMONIC.key, "C" },
			{ MENU_EDIT.key, "Edit" },
			{ MENU_EDIT_MNEMONIC.key, "E" },
			{ MENU_EDIT_CUT.key, "Cut" },
			{ MENU_EDIT_CUT_MNEMONIC.key, "T" },
			{ MENU_EDIT_CUT_ACCELERATOR.key, "X" },
			{ MENU_EDIT_COPY.key, "Copy" },
			{ MENU_EDIT_COPY_MNEMONIC.key, "C" },
			{ MENU_EDIT_COPY_ACCELERATOR.key, "C" },
			{ MENU_EDIT_PASTE.key, "Paste" },
			{ MENU_EDIT_PASTE_MNEMONIC.key, "P" },
			{ MENU_EDIT_PASTE_ACCELERATOR.key, "V" },
			{ MENU_EDIT_SELECTALL.key, "Select All" },
			{ MENU_EDIT_SELECTALL_MNEMONIC.key, "A" },
			{ MENU_EDIT_SELECTALL_ACCELERATOR.key, "A" },
			{ MENU_VIEW.key, "View" },
			{ MENU_VIEW_MNEMONIC.key, "V" },
			{ MENU_VIEW_LIST.key, "List" },
			{ MENU_VIEW_LIST_MNEMONIC.key, "L" },
			{ MENU_VIEW_DETAILS.key, "Details" },
			{ MENU_VIEW_DETAILS_MNEMONIC.key, "D" },
			{ MENU_VIEW_REFRESH.key, "Refresh" },
			{ MENU_VIEW_REFRESH_MNEMONIC.key, "R" },

			{ MENU_TOOLS.key, "Tools" },
			{ MENU_TOOLS_MNEMONIC.key, "T" },

			{ MENU_TOOLS_MOUNT.key, "Mount Setting..." },
			{ MENU_TOOLS_MOUNT_MNEMONIC.key, "M" },

			// POPUP KEYS
			{ POPUP_REFRESH.key, "Refresh" },
			{ POPUP_REFRESH_MNEMONIC.key, "E" },

			// DIALOG KEYS
			{ REMOVE_DIRECTORY_CONF_DIALOG_TITLE.key,
					"Directory Removal Confirmation" },
			{
					REMOVE_DIRECTORY_CONF_DIALOG_MESSAGE.key,
					"Are you sure you want to remove directory \"{0}\" and all the files it contains?" },
			{ REMOVE_SELECTEDFILES_CONF_DIALOG_TITLE.key,
					"File Removal Confirmation" },
			{
					REMOVE_SELECTEDFILES_CONF_DIALOG_MESSAGE_SINGLE.key,
					"Are you sure you want to remove \"{0}\"?" },
			{
					REMOVE_SELECTEDFILES_CONF_DIALOG_MESSAGE_MULTIPLE.key,
					"Are you sure you want to remove these {0} files?" },
			{ MOVE_CONF_DIALOG_TITLE.key, "File Overwrite Confirmation" },
			{
					MOVE_CONF_DIALOG_MESSAGE.key,
					"This directory already has \"{0}\".  Do you want to overwrite it?" },
			{ MOVE_CONF_DIALOG_BUTTON_ALL.key, "Overwrite All" },
			{ MOVE_CONF_DIALOG_BUTTON_YES_MNEMONIC.key, "Y" },
			{ MOVE_CONF_DIALOG_BUTTON_NO_MNEMONIC.key, "N" },

			{ ERROR_DIALOG_TITLE.key, "Error Occurred" },
			{ ERROR_DIALOG_MESSAGE_GENERAL.key, "Error occurred during operation." },
			{ ERROR_DIALOG_MESSAGE_RENAME.key, "Failed in renaming the file." },
			{ ERROR_DIALOG_MESSAGE_REMOVE.key, "Failed in removing the file." },
			{ ERROR_DIALOG_MESSAGE_COPY.key, "Failed in copying the file." },
			{ ERROR_DIALOG_MESSAGE_MOVE.key, "Failed in moving the file." },
			{ ERROR_DIALOG_MESSAGE_PASTE.key, "Failed in pasting the file." },
			{ ERROR_DIALOG_MESSAGE_LOCK.key, "Failed in locking the file." },
			{ ERROR_DIALOG_MESSAGE_UNLOCK.key, "Failed in unlocking the file." },
			{ ERROR_DIALOG_MESSAGE_DOWNLOAD.key, "Failed in downloading the file." },
			{ ERROR_DIALOG_MESSAGE_UPLOAD.key, "Failed in uploading the file." },
			{ PROGRESS_MONITOR_TITLE.key, "File Operation In Progress" },
			{ PROGRESS_MONITOR_MESSAGE_COPY.key,
					"The file is being copied now..." },
			{ PROGRESS_MONITOR_MESSAGE_MOVE.key,
					"The file is being moved now..." },
			{ PROGRESS_MONITOR_MESSAGE_REMOVE.key,
					"The file is being removed now..." },
			{ PROGRESS_MONITOR_MESSAGE_DOWNLOAD.key,
					"The file is being downloaded now..." },
			{ PROGRESS_MONITOR_MESSAGE_UPLOAD.key,
					"The file is being uploaded now..." },

			{ STATUSBAR_FILE_COUNT_0_OR_1.key, "{0} file contained." },
			{ STATUSBAR_FILE_COUNT_MORE_THAN_1.key, "{0} files contained." } };

	/**
	 * ListResourceBundle calls this to build its key lookup, so every row must hold exactly two
	 * elements with a String key first. The shared static array is returned as is rather than
	 * rebuilt on each call.
	 */
	@Override
	public Object[][] getContents() {
		return values;
	}

}

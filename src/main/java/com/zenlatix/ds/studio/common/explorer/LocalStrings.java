/*
 * Supplies the explorer's default English UI text as a ListResourceBundle, pairing each key string
 * from the LocalKeys constants with its label, tooltip, column heading, dialog message, progress
 * text or default file name. Lookups reach it through Res and ResourceManager. Rows containing {0}
 * or {1} are meant for the getString overloads that take arguments.
 */
package com.zenlatix.ds.studio.common.explorer;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Key constants come from LocalKeys, so each row's first cell is written as the constant's key
 * field, not as a literal.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {
	
	/**
	 * ListResourceBundle builds its lookup from this array, so a key missing here cannot be found
	 * in this bundle. The returned array is the shared static one.
	 */
	public Object[][] getContents() {
		return values;
	}
	
	/**
	 * Each row is {key, text}. Mnemonic rows hold one character because
	 * ResourceManager.getMnemonic reads only charAt(0), so "I" yields 'I'. In the
	 * invalid-character message the Java escape "\\" shows as a single backslash. The
	 * single-removal message wraps {0} in literal quotes, so an argument of a.txt reads "a.txt".
	 * NEW_FILE_NEXT takes a number as {0} and an extension as {1}.
	 */
	public static final String[][] values = {
		{LOOKIN_LABEL_TEXT_CHOOSER.key, "Look in"},
		{LOOKIN_LABEL_MNEMONIC_CHOOSER.key, "I"},
		{LOOKIN_LABEL_TEXT_EXPLORER.key, "Directory"},
		{LOOKIN_LABEL_MNEMONIC_EXPLORER.key, "D"},
		
		{UPDIRECTORY_BUTTON_TOOLTIP.key, "Up One Level"},
		{NEWDIRECTORY_BUTTON_TOOLTIP.key, "Create New Directory"},
		{LISTVIEW_BUTTON_TOOLTIP.key, "List"},
		{DETAILSVIEW_BUTTON_TOOLTIP.key, "Details"},
		
		{DETAILS_TABLE_COLUMN_NAME.key, "Name"},
		{DETAILS_TABLE_COLUMN_LOCK.key, "Lock"},
		{DETAILS_TABLE_COLUMN_SIZE.key, "Size"},
		{DETAILS_TABLE_COLUMN_TYPE.key, "Type"},
		{DETAILS_TABLE_COLUMN_DATE.key, "Modified"},
		{DETAILS_TABLE_COLUMN_MODE.key, "Mode"},
		
		{DIALOG_ERROR_TITLE.key, "Exception Occurred"},
		{DIALOG_ERROR_MSG_GENERAL.key, "Exception occurred during operation."},
		{DIALOG_ERROR_MSG_RENAME.key, "Failed in renaming the file."},
		
		{REMOVE_SELECTEDFILES_CONF_DIALOG_TITLE.key, "File Removal Confirmation"},
		{REMOVE_SELECTEDFILES_CONF_DIALOG_MESSAGE_SINGLE.key, "Are you sure you want to remove \"{0}\"?"},
		{REMOVE_SELECTEDFILES_CONF_DIALOG_MESSAGE_MULTIPLE.key, "Are you sure you want to remove these {0} files?"},
		
		{ERROR_DIALOG_TITLE.key, "Error Occurred"},
		{ERROR_DIALOG_MESSAGE_GENERAL.key, "Error occurred during operation."},
		{ERROR_DIALOG_MESSAGE_CD_PROHIBITED.key, "You are not authorised to view this directory."},
		{ERROR_DIALOG_MESSAGE_RENAME.key, "Failed in renaming the file."},
		{ERROR_DIALOG_MESSAGE_RENAME_INVALID_CHAR.key, "The following characters cannot be used.  \\ / : ; * ? ' \" < > | ~"},
		{ERROR_DIALOG_MESSAGE_GET_FILE.key, "Failed in obtaining a file."},
		{ERROR_DIALOG_MESSAGE_GET_FILES.key, "Failed in obtaining a file list."},
		{ERROR_DIALOG_MESSAGE_NEW_DIR.key, "Failed in creating a new directory."},
		{ERROR_DIALOG_MESSAGE_REMOVE.key, "Failed in removing the file."},
		{ERROR_DIALOG_MESSAGE_REMOVE_PROHIBITED.key, "You are not authorised to remove the file {0}."},
		{ERROR_DIALOG_MESSAGE_REMOVE_LOCKED.key, "File {0} is locked by user {1}. Locked file cannot be removed."},
		{ERROR_DIALOG_MESSAGE_COPY.key, "Failed in copying the file."},
		{ERROR_DIALOG_MESSAGE_MOVE.key, "Failed in moving the file."},
		{ERROR_DIALOG_MESSAGE_PASTE.key, "Failed in pasting the file."},
		{ERROR_DIALOG_MESSAGE_LOCK.key, "Failed in locking the file."},
		{ERROR_DIALOG_MESSAGE_ALREADY_LOCKED.key, "File {0} is already locked by user {1}."},
		{ERROR_DIALOG_MESSAGE_UNLOCK.key, "Failed in unlocking the file."},
		{ERROR_DIALOG_MESSAGE_DOWNLOAD.key, "Failed in downloading the file."},
		{ERROR_DIALOG_MESSAGE_UPLOAD.key, "Failed in uploading the file."},
		{ERROR_DIALOG_MESSAGE_COPY_INVALID_DEST_FILE.key, "Cannot copy {0}.  The destination directory is the same as the source directory."},
		{ERROR_DIALOG_MESSAGE_LOCK_NOT_SUPPORTED.key, "Locking files is not supported with no repository database running."},
		{ERROR_DIALOG_MESSAGE_MOVE_INVALID_DEST_FILE.key, "Cannot move {0}.  The destination directory is the same as the source directory."},
		
		{PROGRESS_MONITOR_MESSAGE_COPY.key, "The file is being copied now..."},
		{PROGRESS_MONITOR_MESSAGE_MOVE.key, "The file is being moved now..."},
		{PROGRESS_MONITOR_MESSAGE_REMOVE.key, "The file is being removed now..."},
		{PROGRESS_MONITOR_MESSAGE_DOWNLOAD.key, "The file is being downloaded now..."},
		{PROGRESS_MONITOR_MESSAGE_UPLOAD.key, "The file is being uploaded now..."},
		
		{NEW_DIRECTORY.key, "NewDirectory"},
		{NEW_DIRECTORY_NEXT.key, "NewDirectory({0})"},
		{NEW_FILE.key, "NewFile.{0}"},
		{NEW_FILE_NEXT.key, "NewFile({0}).{1}"},
		{COPIED_FILE.key, "Copied_"},
		{COPIED_FILE_NEXT.key, "Copied({0})_"},
	};
}

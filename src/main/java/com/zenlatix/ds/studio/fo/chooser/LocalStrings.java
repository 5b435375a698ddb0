/*
 * Supplies the default English text and icon file names for the file chooser as a list resource
 * bundle. Each row pairs the key string of a ResourceKey constant inherited from LocalKeys with
 * its value. getContents hands the whole table to ListResourceBundle, which answers lookups from
 * it.
 */
package com.zenlatix.ds.studio.fo.chooser;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Implementing LocalKeys lets the table name the key constants without qualifying them.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys,
		Serializable {
	public LocalStrings() {
	}

	/**
	 * Mnemonic values are single letters because ResourceManager.getMnemonic keeps only the first
	 * character and throws on an empty value. Icon values are file names that
	 * ResourceManager.getImage loads beside its own class. Values with {0} carry a placeholder for
	 * one argument. Values starting with <html> are rendered by Swing as HTML, so <br> splits a
	 * button label over two lines.
	 */
	public static final String[][] values = {
			{ ICON_DIRECTORY_BIG.key, "DirectoryBig.png" },
			{ ICON_DIRECTORIES.key, "Directories.png" },
			{ OPEN_BUTTON_TEXT.key, "Open" },
			{ SAVE_BUTTON_TEXT.key, "Save" },
			{ OPEN_DIALOG_TITLE_TEXT.key, "Open" },
			{ SAVE_DIALOG_TITLE_TEXT.key, "Save As" },
			{ OPEN_BUTTON_MNEMONIC.key, "O" },
			{ SAVE_BUTTON_MNEMONIC.key, "S" },
			{ BROWSE_BUTTON_TEXT.key, "Browse..." },
			{ BROWSE_BUTTON_MNEMONIC.key, "B" },
			{ LOOKIN_LABEL_TEXT.key, "Look in" },
			{ LOOKIN_LABEL_MNEMONIC.key, "L" },
			{ UPDIRECTORY_BUTTON_TOOLTIP.key, "Up One Level" },
			{ NEWDIRECTORY_BUTTON_TOOLTIP.key, "Create New Directory" },
			{ LISTVIEW_BUTTON_TOOLTIP.key, "List" },
			{ DETAILSVIEW_BUTTON_TOOLTIP.key, "Details" },
			{ FILENAME_LABEL_TEXT.key, "File name" },
			{ FILENAME_LABEL_MNEMONIC.key, "F" },
			{ FILETYPE_LABEL_TEXT.key, "File of type" },
			{ FILETYPE_LABEL_MNEMONIC.key, "T" },
			{ CHARSET_LABEL_TEXT.key, "Character set" },
			{ CHARSET_LABEL_MNEMONIC.key, "C" },
			{ CANCEL_BUTTON_TEXT.key, "Cancel" },
			
			{DETAILS_TABLE_COLUMN_NAME.key,"Name"},
			{DETAILS_TABLE_COLUMN_SIZE.key,"Size"},
			{DETAILS_TABLE_COLUMN_TYPE.key,"Type"},
			{DETAILS_TABLE_COLUMN_DATE.key,"Modified"},
			{DETAILS_TABLE_COLUMN_MODE.key,"Mode"},
			
			{FILTER_ALL_DESCRIPTION.key,"All Files"},
			{FILTER_TEXT_DESCRIPTION.key,"Text Files (*.txt/*.text/*.log/*.properties)"},
			{FILTER_CSV_DESCRIPTION.key,"CSV Files (*.csv)"},
			{FILTER_XML_DESCRIPTION.key,"XML Files (*.xml/*.xsl/*.xsd/*.wsdl)"},
			{DEFAULT_PREVIEWER_LABEL.key,"XML Preview"},
			
			{ SHORTCUT_BUTTON_TEXT_LOCAL.key, "<html><center>Server Local<br>File System</center></html>"},
			{ SHORTCUT_BUTTON_TEXT_DS.key, "<html><center>{0}<br>File System</center></html>"},
			
			{ ACTION_OPEN_MOUNT_MANAGER.key, "Open mount settings..." },
			{ ACTION_OPEN_MOUNT_MANAGER_MNEMONIC.key, "M" },
			
			{ DIALOG_ERROR_TITLE.key, "Error Occurred" },
			{ DIALOG_ERROR_MSG_GENERAL.key, "Error occurred during operation." },
			{ DIALOG_ERROR_MSG_INIT.key, "Failed in initializing." },
			{ DIALOG_ERROR_MSG_RENAME.key, "Failed in renaming the file." },
			
			{ DIALOG_FILE_NOT_EXISTS_TITLE.key, "Open" },
			{ DIALOG_FILE_NOT_EXISTS_MSG.key, "The file \"{0}\" does not exist." },
			
			{ DIALOG_OVERWRITE_CONF_TITLE.key, "Save As" },
			{ DIALOG_OVERWRITE_CONF_MSG.key, "The file \"{0}\" already exists. Are you sure you want to overwrite it?" },
			
			{ DIR_CHOOSER_TITLE.key, "Choose Directory" },
			{ DIR_CHOOSER_BANNER_TITLE.key, "Choose Directory" },
			{ DIR_CHOOSER_BANNER_MESSAGE.key, "Select a directory from the list below, then click [OK]." },
			{ DIR_CHOOSER_INIT_ERROR.key, "Error occurred during initialization." },
	};

	/**
	 * Returns the shared table itself, not a copy; ListResourceBundle reads it into its lookup map
	 * on first use.
	 */
	public Object[][] getContents() {
		return values;
	}
}

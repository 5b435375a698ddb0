/*
 * Declares the resource keys for the MyApps file dialog and panes; each key wraps the dotted
 * string that LocalStrings maps to its English text. As interface fields they are implicitly
 * public, static and final, and classes that implement the interface can name them without
 * qualification.
 */
package com.zenlatix.ds.studio.myapps;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * <code>LocalKeys</code> 클래스.
 * 
 */
interface LocalKeys {
	
    /**
     * Button and dialog title texts; in LocalStrings, Open serves as both the open button text and
     * the open dialog title.
     */
    ResourceKey OPEN_BUTTON_TEXT 								= new ResourceKey("open.button.text");
    ResourceKey SAVE_BUTTON_TEXT 								= new ResourceKey("save.button.text");
    ResourceKey OPEN_DIALOG_TITLE_TEXT 							= new ResourceKey("open.dialog.title.text");
    ResourceKey SAVE_DIALOG_TITLE_TEXT							= new ResourceKey("save.dialog.title.text");
    /**
     * Each mnemonic key maps to a single letter, such as O for the open button.
     */
    ResourceKey OPEN_BUTTON_MNEMONIC 							= new ResourceKey("open.button.mnemonic");
    ResourceKey SAVE_BUTTON_MNEMONIC							= new ResourceKey("save.button.mnemonic");
    ResourceKey LOOKIN_LABEL_TEXT 								= new ResourceKey("lookin.label.text");
    ResourceKey LOOKIN_LABEL_MNEMONIC							= new ResourceKey("lookin.label.mnemonic");
    ResourceKey UPDIRECTORY_BUTTON_TOOLTIP 						= new ResourceKey("updirectory.button.tooltip");
    ResourceKey NEWDIRECTORY_BUTTON_TOOLTIP 					= new ResourceKey("newdirectory.button.tooltip");
    ResourceKey LISTVIEW_BUTTON_TOOLTIP 						= new ResourceKey("listview.button.tooltip");
    ResourceKey DETAILSVIEW_BUTTON_TOOLTIP 						= new ResourceKey("detailsview.button.tooltip");
    ResourceKey FILENAME_LABEL_TEXT 							= new ResourceKey("filename.label.text");
    ResourceKey FILENAME_LABEL_MNEMONIC 						= new ResourceKey("filename.label.mnemonic");
    ResourceKey FILETYPE_LABEL_TEXT 							= new ResourceKey("filetype.label.text");
    ResourceKey FILETYPE_LABEL_MNEMONIC 						= new ResourceKey("filetype.label.mnemonic");
    ResourceKey CANCEL_BUTTON_TEXT 								= new ResourceKey("cancel.button.text");
    /**
     * Column headers for the details table; in LocalStrings, the DATE column's text reads
     * Modified.
     */
    ResourceKey DETAILS_TABLE_COLUMN_NAME 						= new ResourceKey("details.table.column.name");
    ResourceKey DETAILS_TABLE_COLUMN_LOCK 						= new ResourceKey("details.table.column.lock");
    ResourceKey DETAILS_TABLE_COLUMN_SIZE 						= new ResourceKey("details.table.column.size");
    ResourceKey DETAILS_TABLE_COLUMN_TYPE 						= new ResourceKey("details.table.column.type");
    ResourceKey DETAILS_TABLE_COLUMN_DATE 						= new ResourceKey("details.table.column.date");
    ResourceKey DETAILS_TABLE_COLUMN_MODE 						= new ResourceKey("details.table.column.mode");
    /**
     * The text for TASK_PANE_TITLE carries a {0} placeholder that is filled in when the text is
     * formatted.
     */
    ResourceKey TASK_PANE_TITLE 								= new ResourceKey("task.pane.title");
    ResourceKey DETAILS_PANE_TITLE 								= new ResourceKey("details.pane.title");
    ResourceKey DETAILS_PANE_MODIFIED 						    = new ResourceKey("details.pane.modified");
    ResourceKey HELP_PANE_TITLE 							    = new ResourceKey("help.pane.title");
    /**
     * Name templates come in pairs: a plain form and a _NEXT form with one more placeholder, for
     * example NewDirectory and NewDirectory({0}). NEW_FILE already has one placeholder, so its
     * _NEXT form has two.
     */
    ResourceKey NEW_DIRECTORY							        = new ResourceKey("new.directory");
    ResourceKey NEW_DIRECTORY_NEXT						        = new ResourceKey("new.directory.next");
    ResourceKey NEW_FILE							            = new ResourceKey("new.file");
    ResourceKey NEW_FILE_NEXT						            = new ResourceKey("new.file.next");
    ResourceKey COPIED_FILE							            = new ResourceKey("copied.file");
    ResourceKey COPIED_FILE_NEXT						        = new ResourceKey("copied.file.next");
    /**
     * Texts for the error dialog: a title, a general message and a message for a failed rename.
     */
    ResourceKey DIALOG_ERROR_TITLE                              = new ResourceKey("dialog.error.title");
    ResourceKey DIALOG_ERROR_MSG_GENERAL                        = new ResourceKey("dialog.error.msg.general");
    ResourceKey DIALOG_ERROR_MSG_RENAME                         = new ResourceKey("dialog.error.msg.rename");
}

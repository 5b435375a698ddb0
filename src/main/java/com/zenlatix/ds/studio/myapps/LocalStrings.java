/*
 * Supplies the English texts for the LocalKeys constants as a ListResourceBundle; implementing
 * LocalKeys lets the table name the keys directly.
 */
package com.zenlatix.ds.studio.myapps;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * <code>LocalStrings</code> 클래스.
 * 
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

    /**
     * Each row pairs a key's string with its text. Placeholders such as {0} and {1} stay literal
     * here and are filled in by whatever code formats the text.
     */
    public static final String[][] values = new String[][] {
            
    {OPEN_BUTTON_TEXT.key, "Open"},  
    {SAVE_BUTTON_TEXT.key, "Save"},
    {OPEN_DIALOG_TITLE_TEXT.key, "Open"},
    {SAVE_DIALOG_TITLE_TEXT.key, "Save As"},
    {OPEN_BUTTON_MNEMONIC.key, "O"},  
    {SAVE_BUTTON_MNEMONIC.key,  "S"},
    {LOOKIN_LABEL_TEXT.key, "Look in"},
    {LOOKIN_LABEL_MNEMONIC.key, "I"},
    {UPDIRECTORY_BUTTON_TOOLTIP.key, "Up One Level"},
    {NEWDIRECTORY_BUTTON_TOOLTIP.key, "Create New Directory"},
    {LISTVIEW_BUTTON_TOOLTIP.key, "List"},
    {DETAILSVIEW_BUTTON_TOOLTIP.key, "Details"},
    {FILENAME_LABEL_TEXT.key, "File name"},
    {FILENAME_LABEL_MNEMONIC.key, "N"},
    {FILETYPE_LABEL_TEXT.key, "File of type"},
    {FILETYPE_LABEL_MNEMONIC.key, "T"},
    {CANCEL_BUTTON_TEXT.key, "Cancel"},
    {DETAILS_TABLE_COLUMN_NAME.key, "Name"},
    {DETAILS_TABLE_COLUMN_LOCK.key, "Lock"},
    {DETAILS_TABLE_COLUMN_SIZE.key, "Size"},
    {DETAILS_TABLE_COLUMN_TYPE.key, "Type"},
    {DETAILS_TABLE_COLUMN_DATE.key, "Modified"},
    {DETAILS_TABLE_COLUMN_MODE.key, "Mode"},
    {TASK_PANE_TITLE.key, "{0} Task"},
    {DETAILS_PANE_TITLE.key, "Details"},
    {DETAILS_PANE_MODIFIED.key, "Modified: "},
    {HELP_PANE_TITLE.key, "Help"},
    {NEW_DIRECTORY.key, "NewDirectory"},
    {NEW_DIRECTORY_NEXT.key, "NewDirectory({0})"},
    {NEW_FILE.key, "NewFile.{0}"},
    {NEW_FILE_NEXT.key, "NewFile({0}).{1}"},
    {COPIED_FILE.key, "Copied_"},
    {COPIED_FILE_NEXT.key, "Copied({0})_"},
    {DIALOG_ERROR_TITLE.key, "Exception Occurred"},
    {DIALOG_ERROR_MSG_GENERAL.key, "Exception occurred during operation."},        
    {DIALOG_ERROR_MSG_RENAME.key, "Failed in renaming the file."},        
    };
    
    
    /**
     * Returns the same static table on every call; ListResourceBundle reads it to build its key
     * lookup.
     */
    @Override
    public Object[][] getContents() {
        return values;
    }

}

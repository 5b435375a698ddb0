/*
 * Supplies the text editor's English UI strings as a list resource bundle keyed by the LocalKeys
 * constants: icon file names, window titles, menu labels with their mnemonic and accelerator
 * letters, dialog and error messages, per-platform default character sets and a read-only label.
 * getContents hands the static values table to ListResourceBundle, which builds its key lookup
 * from it. Some messages carry {0} and {1} placeholders that callers fill through
 * ResourceManager.getString with parameters.
 */
package com.zenlatix.ds.studio.fo.editor;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Implementing LocalKeys brings constants such as MENU_FILE into scope, and each constant's key
 * field gives the string key used in the table.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

	/**
	 * Returns the shared static array itself; ListResourceBundle reads it on first lookup and
	 * keeps its own map from it.
	 */
	@Override
	public Object[][] getContents() {
		return values;
	}

	/**
	 * Each row is a {key, value} pair. Mnemonic rows are read only by their first character. The
	 * oversized-file message puts the platform line separator in twice around an empty string, so
	 * a blank line comes before the closing question; {0} is the file size and {1} the readable
	 * limit. Every platform charset row maps to US-ASCII.
	 */
	public static final String[][] values = {
			{ ICON_TEXTEDITOR.key, "TextEditor.png" },
			{ ICON_TEXTEDITOR_SMALL.key, "TextEditor_small.png" },
			{ TITLE_TEXTEDITOR.key, "{0} TextEditor" },
			{ TITLE_UNTITLED.key, "Untitled" },
			{ TITLE_PREFIX.key, " - {0} TextEditor" },

			{ MENU_FILE.key, "File" },
			{ MENU_FILE_MNEMONIC.key, "F" },
			{ MENU_FILE_NEW.key, "New" },
			{ MENU_FILE_NEW_MNEMONIC.key, "N" },
			{ MENU_FILE_NEW_ACCELERATOR.key, "N" },
			{ MENU_FILE_OPEN.key, "Open..." },
			{ MENU_FILE_OPEN_MNEMONIC.key, "O" },
			{ MENU_FILE_OPEN_ACCELERATOR.key, "O" },
			{ MENU_FILE_SAVE.key, "Save" },
			{ MENU_FILE_SAVE_MNEMONIC.key, "S" },
			{ MENU_FILE_SAVE_ACCELERATOR.key, "S" },
			{ MENU_FILE_SAVE_AS.key, "Save As..." },
			{ MENU_FILE_SAVE_AS_MNEMONIC.key, "A" },
			{ MENU_FILE_RELOAD.key, "Reload the file" },
			{ MENU_FILE_RELOAD_MNEMONIC.key, "R" },
			{ MENU_FILE_EXIT.key, "Exit" },
			{ MENU_FILE_EXIT_MNEMONIC.key, "X" },

			{ MENU_EDIT.key, "Edit" },
			{ MENU_EDIT_MNEMONIC.key, "E" },
			{ MENU_EDIT_UNDO.key, "Undo" },
			{ MENU_EDIT_UNDO_MNEMONIC.key, "U" },
			{ MENU_EDIT_UNDO_ACCELERATOR.key, "Z" },
			{ MENU_EDIT_REDO.key, "Redo" },
			{ MENU_EDIT_REDO_MNEMONIC.key, "R" },
			{ MENU_EDIT_REDO_ACCELERATOR.key, "Y" },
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
			{ MENU_VIEW_CHARSET.key, "Change Character Set" },
			{ MENU_VIEW_CHARSET_MNEMONIC.key, "C" },

			{ DIALOG_CHANGE_SAVE_CONF_TITLE.key, "Save" },
			{ DIALOG_CHANGE_SAVE_CONF_MESSAGE.key, "The contents of file \"{0}\" are editted.  Do you want to save the change now?" },
			{ DIALOG_OPEN_OVERSIZED_FILE_CONF_TITLE.key, "Open File" },
			{ DIALOG_OPEN_OVERSIZED_FILE_CONF_MESSAGE.key, "You are about to open a large file ({0} bytes).  You will be able to view this file up to {1} bytes (read only) by clicking [Yes]. "
					+ System.getProperty("line.separator", "\n")
					+ ""
					+ System.getProperty("line.separator", "\n")
					+ "Are you sure you want to open this file?" },
			{ ERROR_READ_TITLE.key, "Read Error" },
			{ ERROR_READ_MESSAGE.key, "Failed in reading the file \"{0}\"." },
			{ ERROR_WRITE_TITLE.key, "Write Error" },
			{ ERROR_WRITE_MESSAGE.key, "Failed in writing the file \"{0}\"." },

			{ CHARSET_DEFAULT.key, "US-ASCII" },
			{ CHARSET_AIX_DEFAULT.key,
					"US-ASCII" },
			{ CHARSET_HPUX_DEFAULT.key,
					"US-ASCII" },
			{ CHARSET_HP_UX_DEFAULT.key,
					"US-ASCII" },
			{ CHARSET_LINUX_DEFAULT.key,
					"US-ASCII" },
			{ CHARSET_SOLARIS_DEFAULT.key,
					"US-ASCII" },
			{ CHARSET_SUNOS_DEFAULT.key,
					"US-ASCII" },
			{ CHARSET_WINDOWS_DEFAULT.key,
					"US-ASCII" },

			{ LABEL_READ_ONLY.key, "Read Only" },

	};

}

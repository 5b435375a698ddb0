/*
 * Supplies the English text for each key in LocalKeys as a ListResourceBundle, a two-column table
 * of key string and message. Implementing LocalKeys lets the table refer to the key constants
 * without qualification.
 */
package com.zenlatix.ds.studio.pe.editor;

import java.io.Serializable;
import java.util.ListResourceBundle;

/** 
 * Message bundle.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {
	
	/** 
	 * @see java.util.ListResourceBundle#getContents()
	 */
	public Object[][] getContents() {
		// Returns the shared values array itself rather than a copy.
		return values;
	}
	
	/**
	 * Each row is a pair of key and text, and a key with no row here is absent from the bundle.
	 */
	public static final String[][] values = {
		{ FILESELECTIONACTIONFIELDEDITOR_4.key, "Error in executing action." },
		{ FILESELECTIONACTIONFIELDEDITOR_5.key, "Failed to execute action." },
		{ DATASPIDERFILEFIELDEDITOR_1.key, "Browse..." },
		{ ACTION_TITLE_ERROR.key, "Action failed" },
		{ ACTION_MESSAGE_ERROR.key, "Action failed." },
		{ DIALOG_TITLE_COL_NAME_ERROR.key, "Error" },
		{ DIALOG_MSG_DB_CONN_ERROR.key, "Failed in retrieving column name." },
		{ DIALOG_TITLE_SERVER_CONN_ERROR.key, "Connection Error" },
		{ DIALOG_MSG_SERVER_CONN_ERROR.key, "Failed in connecting to the server." },
		{ DIALOG_TITLE_FILECHOOSER_ERROR.key, "FileChooser Error" },
		{ DIALOG_MSG_FILECHOOSER_ERROR.key, "Could not open a FileChooser." },
		{ DIALOG_TITLE_WIZARD_ERROR.key, "Wizard Error" },
		{ DIALOG_MSG_FIXED_LENGTH_WIZARD_ERROR.key, "Could not open a FixedLength wizard." },
		{ EXCEPTION_PROPERTY_UPDATE.key, "Property Update" }
	};
}

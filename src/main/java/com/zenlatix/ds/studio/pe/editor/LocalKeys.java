/*
 * Declares this package's resource keys as constants, each wrapping the literal lookup string.
 * LocalStrings implements this interface so its table can name these constants directly and pair
 * each one with English text. Adding a key here therefore also needs a matching row there.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {
	ResourceKey FILESELECTIONACTIONFIELDEDITOR_4 = new ResourceKey("FileSelectionActionFieldEditor.4");
	ResourceKey FILESELECTIONACTIONFIELDEDITOR_5 = new ResourceKey("FileSelectionActionFieldEditor.5");
	ResourceKey DATASPIDERFILEFIELDEDITOR_1 = new ResourceKey(
			"DataSpiderFileFieldEditor.1");
	ResourceKey ACTION_TITLE_ERROR = new ResourceKey("action.title.error");
	ResourceKey ACTION_MESSAGE_ERROR = new ResourceKey("action.message.error");
	ResourceKey DIALOG_TITLE_COL_NAME_ERROR = new ResourceKey("dialog.title.col.name.error");
	ResourceKey DIALOG_MSG_DB_CONN_ERROR = new ResourceKey("dialog.msg.db.conn.error");
	ResourceKey DIALOG_TITLE_SERVER_CONN_ERROR = new ResourceKey("dialog.title.server.conn.error");
	ResourceKey DIALOG_MSG_SERVER_CONN_ERROR = new ResourceKey("dialog.msg.server.conn.error");
	ResourceKey DIALOG_TITLE_FILECHOOSER_ERROR = new ResourceKey("dialog.title.filechooser.error");
	ResourceKey DIALOG_MSG_FILECHOOSER_ERROR = new ResourceKey("dialog.msg.filechooser.error");
	ResourceKey DIALOG_TITLE_WIZARD_ERROR = new ResourceKey("dialog.title.wizard.error");
	ResourceKey DIALOG_MSG_FIXED_LENGTH_WIZARD_ERROR = new ResourceKey("dialog.msg.fixed.length.wizard.error");
	ResourceKey EXCEPTION_PROPERTY_UPDATE = new ResourceKey("exception.property.update");
}

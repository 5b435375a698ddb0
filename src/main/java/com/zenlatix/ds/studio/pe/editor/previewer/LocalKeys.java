/*
 * Declares the resource keys for this package's messages as implicitly public static final
 * ResourceKey constants. Res and LocalStrings implement the interface so they can name the keys
 * without qualification. Each constant wraps the exact string that LocalStrings pairs with English
 * text and that Res passes to its lookup, so a key string changed here must be matched in the
 * bundle entries.
 */
package com.zenlatix.ds.studio.pe.editor.previewer;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {
	
	ResourceKey TABLE_NAME_TITLE = new ResourceKey("TABLE.NAME.TITLE");
	
	ResourceKey TABLE_SELECT_TITLE = new ResourceKey("TABLE.SELECT.TITLE");		
	
	ResourceKey TABLE_STRUCTURE_TITLE = new ResourceKey("TABLE.STRUCTURE.TITLE");
	
	ResourceKey TABLE_CONTENT_TITLE = new ResourceKey("TABLE.CONTENT.TITLE");
	
	ResourceKey TABLE_REFERENCE_TITLE = new ResourceKey("TABLE.REFERENCE.TITLE");
		
	ResourceKey COL_NAME_TITLE = new ResourceKey("COL.NAME.TITLE");
	
	ResourceKey COL_TYPE_TITLE = new ResourceKey("COL.TYPE.TITLE");
	
	ResourceKey COL_NULL_TITLE = new ResourceKey("COL.NULL.TITLE");
	
	ResourceKey COL_SIZE_TITLE = new ResourceKey("COL.SIZE.TITLE");
	
	ResourceKey COL_LENGTH_TITLE = new ResourceKey("COL.LENGTH.TITLE");
	
	ResourceKey COL_SCALE_TITLE = new ResourceKey("COL.SCALE.TITLE");
	
	/**
	 * The plain pair titles the reference source table and column, and the pair ending in 1 titles
	 * the reference destination, as LocalStrings shows.
	 */
	ResourceKey COL_REF_TABLE_TITLE = new ResourceKey("COL.REF.TABLE.TITLE");
	
	ResourceKey COL_REF_COLUMN_TITLE = new ResourceKey("COL.REF.COLUMN.TITLE");
	
	ResourceKey COL_REF_TABLE_TITLE1 = new ResourceKey("COL.REF.TABLE.TITLE1");
	
	ResourceKey COL_REF_COLUMN_TITLE1 = new ResourceKey("COL.REF.COLUMN.TITLE1");
	
	ResourceKey TABLE_PREVIEW_TITLE = new ResourceKey("TABLE.PREVIEW.TITLE");
	
	ResourceKey PLEASE_SELECT_TABLE_NAME = new ResourceKey("PLEASE_SELECT_TABLE_NAME");
	
	ResourceKey FAILED_TO_OBTAIN_TABLE_NAMES = new ResourceKey("FAILED.TO.OBTAIN.TABLE.NAMES");
	
	ResourceKey TABLE_INFO_PANEL_ERROR_TITLE = new ResourceKey("TABLE.INFO.PANEL.ERROR.TITLE");
	
	ResourceKey WIZARD_LAUNCH = new ResourceKey("WIZARD.LAUNCH");
	
	/**
	 * Keys from here on are lowercase dotted strings; bundle lookup matches key strings exactly,
	 * including case, so they must stay as written.
	 */
	ResourceKey TEXT_PREVIEWER_TITLE = new ResourceKey("text.previewer.title");
	
	ResourceKey DIALOG_TITLE_PREVIEWER_ERROR = new ResourceKey("dialog.title.previewer.error");
	
	ResourceKey DIALOG_MSG_PREVIEWER_ERROR = new ResourceKey("dialog.msg.previewer.error");
	
	ResourceKey DIALOG_TITLE_FILEMANAGER_ERROR = new ResourceKey("dialog.title.filemanager.error");
	
	ResourceKey DIALOG_MSG_FILEMANAGER_ERROR = new ResourceKey("dialog.msg.filemanager.error");

	ResourceKey XML_SCHEMA_PREVIEWER_TITLE = new ResourceKey("xml.schema.previewer.title");
	
	ResourceKey DIALOG_MSG_XML_SCHEMA_PREVIEWER_ERROR = new ResourceKey("dialog.msg.xml.schema.previewer.error");
	
}

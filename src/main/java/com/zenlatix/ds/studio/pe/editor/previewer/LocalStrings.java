/*
 * Supplies English text for every LocalKeys key as a ListResourceBundle, whose getContents hands
 * back the static values table of key and text pairs.
 */
package com.zenlatix.ds.studio.pe.editor.previewer;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable{
	
	/**
	 * Each row is {key string, text}, with the keys taken from the inherited LocalKeys constants.
	 * The table-name failure text splits its lines with the line.separator property and falls back
	 * to "\n" when that property is unset. The file previewer title keeps a {0} placeholder for
	 * one argument.
	 */
	public static final String[][] values = {
		{TABLE_NAME_TITLE.key,"Table Name"},
		{TABLE_SELECT_TITLE.key,"Select table names"},
		{TABLE_STRUCTURE_TITLE.key,"Table structure"}, 
		{TABLE_CONTENT_TITLE.key,"Table contents"},
		{TABLE_REFERENCE_TITLE.key,"Relevant tables "},
		{COL_NAME_TITLE.key,"Name"},
		{COL_TYPE_TITLE.key,"Type"},
		{COL_NULL_TITLE.key,"Nullable"},
		{COL_SIZE_TITLE.key,"Size"},
		{COL_LENGTH_TITLE.key ,"Length"},
		{COL_SCALE_TITLE.key ,"Number of decimals"},
		{COL_REF_TABLE_TITLE .key,"Reference source table"},
		{COL_REF_COLUMN_TITLE.key ,"Reference source column"},
		{COL_REF_TABLE_TITLE1.key ,"Reference destination table"},
		{COL_REF_COLUMN_TITLE1.key ,"Reference destination column"},
		{TABLE_PREVIEW_TITLE.key,"Preview table information"},
		{PLEASE_SELECT_TABLE_NAME.key,"Please choose a table name:"},
		{FAILED_TO_OBTAIN_TABLE_NAMES.key,("Failed to obtain database table names." + System.getProperty("line.separator", "\n") + "This might be cause by incorrect database adapter initial property infomation, or "
                                           + System.getProperty("line.separator", "\n") + "by a failed remote object(database server or network connection etc)." )},
		{TABLE_INFO_PANEL_ERROR_TITLE.key,"Error"},
		{WIZARD_LAUNCH.key,"Table information"},	
		{TEXT_PREVIEWER_TITLE.key,"File Preview [{0}]"},
		{DIALOG_TITLE_PREVIEWER_ERROR.key,"Previewer Error"},
		{DIALOG_MSG_PREVIEWER_ERROR.key,"Failed in previewing the file."},
		{DIALOG_TITLE_FILEMANAGER_ERROR.key,"FileManager Error"},
		{DIALOG_MSG_FILEMANAGER_ERROR.key,"Failed in retrieving FileManager."},
		{XML_SCHEMA_PREVIEWER_TITLE.key, "XML Schema Preview"},
		{DIALOG_MSG_XML_SCHEMA_PREVIEWER_ERROR.key,"Failed in previewing the XML schema."}
	};
	
	/**
	 * Returns the shared values array itself, so the bundle and any direct reader of values see
	 * the same rows.
	 */
	@Override
	public Object[][] getContents() {
		return values;
	}
}

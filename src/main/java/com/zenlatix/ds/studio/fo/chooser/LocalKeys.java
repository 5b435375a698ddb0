/*
 * Declares ResourceKey constants that name text, mnemonic, tooltip and icon resources for the
 * local choosers and their dialogs. As interface members, all fields are implicitly public, static
 * and final, and each is built once when the interface is initialized. The interface has package
 * access, so only code in this package can refer to these keys, either by qualified name or by
 * implementing the interface.
 */
package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Local directory 또는 file과 관련된 Key 정의 인터페이스 
 */
interface LocalKeys {

	/**
	 * Icon keys. Like every constant here, each wraps its dotted string in a new ResourceKey, and
	 * in the code shown that string is the only thing that tells two keys apart.
	 */
	public static final ResourceKey ICON_DIRECTORY_BIG = new ResourceKey("icon.directory.big");//$NON-NLS-1$
	public static final ResourceKey ICON_DIRECTORIES = new ResourceKey("icon.directories");//$NON-NLS-1$

	/**
	 * Button texts and dialog titles come in open/save pairs. Each TEXT key that has a MNEMONIC
	 * key with the same prefix keeps the label and its shortcut letter as separate entries.
	 */
	public static final ResourceKey OPEN_BUTTON_TEXT = new ResourceKey("open.button.text");//$NON-NLS-1$
	public static final ResourceKey SAVE_BUTTON_TEXT = new ResourceKey("save.button.text");//$NON-NLS-1$
	public static final ResourceKey OPEN_DIALOG_TITLE_TEXT = new ResourceKey("open.dialog.title.text");//$NON-NLS-1$
	public static final ResourceKey SAVE_DIALOG_TITLE_TEXT =  new ResourceKey("save.dialog.title.text");//$NON-NLS-1$
	public static final ResourceKey OPEN_BUTTON_MNEMONIC = new ResourceKey("open.button.mnemonic");//$NON-NLS-1$
	public static final ResourceKey SAVE_BUTTON_MNEMONIC = new ResourceKey("save.button.mnemonic");//$NON-NLS-1$
	public static final ResourceKey BROWSE_BUTTON_TEXT = new ResourceKey("browse.button.text");//$NON-NLS-1$	
	public static final ResourceKey BROWSE_BUTTON_MNEMONIC = new ResourceKey("browse.button.mnemonic");//$NON-NLS-1$
	public static final ResourceKey LOOKIN_LABEL_TEXT = new ResourceKey("lookin.label.text");//$NON-NLS-1$
	public static final ResourceKey LOOKIN_LABEL_MNEMONIC = new ResourceKey("lookin.label.mnemonic");//$NON-NLS-1$
	
	/**
	 * Tooltip keys, one per button name in the constant.
	 */
	public static final ResourceKey UPDIRECTORY_BUTTON_TOOLTIP = new ResourceKey("updirectory.button.tooltip");//$NON-NLS-1$
	public static final ResourceKey NEWDIRECTORY_BUTTON_TOOLTIP = new ResourceKey("newdirectory.button.tooltip");//$NON-NLS-1$
	public static final ResourceKey LISTVIEW_BUTTON_TOOLTIP = new ResourceKey("listview.button.tooltip");//$NON-NLS-1$
	public static final ResourceKey DETAILSVIEW_BUTTON_TOOLTIP = new ResourceKey("detailsview.button.tooltip");//$NON-NLS-1$

	/**
	 * Label keys again pair TEXT with MNEMONIC, while CANCEL_BUTTON_TEXT has no mnemonic partner.
	 */
	public static final ResourceKey FILENAME_LABEL_TEXT = new ResourceKey("filename.label.text");//$NON-NLS-1$
	public static final ResourceKey FILENAME_LABEL_MNEMONIC = new ResourceKey("filename.label.mnemonic");//$NON-NLS-1$
	public static final ResourceKey FILETYPE_LABEL_TEXT = new ResourceKey("filetype.label.text");//$NON-NLS-1$
	public static final ResourceKey FILETYPE_LABEL_MNEMONIC = new ResourceKey("filetype.label.mnemonic");//$NON-NLS-1$
	public static final ResourceKey CHARSET_LABEL_TEXT = new ResourceKey("charset.label.text");//$NON-NLS-1$
	public static final ResourceKey CHARSET_LABEL_MNEMONIC = new ResourceKey("charset.label.mnemonic");//$NON-NLS-1$
	public static final ResourceKey CANCEL_BUTTON_TEXT = new ResourceKey("cancel.button.text");//$NON-NLS-1$
	
	/**
	 * One key for each table column name in the constant: name, size, type, date and mode.
	 */
	public static final ResourceKey DETAILS_TABLE_COLUMN_NAME = new ResourceKey("details.table.column.name");//$NON-NLS-1$
	public static final ResourceKey DETAILS_TABLE_COLUMN_SIZE = new ResourceKey("details.table.column.size");//$NON-NLS-1$
	public static final ResourceKey DETAILS_TABLE_COLUMN_TYPE = new ResourceKey("details.table.column.type");//$NON-NLS-1$
	public static final ResourceKey DETAILS_TABLE_COLUMN_DATE = new ResourceKey("details.table.column.date");//$NON-NLS-1$
	public static final ResourceKey DETAILS_TABLE_COLUMN_MODE = new ResourceKey("details.table.column.mode");//$NON-NLS-1$
	
	/**
	 * Filter description keys, one for each filter kind named in the constant.
	 */
	public static final ResourceKey FILTER_ALL_DESCRIPTION = new ResourceKey("filter.all.description");//$NON-NLS-1$
	public static final ResourceKey FILTER_TEXT_DESCRIPTION = new ResourceKey("filter.text.description");//$NON-NLS-1$
	public static final ResourceKey FILTER_CSV_DESCRIPTION = new ResourceKey("filter.csv.description");//$NON-NLS-1$
	public static final ResourceKey FILTER_XML_DESCRIPTION = new ResourceKey("filter.xml.description");//$NON-NLS-1$
	
	public static final ResourceKey DEFAULT_PREVIEWER_LABEL = new ResourceKey("default.previewer.label");//$NON-NLS-1$
	
	/**
	 * Shortcut button texts, one with the suffix local and one with the suffix ds.
	 */
	public static final ResourceKey SHORTCUT_BUTTON_TEXT_LOCAL = new ResourceKey("shortcut.button.text.local");//$NON-NLS-1$
	public static final ResourceKey SHORTCUT_BUTTON_TEXT_DS = new ResourceKey("shortcut.button.text.ds");//$NON-NLS-1$
	
	/**
	 * An action key with its matching mnemonic key.
	 */
	public static final ResourceKey ACTION_OPEN_MOUNT_MANAGER = new ResourceKey("action.open.mount.manager");//$NON-NLS-1$
	public static final ResourceKey ACTION_OPEN_MOUNT_MANAGER_MNEMONIC = new ResourceKey("action.open.mount.manager.mnemonic");//$NON-NLS-1$

	/**
	 * Dialog keys. The error group shares one title among three messages, while the
	 * file-not-exists and overwrite groups each pair one title with one message.
	 */
	public static final ResourceKey DIALOG_ERROR_TITLE = new ResourceKey("dialog.error.title");//$NON-NLS-1$
	public static final ResourceKey DIALOG_ERROR_MSG_GENERAL = new ResourceKey("dialog.error.msg.general");//$NON-NLS-1$
	public static final ResourceKey DIALOG_ERROR_MSG_INIT = new ResourceKey("dialog.error.msg.init");//$NON-NLS-1$
	public static final ResourceKey DIALOG_ERROR_MSG_RENAME = new ResourceKey("dialog.error.msg.rename");//$NON-NLS-1$
	public static final ResourceKey DIALOG_FILE_NOT_EXISTS_TITLE = new ResourceKey("dialog.file.not.exists.title");//$NON-NLS-1$
	public static final ResourceKey DIALOG_FILE_NOT_EXISTS_MSG = new ResourceKey("dialog.file.not.exists.msg");//$NON-NLS-1$
	public static final ResourceKey DIALOG_OVERWRITE_CONF_TITLE = new ResourceKey("dialog.overwrite.conf.title");//$NON-NLS-1$
	public static final ResourceKey DIALOG_OVERWRITE_CONF_MSG = new ResourceKey("dialog.overwrite.conf.msg");//$NON-NLS-1$
	
	/**
	 * Directory chooser keys. JDirectoryChooser and LocalDirectoryChooserPage read their title and
	 * banner text through Res constants with these same names.
	 */
	public static final ResourceKey DIR_CHOOSER_TITLE = new ResourceKey("dir.chooser.title");//$NON-NLS-1$
	public static final ResourceKey DIR_CHOOSER_BANNER_TITLE = new ResourceKey("dir.chooser.banner.title");//$NON-NLS-1$
	public static final ResourceKey DIR_CHOOSER_BANNER_MESSAGE = new ResourceKey("dir.chooser.banner.message");//$NON-NLS-1$
	public static final ResourceKey DIR_CHOOSER_INIT_ERROR = new ResourceKey("dir.chooser.init.error");//$NON-NLS-1$
}

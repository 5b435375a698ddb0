/*
 * Declares the ResourceKey constants that the file-trigger dialog package looks up its text by.
 * Each constant wraps a dotted key string. LocalStrings pairs every key with its English text, and
 * Res resolves a key through its ResourceStrings instance. Both classes implement this interface,
 * so they use the constants without qualifying them.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.file;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Package-private, so only classes in this package can implement it or read the keys. The key
 * strings must match the first column of LocalStrings.values exactly, which holds as long as that
 * table refers to these constants rather than to literals.
 */
interface LocalKeys {
	
	//about dialog
	public final static ResourceKey DIALOG_TITLE_LABEL = new ResourceKey("dialog.title.label");
	
	// page 1
	public final static ResourceKey PAGE_TITLE_LABEL = new ResourceKey("page.title.label");
	public final static ResourceKey PAGE_TITLE_DESCRIPTION = new ResourceKey("page.title.description");
	
	public final static ResourceKey PAGE_EVENTTYPE_LABEL = new ResourceKey("page.eventtype.label");
	public final static ResourceKey PAGE_EVENTTYPE_CASE_NEW_LABEL = new ResourceKey("page.eventtype.case.new.label");
	public final static ResourceKey PAGE_EVENTTYPE_CASE_UPDATE_LABEL = new ResourceKey("page.eventtype.case.update.label");
	public final static ResourceKey PAGE_EVENTTYPE_CASE_DELETE_LABEL = new ResourceKey("page.eventtype.case.delete.label");
	public final static ResourceKey PAGE_EVENTTYPE_CASE_NEW_OPTION_LABEL = new ResourceKey("page.eventtype.case.new.option.label");
	
	public final static ResourceKey PAGE_DELETEOPTION_LABEL = new ResourceKey("page.deleteoption.label");
	public final static ResourceKey PAGE_DELETEOPTION_NONE_LABEL = new ResourceKey("page.deleteoption.none.label");
	public final static ResourceKey PAGE_DELETEOPTION_DELETE_LABEL = new ResourceKey("page.deleteoption.delete.label");
	public final static ResourceKey PAGE_DELETEOPTION_DELETETRUE_LABEL = new ResourceKey("page.deleteoption.deletetrue.label");
	
	public final static ResourceKey PAGE_WATCHFILE_LABEL = new ResourceKey("page.watchfile.label");
	public final static ResourceKey PAGE_WATCHFILE_BUTTON_LABEL = new ResourceKey("page.watchfile.button.label");
	/**
	 * Its text holds a {0} placeholder, so callers pass the value through one of Res's
	 * argument-taking getString overloads.
	 */
	public final static ResourceKey PAGE_FILESYSTEM_DS_LABEL = new ResourceKey("page.filesystem.ds.label");
	public final static ResourceKey PAGE_FILESYSTEM_SERVERLOCAL = new ResourceKey("page.filesystem.serverlocal");
	public final static ResourceKey PAGE_DIRCHECK_DIR_LABEL = new ResourceKey("page.dircheck.dir.label");
	public final static ResourceKey PAGE_INTERVAL_LABEL = new ResourceKey("page.interval.label");

	// common
	public final static ResourceKey LAUNCHER_NAME = new ResourceKey("launcher.name");
	public final static ResourceKey ACTION_GROUP_NAME = new ResourceKey("action.group.name");
	public final static ResourceKey ACTION_NAME_FILEPATH = new ResourceKey("action.name.filepath");
	public final static ResourceKey ACTION_NAME_FILENAME = new ResourceKey("action.name.filename");
	
	// message
	public final static ResourceKey DIALOG_TITLE_INITIALIZE_ERROR = new ResourceKey("dialog.title.initialize.error");
	public final static ResourceKey DIALOG_MSG_INITIALIZE_ERROR = new ResourceKey("dialog.msg.initialize.error");
	public final static ResourceKey DIALOG_TITLE_ENABLE_CONFIRM = new ResourceKey("dialog.title.enable.confirm");
	/**
	 * Both the constant name and the key string spell COMFIRM. LocalStrings refers to this
	 * constant, so the two stay matched, and only a lookup by literal string would have to copy
	 * the spelling.
	 */
	public final static ResourceKey DIALOG_MSG_ENABLE_COMFIRM = new ResourceKey("dialog.msg.enable.comfirm");
	public final static ResourceKey DIALOG_TITLE_SETUP_ERROR = new ResourceKey("dialog.title.setup.error");
	public final static ResourceKey DIALOG_MSG_SETUP_ERROR = new ResourceKey("dialog.msg.setup.error");
}

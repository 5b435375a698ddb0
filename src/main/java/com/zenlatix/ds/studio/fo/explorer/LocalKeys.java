/*
 * Declares the resource keys for the explorer's texts, icons and mnemonics, grouped by where they
 * show up: launcher icon and title, menus, popup, dialogs, progress monitor and status bar. Every
 * field of an interface is implicitly public, static and final, so each key is a shared constant
 * built once, when the interface is initialized. Constants with these names, such as MENU_VIEW,
 * MENU_FILE_NEW and TITLE_EXPLORER, are read elsewhere in this package through Res and the
 * getString, getMnemonic and getImage calls of ResourceManager.
 */
package com.zenlatix.ds.studio.fo.explorer;

import com.zenlatix.ds.common.fw.log.ResourceKey;

// local keys
interface LocalKeys
{

	/**
	 * A launcher passes the large icon to setIcon and the small one to setSmallIcon, so it needs
	 * both keys.
	 */
	ResourceKey ICON_EXPLORER = new ResourceKey( "icon.explorer" );
	ResourceKey ICON_EXPLORER_SMALL = new ResourceKey( "icon.explorer.small" );

	/**
	 * Used as the launcher's title, which is handed to the superclass constructor.
	 */
	ResourceKey TITLE_EXPLORER = new ResourceKey( "title.explorer" );

	////////////////////////////////////////////////////////////
	////////////////////   menu   /////////////////////
	////////////////////////////////////////////////////////////

	ResourceKey MENU_FILE = new ResourceKey( "menu.file" );
	/**
	 * Each menu label key has a partner of the same name plus _MNEMONIC, whose key string adds
	 * ".mnemonic". A menu reads both, as createNewMenu does with MENU_FILE_NEW and
	 * MENU_FILE_NEW_MNEMONIC, so rename both halves of a pair together.
	 */
	ResourceKey MENU_FILE_MNEMONIC = new ResourceKey( "menu.file.mnemonic" );

	ResourceKey MENU_FILE_OPEN = new ResourceKey( "menu.file.open" );
	ResourceKey MENU_FILE_OPEN_MNEMONIC = new ResourceKey( "menu.file.open.mnemonic" );

	ResourceKey MENU_FILE_NEW = new ResourceKey( "menu.file.new" );
	ResourceKey MENU_FILE_NEW_MNEMONIC = new ResourceKey( "menu.file.new.mnemonic" );

	ResourceKey MENU_FILE_NEW_DIRECTORY = new ResourceKey( "menu.file.new.directory" );
	/**
	 * The declaration is wrapped, but the key string still follows the label key with ".mnemonic"
	 * appended.
	 */
	ResourceKey MENU_FILE_NEW_DIRECTORY_MNEMONIC = new ResourceKey(
			"menu.file.new.directory.mnemonic" );

	/**
	 * Unlike the directory entry, the text and XML entries have only a label key and no mnemonic
	 * key.
	 */
	ResourceKey MENU_FILE_NEW_TEXT = new ResourceKey( "menu.file.new.text" );

	ResourceKey MENU_FILE_NEW_XML = new ResourceKey( "menu.file.new.xml" );

	ResourceKey MENU_FILE_DELETE = new ResourceKey( "menu.file.delete" );
	ResourceKey MENU_FILE_DELETE_MNEMONIC = new ResourceKey( "menu.file.delete.mnemonic" );

	ResourceKey MENU_FILE_RENAME = new ResourceKey( "menu.file.rename" );
	ResourceKey MENU_FILE_RENAME_MNEMONIC = new ResourceKey( "menu.file.rename.mnemonic" );

	ResourceKey MENU_FILE_LOCK = new ResourceKey( "menu.file.lock" );
	ResourceKey MENU_FILE_LOCK_MNEMONIC = new ResourceKey( "menu.file.lock.mnemonic" );

	ResourceKey MENU_FILE_UNLOCK = new ResourceKey( "menu.file.unlock" );
	ResourceKey MENU_FILE_UNLOCK_MNEMONIC = new ResourceKey( "menu.file.unlock.mnemonic" );

	/**
	 * Download and upload also have only label keys, with no mnemonic partner.
	 */
	ResourceKey MENU_FILE_DOWNLOAD = new ResourceKey( "menu.file.download" );

	ResourceKey MENU_FILE_UPLOAD = new ResourceKey( "menu.file.upload" );

	ResourceKey MENU_FILE_PROPERTIES = new ResourceKey( "menu.file.properties" );
	ResourceKey MENU_FILE_PROPERTIES_MNEMONIC = new ResourceKey( "menu.file.properties.mnemonic" );

	ResourceKey MENU_FILE_CLOSE = new ResourceKey( "menu.file.close" );
	ResourceKey MENU_FILE_CLOSE_MNEMONIC = new ResourceKey( "menu.file.close.mnemonic" );

	ResourceKey MENU_EDIT = new ResourceKey( "menu.edit" );
	ResourceKey MENU_EDIT_MNEMONIC = new ResourceKey( "menu.edit.mnemonic" );

	ResourceKey MENU_EDIT_CUT = new ResourceKey( "menu.edit.cut" );
	ResourceKey MENU_EDIT_CUT_MNEMONIC = new ResourceKey( "menu.edit.cut.mnemonic" );
	/**
	 * Cut, copy, paste and select all are the only entries with a third key, for the keyboard
	 * accelerator, besides the label and mnemonic.
	 */
	ResourceKey MENU_EDIT_CUT_ACCELERATOR = new ResourceKey( "menu.edit.cut.accelerator" );

	ResourceKey MENU_EDIT_COPY = new ResourceKey( "menu.edit.copy" );
	ResourceKey MENU_EDIT_COPY_MNEMONIC = new ResourceKey( "menu.edit.copy.mnemonic" );
	ResourceKey MENU_EDIT_COPY_ACCELERATOR = new ResourceKey( "menu.edit.copy.accelerator" );

	ResourceKey MENU_EDIT_PASTE = new ResourceKey( "menu.edit.paste" );
	ResourceKey MENU_EDIT_PASTE_MNEMONIC = new ResourceKey( "menu.edit.paste.mnemonic" );
	ResourceKey MENU_EDIT_PASTE_ACCELERATOR = new ResourceKey( "menu.edit.paste.accelerator" );

	ResourceKey MENU_EDIT_SELECTALL = new ResourceKey( "menu.edit.selectall" );
	ResourceKey MENU_EDIT_SELECTALL_MNEMONIC = new ResourceKey( "menu.edit.selectall.mnemonic" );
	ResourceKey MENU_EDIT_SELECTALL_ACCELERATOR = new ResourceKey( "menu.edit.selectall.accelerator" );

	/**
	 * Label and mnemonic of the View submenu that the file list panel adds to its general popup.
	 */
	ResourceKey MENU_VIEW = new ResourceKey( "menu.view" );
	ResourceKey MENU_VIEW_MNEMONIC = new ResourceKey( "menu.view.mnemonic" );

	/**
	 * List and details are the two entries a View menu can offer for switching between the list
	 * and the details view.
	 */
	ResourceKey MENU_VIEW_LIST = new ResourceKey( "menu.view.list" );
	ResourceKey MENU_VIEW_LIST_MNEMONIC = new ResourceKey( "menu.view.list.mnemonic" );

	ResourceKey MENU_VIEW_DETAILS = new ResourceKey( "menu.view.details" );
	ResourceKey MENU_VIEW_DETAILS_MNEMONIC = new ResourceKey( "menu.view.details.mnemonic" );

	ResourceKey MENU_VIEW_REFRESH = new ResourceKey( "menu.view.refresh" );
	ResourceKey MENU_VIEW_REFRESH_MNEMONIC = new ResourceKey( "menu.view.refresh.mnemonic" );

	ResourceKey MENU_TOOLS = new ResourceKey( "menu.tools" );
	ResourceKey MENU_TOOLS_MNEMONIC = new ResourceKey( "menu.tools.mnemonic" );

	/**
	 * Mount is the only entry keyed under the Tools menu.
	 */
	ResourceKey MENU_TOOLS_MOUNT = new ResourceKey( "menu.tools.mount" );
	ResourceKey MENU_TOOLS_MOUNT_MNEMONIC = new ResourceKey( "menu.tools.mount.mnemonic" );

	////////////////////////////////////////////////////////////
	////////////////////   popup   ////////////////////////
	////////////////////////////////////////////////////////////

	ResourceKey POPUP_REFRESH = new ResourceKey( "popup.refresh" );
	/**
	 * The popup's refresh entry has its own pair of keys, separate from MENU_VIEW_REFRESH, so the
	 * popup and the menu bar can be labelled differently.
	 */
	ResourceKey POPUP_REFRESH_MNEMONIC = new ResourceKey( "popup.refresh.mnemonic" );

	////////////////////////////////////////////////////////////
	////////////////////   dialog   ///////////////////////
	////////////////////////////////////////////////////////////

	ResourceKey REMOVE_DIRECTORY_CONF_DIALOG_TITLE = new ResourceKey(
			"remove.directory.conf.dialog.title" );
	ResourceKey REMOVE_DIRECTORY_CONF_DIALOG_MESSAGE = new ResourceKey(
			"remove.directory.conf.dialog.message" );

	ResourceKey REMOVE_SELECTEDFILES_CONF_DIALOG_TITLE = new ResourceKey(
			"remove.selectedfiles.conf.dialog.title" );
	/**
	 * The confirmation message comes in a single and a multiple form, so a caller picks one by how
	 * many files are selected.
	 */
	ResourceKey REMOVE_SELECTEDFILES_CONF_DIALOG_MESSAGE_SINGLE = new ResourceKey(
			"remove.selectedfiles.conf.dialog.message.single" );
	ResourceKey REMOVE_SELECTEDFILES_CONF_DIALOG_MESSAGE_MULTIPLE = new ResourceKey(
			"remove.selectedfiles.conf.dialog.message.multiple" );

	ResourceKey MOVE_CONF_DIALOG_TITLE = new ResourceKey( "move.conf.dialog.title" );
	ResourceKey MOVE_CONF_DIALOG_MESSAGE = new ResourceKey( "move.conf.dialog.message" );
	/**
	 * The move confirmation has a label key for an "all" button but no mnemonic for it, while the
	 * yes and no buttons have only mnemonic keys here.
	 */
	ResourceKey MOVE_CONF_DIALOG_BUTTON_ALL = new ResourceKey( "move.conf.dialog.button.all" );
	ResourceKey MOVE_CONF_DIALOG_BUTTON_YES_MNEMONIC = new ResourceKey(
			"move.conf.dialog.button.yes.mnemonic" );
	ResourceKey MOVE_CONF_DIALOG_BUTTON_NO_MNEMONIC = new ResourceKey(
			"move.conf.dialog.button.no.mnemonic" );

	ResourceKey ERROR_DIALOG_TITLE = new ResourceKey( "error.dialog.title" );
	/**
	 * There is one error message key per file operation plus a general one, and all of them share
	 * ERROR_DIALOG_TITLE.
	 */
	ResourceKey ERROR_DIALOG_MESSAGE_GENERAL = new ResourceKey( "error.dialog.message.general" );
	ResourceKey ERROR_DIALOG_MESSAGE_RENAME = new ResourceKey( "error.dialog.message.rename" );
	ResourceKey ERROR_DIALOG_MESSAGE_REMOVE = new ResourceKey( "error.dialog.message.remove" );
	ResourceKey ERROR_DIALOG_MESSAGE_COPY = new ResourceKey( "error.dialog.message.copy" );
	ResourceKey ERROR_DIALOG_MESSAGE_MOVE = new ResourceKey( "error.dialog.message.move" );
	ResourceKey ERROR_DIALOG_MESSAGE_PASTE = new ResourceKey( "error.dialog.message.paste" );
	ResourceKey ERROR_DIALOG_MESSAGE_LOCK = new ResourceKey( "error.dialog.message.lock" );
	ResourceKey ERROR_DIALOG_MESSAGE_UNLOCK = new ResourceKey( "error.dialog.message.unlock" );
	ResourceKey ERROR_DIALOG_MESSAGE_DOWNLOAD = new ResourceKey( "error.dialog.message.download" );
	ResourceKey ERROR_DIALOG_MESSAGE_UPLOAD = new ResourceKey( "error.dialog.message.upload" );

	////////////////////////////////////////////////////////////
	////////////////   progress monitor   /////////////////
	////////////////////////////////////////////////////////////

	ResourceKey PROGRESS_MONITOR_TITLE = new ResourceKey( "progress.monitor.title" );
	/**
	 * Progress messages exist only for copy, move, remove, download and upload, and all of them
	 * share PROGRESS_MONITOR_TITLE.
	 */
	ResourceKey PROGRESS_MONITOR_MESSAGE_COPY = new ResourceKey( "progress.monitor.message.copy" );
	ResourceKey PROGRESS_MONITOR_MESSAGE_MOVE = new ResourceKey( "progress.monitor.message.move" );
	ResourceKey PROGRESS_MONITOR_MESSAGE_REMOVE = new ResourceKey(
			"progress.monitor.message.remove" );
	ResourceKey PROGRESS_MONITOR_MESSAGE_DOWNLOAD = new ResourceKey(
			"progress.monitor.message.download" );
	ResourceKey PROGRESS_MONITOR_MESSAGE_UPLOAD = new ResourceKey(
			"progress.monitor.message.upload" );

	////////////////////////////////////////////////////////////
	/////////////////////   statusbar   //////////////////////
	////////////////////////////////////////////////////////////

	ResourceKey STATUSBAR_FILE_COUNT_0_OR_1 = new ResourceKey( "statusbar.file.count.0.or.1" );
	/**
	 * The file count text is split into one key for zero or one file and one for more, so a caller
	 * chooses by whether the count exceeds 1; for example, a count of 1 uses the first key and a
	 * count of 2 uses the second.
	 */
	ResourceKey STATUSBAR_FILE_COUNT_MORE_THAN_1 = new ResourceKey( "statusbar.file.count.more.than.1" );

}

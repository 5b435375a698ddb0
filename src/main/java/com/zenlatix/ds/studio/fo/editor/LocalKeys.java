/*
 * Names the resource keys for the text editor as ResourceKey constants wrapping bundle key
 * strings. Fields of an interface are implicitly public, static and final, so any class
 * implementing it can use them unqualified. Each string must match a key in the editor's resource
 * bundle exactly, or the lookup will not find the entry.
 */
package com.zenlatix.ds.studio.fo.editor;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {
	/**
	 * Keys for the editor's icon in a normal and a small size.
	 */
	ResourceKey ICON_TEXTEDITOR = new ResourceKey("icon.texteditor");
	ResourceKey ICON_TEXTEDITOR_SMALL = new ResourceKey("icon.texteditor.small");

	/**
	 * Window title parts: the editor's name, the label for a document with no file yet, and a
	 * prefix.
	 */
	ResourceKey TITLE_TEXTEDITOR = new ResourceKey("title.texteditor");
	ResourceKey TITLE_UNTITLED = new ResourceKey("title.untitled");
	ResourceKey TITLE_PREFIX = new ResourceKey("title.prefix");

	/**
	 * Menu keys follow one pattern: the item text, a .mnemonic key for its keyboard letter and,
	 * for items with a shortcut, an .accelerator key. Save As, Reload and Exit have no accelerator
	 * key.
	 */
	ResourceKey MENU_FILE = new ResourceKey("menu.file");
	ResourceKey MENU_FILE_MNEMONIC = new ResourceKey("menu.file.mnemonic");
	ResourceKey MENU_FILE_NEW = new ResourceKey("menu.file.new");
	ResourceKey MENU_FILE_NEW_MNEMONIC = new ResourceKey("menu.file.new.mnemonic");
	ResourceKey MENU_FILE_NEW_ACCELERATOR = new ResourceKey("menu.file.new.accelerator");
	ResourceKey MENU_FILE_OPEN = new ResourceKey("menu.file.open");
	ResourceKey MENU_FILE_OPEN_MNEMONIC = new ResourceKey("menu.file.open.mnemonic");
	ResourceKey MENU_FILE_OPEN_ACCELERATOR = new ResourceKey("menu.file.open.accelerator");
	ResourceKey MENU_FILE_SAVE = new ResourceKey("menu.file.save");
	ResourceKey MENU_FILE_SAVE_MNEMONIC = new ResourceKey("menu.file.save.mnemonic");
	ResourceKey MENU_FILE_SAVE_ACCELERATOR = new ResourceKey("menu.file.save.accelerator");
	ResourceKey MENU_FILE_SAVE_AS = new ResourceKey("menu.file.save.as");
	ResourceKey MENU_FILE_SAVE_AS_MNEMONIC = new ResourceKey("menu.file.save.as.mnemonic");
	ResourceKey MENU_FILE_RELOAD = new ResourceKey("menu.file.reload");
	ResourceKey MENU_FILE_RELOAD_MNEMONIC = new ResourceKey("menu.file.reload.mnemonic");
	ResourceKey MENU_FILE_EXIT = new ResourceKey("menu.file.exit");
	ResourceKey MENU_FILE_EXIT_MNEMONIC = new ResourceKey("menu.file.exit.mnemonic");

	/**
	 * In the Edit menu, every item has both a mnemonic and an accelerator key.
	 */
	ResourceKey MENU_EDIT = new ResourceKey("menu.edit");
	ResourceKey MENU_EDIT_MNEMONIC = new ResourceKey("menu.edit.mnemonic");
	ResourceKey MENU_EDIT_UNDO = new ResourceKey("menu.edit.undo");
	ResourceKey MENU_EDIT_UNDO_MNEMONIC = new ResourceKey("menu.edit.undo.mnemonic");
	ResourceKey MENU_EDIT_UNDO_ACCELERATOR = new ResourceKey("menu.edit.undo.accelerator");
	ResourceKey MENU_EDIT_REDO = new ResourceKey("menu.edit.redo");
	ResourceKey MENU_EDIT_REDO_MNEMONIC = new ResourceKey("menu.edit.redo.mnemonic");
	ResourceKey MENU_EDIT_REDO_ACCELERATOR = new ResourceKey("menu.edit.redo.accelerator");
	ResourceKey MENU_EDIT_CUT = new ResourceKey("menu.edit.cut");
	ResourceKey MENU_EDIT_CUT_MNEMONIC = new ResourceKey("menu.edit.cut.mnemonic");
	ResourceKey MENU_EDIT_CUT_ACCELERATOR = new ResourceKey("menu.edit.cut.accelerator");
	ResourceKey MENU_EDIT_COPY = new ResourceKey("menu.edit.copy");
	ResourceKey MENU_EDIT_COPY_MNEMONIC = new ResourceKey("menu.edit.copy.mnemonic");
	ResourceKey MENU_EDIT_COPY_ACCELERATOR = new ResourceKey("menu.edit.copy.accelerator");
	ResourceKey MENU_EDIT_PASTE = new ResourceKey("menu.edit.paste");
	ResourceKey MENU_EDIT_PASTE_MNEMONIC = new ResourceKey("menu.edit.paste.mnemonic");
	ResourceKey MENU_EDIT_PASTE_ACCELERATOR = new ResourceKey("menu.edit.paste.accelerator");
	ResourceKey MENU_EDIT_SELECTALL = new ResourceKey("menu.edit.selectall");
	ResourceKey MENU_EDIT_SELECTALL_MNEMONIC = new ResourceKey("menu.edit.selectall.mnemonic");
	ResourceKey MENU_EDIT_SELECTALL_ACCELERATOR = new ResourceKey("menu.edit.selectall.accelerator");

	/**
	 * View menu, holding the character set item.
	 */
	ResourceKey MENU_VIEW = new ResourceKey("menu.view");
	ResourceKey MENU_VIEW_MNEMONIC = new ResourceKey("menu.view.mnemonic");
	ResourceKey MENU_VIEW_CHARSET = new ResourceKey("menu.view.charset");
	ResourceKey MENU_VIEW_CHARSET_MNEMONIC = new ResourceKey("menu.view.charset.mnemonic");
	
	/**
	 * Title and text for asking whether to save unsaved changes; ChangeSaveConfDialog reads its
	 * title from the first.
	 */
	ResourceKey DIALOG_CHANGE_SAVE_CONF_TITLE = new ResourceKey("dialog.change.save.conf.title");
	ResourceKey DIALOG_CHANGE_SAVE_CONF_MESSAGE = new ResourceKey("dialog.change.save.conf.message");

	/**
	 * Title and text for confirming that a file judged too large should still be opened.
	 */
	ResourceKey DIALOG_OPEN_OVERSIZED_FILE_CONF_TITLE = new ResourceKey("dialog.open.oversized.file.conf.title");
	ResourceKey DIALOG_OPEN_OVERSIZED_FILE_CONF_MESSAGE = new ResourceKey("dialog.open.oversized.file.conf.message");

	/**
	 * Title and message pairs for the error dialogs shown when a read or a write fails.
	 */
	ResourceKey ERROR_READ_TITLE = new ResourceKey("error.read.title");
	ResourceKey ERROR_READ_MESSAGE = new ResourceKey("error.read.message");
	ResourceKey ERROR_WRITE_TITLE = new ResourceKey("error.write.title");
	ResourceKey ERROR_WRITE_MESSAGE = new ResourceKey("error.write.message");

	/**
	 * Default character set keys: one general key plus one per operating system name. HP-UX has
	 * keys under both the hpux and the hp-ux spellings.
	 */
	ResourceKey CHARSET_DEFAULT = new ResourceKey("charset.default");
	ResourceKey CHARSET_AIX_DEFAULT = new ResourceKey("charset.aix.default");
	ResourceKey CHARSET_HPUX_DEFAULT = new ResourceKey("charset.hpux.default");
	ResourceKey CHARSET_HP_UX_DEFAULT = new ResourceKey("charset.hp-ux.default");
	ResourceKey CHARSET_LINUX_DEFAULT = new ResourceKey("charset.linux.default");
	ResourceKey CHARSET_SOLARIS_DEFAULT = new ResourceKey("charset.solaris.default");
	ResourceKey CHARSET_SUNOS_DEFAULT = new ResourceKey("charset.sunos.default");
	ResourceKey CHARSET_WINDOWS_DEFAULT = new ResourceKey("charset.windows.default");

	/**
	 * Label text marking read-only state.
	 */
	ResourceKey LABEL_READ_ONLY = new ResourceKey("label.read.only");
}

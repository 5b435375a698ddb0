/*
 * Declares the resource keys for the environment manager's icons, titles, pane texts, table
 * columns, buttons and dialog messages. Each key wraps the string that LocalStrings pairs with its
 * text, and that Res and ResourceManager pass to the resource lookup. Res and LocalStrings
 * implement this interface, so its keys can be reached through those classes, as in
 * Res.TITLE_ENVMANAGER.
 */
package com.zenlatix.ds.studio.cp.env;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Package-private, so the keys are visible only to classes in this package.
 */
interface LocalKeys {
	/**
	 * The two icon keys resolve to image file names, not display text; ResourceManager.getImage
	 * puts "cp/env/" in front of the name before loading it.
	 */
	static final ResourceKey ICON_ENVMANAGER = new ResourceKey(
	"icon.envmanager");

	static final ResourceKey ICON_ENVMANAGER_SMALL = new ResourceKey(
	"icon.envmanager.small");

	/** アプリケーションのタイトル
	 */
	static final ResourceKey TITLE_ENVMANAGER = new ResourceKey(
	"title.envmanager");

	/** アプリケーションの説明
	 */
	static final ResourceKey DESC_ENVMANAGER = new ResourceKey(
	"desc.envmanager");

	/** メインパネルの題名 
	 */
	static final ResourceKey TITLE_ENVFRAME = new ResourceKey(
	"title.envframe");

	/** メインパネルの説明
	 */
	static final ResourceKey DESC_ENVFRAME = new ResourceKey(
	"desc.envframe");
	
	/**
	 * Interface fields are implicitly public static final, so the keys from here on are constants
	 * just like those declared with explicit modifiers.
	 */
	ResourceKey TITLE_BORDER_ENV_PANE = new ResourceKey("title.border.env.pane");
	
	ResourceKey DESC_ENV_PANE = new ResourceKey("desc.env.pane");
	
	ResourceKey TITLE_BORDER_RELOAD_PANE = new ResourceKey("title.border.reload.pane");
	
	ResourceKey DESC_RELOAD_PANE = new ResourceKey("desc.reload.pane");
	
	ResourceKey TABLE_COLUMN_NAME = new ResourceKey("table.column.name");
	
	ResourceKey TABLE_COLUMN_VALUE = new ResourceKey("table.column.value");
	
	ResourceKey LABEL_DESCRIPTION = new ResourceKey("label.description");
	
	ResourceKey BUTTON_RELOAD = new ResourceKey("button.reload");
	
	ResourceKey BUTTON_MAKE = new ResourceKey("button.make");
	
	ResourceKey BUTTON_EDIT = new ResourceKey("button.edit");
	
	ResourceKey BUTTON_DELETE = new ResourceKey("button.delete");
	
	ResourceKey BUTTON_CLOSE = new ResourceKey("button.close");
	
	ResourceKey CREATE_ENV_TITLE = new ResourceKey("create.env.title");

	ResourceKey EDIT_ENV_TITLE = new ResourceKey("edit.env.title");
	
	ResourceKey DIALOG_CONFIRM_DELETE_TITLE = new ResourceKey("dialog.confirm.delete.title");
	
	/**
	 * Takes one argument, the name of the single constant being deleted, shown in {0}.
	 */
	ResourceKey DIALOG_CONFIRM_DELETE_MSG = new ResourceKey("dialog.confirm.delete.msg");
	
	/**
	 * Takes one argument, the number of constants selected for deletion, shown in {0}.
	 */
	ResourceKey DIALOG_CONFIRM_DELETE_MSG_MULTI = new ResourceKey("dialog.confirm.delete.msg.multi");
	
	ResourceKey DIALOG_NOSELECT_TITLE = new ResourceKey("dialog.noselect.title");
	
	ResourceKey DIALOG_NOSELECT_MSSG = new ResourceKey("dialog.noselect.mssg");
	
	ResourceKey DIALOG_RELOAD_COMPLETE_TITLE = new ResourceKey("dialog.reload.complete.title");
	
	ResourceKey DIALOG_RELOAD_COMPLETE_MESSAGE = new ResourceKey("dialog.reload.complete.message");
	
	/**
	 * The error keys below share the title above; each message names the operation that failed
	 * (listing, reloading, defining, undefining, updating constants, or closing the window).
	 */
	ResourceKey ERROR_DIALOG_TITLE = new ResourceKey("error.dialog.title");
	
	ResourceKey ERROR_DIALOG_MSSG_GENERAL = new ResourceKey("error.dialog.mssg.general");
	
	ResourceKey ERROR_DIALOG_MSSG_GETENVS = new ResourceKey("error.dialog.mssg.getenvs");
	
	ResourceKey ERROR_DIALOG_MSSG_RELOAD = new ResourceKey("error.dialog.mssg.reload");
	
	ResourceKey ERROR_DIALOG_MSSG_DEFINEENV = new ResourceKey("error.dialog.mssg.defineenv");
	
	ResourceKey ERROR_DIALOG_MSSG_UNDEFINEENV = new ResourceKey("error.dialog.mssg.undefineenv");
	
	ResourceKey ERROR_DIALOG_MSSG_UPDATEENV = new ResourceKey("error.dialog.mssg.updateenv");
	
	ResourceKey ERROR_MSSG_CLOSEFAIL = new ResourceKey("error.mssg.closefail");
}

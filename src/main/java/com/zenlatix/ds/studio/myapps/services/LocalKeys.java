package com.zenlatix.ds.studio.myapps.services;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * MyServicesで使用されるリソースキーを定義します。
 */
interface LocalKeys {
    /** Key of the icon of MyServices's root entry. */
    static final ResourceKey MYSERVICES_ICON = new ResourceKey(
        "myservices.icon");

    /**
     * Key of small icon of MyServices's root entry.
     */
    static final ResourceKey MYSERVICES_ICON_SMALL = new ResourceKey(
        "myservices.icon.small");

    /** Key of MyServices's title. */
    static final ResourceKey MYSERVICES_TITLE = new ResourceKey(
        "myservices.title");

    /** Key of MyServices's root entry path. */
    static final ResourceKey MYSERVICES_ROOT_PATH = new ResourceKey(
        "myservices.root.path");

    /** Key of name of table column in details view. */
    static final ResourceKey DETAILS_TABLE_COLUMN_NAME = new ResourceKey(
        "details.table.column.name");

    /** Key of type of table column in details view. */
    static final ResourceKey DETAILS_TABLE_COLUMN_TYPE = new ResourceKey(
        "details.table.column.type");

    /** Key of registered project of table column in details view. */
    static final ResourceKey DETAILS_TABLE_COLUMN_REGISTEREDPROJECT = new ResourceKey(
        "details.table.column.registeredProject");

    /** Key of version of table column in details view. */
    static final ResourceKey DETAILS_TABLE_COLUMN_VERSION = new ResourceKey(
        "details.table.column.version");

    /** Key of owner of table column in details view. */
    static final ResourceKey DETAILS_TABLE_COLUMN_OWNER = new ResourceKey(
        "details.table.column.owner");

    /** Key of registered of table column in details view. */
    static final ResourceKey DETAILS_TABLE_COLUMN_REGISTERED = new ResourceKey(
        "details.table.column.registered");

    /** Key of label of Clone menu item. */
    static final ResourceKey MENU_CLONE = new ResourceKey("menu.clone");

    /** Key of mnemonic key of Clone menu item. */
    static final ResourceKey MENU_CLONE_MNEMONIC = new ResourceKey(
        "menu.clone.mnemonic");

    /** Key of accelerator key of Clone menu item. */
    static final ResourceKey MENU_CLONE_ACCELERATOR = new ResourceKey(
        "menu.clone.accelerator");

    /** Key of label of File menu. */
    static final ResourceKey MENU_FILE = new ResourceKey("menu.file");

    /** Key of mnemonic key of File menu. */
    static final ResourceKey MENU_FILE_MNEMONIC = new ResourceKey(
        "menu.file.mnemonic");

    /** Key of label of Open menu item. */
    static final ResourceKey MENU_FILE_OPEN = new ResourceKey("menu.file.open");

    /** Key of mnemonic key of Open menu item. */
    static final ResourceKey MENU_FILE_OPEN_MNEMONIC = new ResourceKey(
        "menu.file.open.mnemonic");

    /** Key of label of Delete menu item. */
    static final ResourceKey MENU_FILE_DELETE = new ResourceKey(
        "menu.file.delete");

    /** Key of mnemonic key of Delete menu item. */
    static final ResourceKey MENU_FILE_DELETE_MNEMONIC = new ResourceKey(
        "menu.file.delete.mnemonic");

    /** Key of label of Rename menu item. */
    static final ResourceKey MENU_FILE_RENAME = new ResourceKey(
        "menu.file.rename");

    /** Key of mnemonic key of Rename menu item. */
    static final ResourceKey MENU_FILE_RENAME_MNEMONIC = new ResourceKey(
        "menu.file.rename.mnemonic");

    /** Key of label of Properties menu item. */
    static final ResourceKey MENU_FILE_PROPERTIES = new ResourceKey(
        "menu.file.properties");

    /** Key of mnemonic key of Properties menu item. */
    static final ResourceKey MENU_FILE_PROPERTIES_MNEMONIC = new ResourceKey(
        "menu.file.properties.mnemonic");

    /** Key of label of Close menu item. */
    static final ResourceKey MENU_FILE_CLOSE = new ResourceKey("menu.file.close");

    /** Key of mnemonic key of Close menu item. */
    static final ResourceKey MENU_FILE_CLOSE_MNEMONIC = new ResourceKey(
        "menu.file.close.mnemonic");

    /** Key of label of Edit menu. */
    static final ResourceKey MENU_EDIT = new ResourceKey("menu.edit");

    /** Key of mnemonic of Edit menu. */
    static final ResourceKey MENU_EDIT_MNEMONIC = new ResourceKey(
        "menu.edit.mnemonic");

    /** Key of label of Select ALL menu item. */
    static final ResourceKey MENU_EDIT_SELECTALL = new ResourceKey(
        "menu.edit.selectall");

    /** Key of mnemonic of Select ALL menu item. */
    static final ResourceKey MENU_EDIT_SELECTALL_MNEMONIC = new ResourceKey(
        "menu.edit.selectall.mnemonic");

    /** Key of accelerator of Select ALL menu item. */
    static final ResourceKey MENU_EDIT_SELECTALL_ACCELERATOR = new ResourceKey(
        "menu.edit.selectall.accelerator");

    /** Key of label of View menu. */
    static final ResourceKey MENU_VIEW = new ResourceKey("menu.view");

    /** Key of mnemonic key of View menu. */
    static final ResourceKey MENU_VIEW_MNEMONIC = new ResourceKey(
        "menu.view.mnemonic");

    /** Key of label of List menu item. */
    static final ResourceKey MENU_VIEW_LIST = new ResourceKey("menu.view.list");

    /** Key of mnemonic key of List menu item. */
    static final ResourceKey MENU_VIEW_LIST_MNEMONIC = new ResourceKey(
        "menu.view.list.mnemonic");

    /** Key of label of Details menu item. */
    static final ResourceKey MENU_VIEW_DETAILS = new ResourceKey(
        "menu.view.details");

    /** Key of mnemonic key of Details menu item. */
    static final ResourceKey MENU_VIEW_DETAILS_MNEMONIC = new ResourceKey(
        "menu.view.details.mnemonic");

    /** Key of label of Refresh menu item. */
    static final ResourceKey MENU_VIEW_REFRESH = new ResourceKey(
        "menu.view.refresh");

    /** Key of mnemonic key of Refresh menu item. */
    static final ResourceKey MENU_VIEW_REFRESH_MNEMONIC = new ResourceKey(
        "menu.view.refresh.mnemonic");

    /** Key of label of Tools menu. */
    static final ResourceKey MENU_TOOLS = new ResourceKey("menu.tools");

    /** Key of mnemonic key of Tools menu. */
    static final ResourceKey MENU_TOOLS_MNEMONIC = new ResourceKey(
        "menu.tools.mnemonic");

    /** Key of label of Refresh popup menu item. */
    static final ResourceKey POPUP_REFRESH = new ResourceKey("popup.refresh");

    /** Key of mnemonic key of Refresh popup menu item. */
    static final ResourceKey POPUP_REFRESH_MNEMONIC = new ResourceKey(
        "popup.refresh.mnemonic");

    /** Key of title of help action. */
    static final ResourceKey HELP_TITLE = new ResourceKey("help.title");

    /** Key of description for system directory. */
    static final ResourceKey FILE_DESCRIPTION_SYSTEM = new ResourceKey(
        "file.description.system");

    /** Key of description for service. */
    static final ResourceKey FILE_DESCRIPTION_SERVICE = new ResourceKey(
        "file.description.service");

    /** Key of title of error dialog. */
    static final ResourceKey ERROR_DIALOG_TITLE = new ResourceKey(
        "error.dialog.title");

    /**
     * Key of message for operation failed due to unknown reason/program
     * error/etc.
     */
    static final ResourceKey ERROR_DIALOG_MESSAGE_GENERAL = new ResourceKey(
        "error.dialog.message.general");

    /** Key of message for status bar when there are 0 or 1 service. */
    static final ResourceKey STATUSBAR_FILE_COUNT_0_OR_1 = new ResourceKey(
        "statusbar.file.count.0.or.1");

    /**
     * Key of message for status bar when there are more than 1
     * service.
     */
    static final ResourceKey STATUSBAR_FILE_COUNT_MORE_THAN_1 = new ResourceKey(
        "statusbar.file.count.more.than.1");
}

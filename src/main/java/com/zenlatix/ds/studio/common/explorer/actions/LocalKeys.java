/*
 * Declares the resource keys for every label, mnemonic and accelerator string used by the explorer
 * actions; LocalStrings and Res implement it so the constants can be used without qualification.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {

    /**
     * Interface fields are implicitly public static final, so each ResourceKey is created once;
     * each key string is paired with a value in LocalStrings.values.
     */
    ResourceKey MENU_FILE_OPEN = new ResourceKey("menu.file.open");
    /**
     * Mnemonic entries are read through getMnemonic, which keeps only the first character of the
     * looked-up value.
     */
    ResourceKey MENU_FILE_OPEN_MNEMONIC = new ResourceKey("menu.file.open.mnemonic");
    ResourceKey MENU_FILE_NEW_DIRECTORY = new ResourceKey("menu.file.new.directory");
    ResourceKey MENU_FILE_NEW_DIRECTORY_MNEMONIC = new ResourceKey("menu.file.new.directory.mnemonic");
    ResourceKey MENU_FILE_DELETE = new ResourceKey("menu.file.delete");
    ResourceKey MENU_FILE_DELETE_MNEMONIC = new ResourceKey("menu.file.delete.mnemonic");
    ResourceKey MENU_FILE_RENAME = new ResourceKey("menu.file.rename");
    ResourceKey MENU_FILE_RENAME_MNEMONIC = new ResourceKey("menu.file.rename.mnemonic");
    ResourceKey MENU_FILE_LOCK = new ResourceKey("menu.file.lock");
    ResourceKey MENU_FILE_LOCK_MNEMONIC = new ResourceKey("menu.file.lock.mnemonic");
    ResourceKey MENU_FILE_UNLOCK = new ResourceKey("menu.file.unlock");
    ResourceKey MENU_FILE_UNLOCK_MNEMONIC = new ResourceKey("menu.file.unlock.mnemonic");
    /**
     * Download and upload have no mnemonic key, and their constructors set none.
     */
    ResourceKey MENU_FILE_DOWNLOAD = new ResourceKey("menu.file.download");
    ResourceKey MENU_FILE_UPLOAD = new ResourceKey("menu.file.upload");
    ResourceKey MENU_FILE_PROPERTIES = new ResourceKey("menu.file.properties");
    ResourceKey MENU_FILE_PROPERTIES_MNEMONIC = new ResourceKey("menu.file.properties.mnemonic");
    ResourceKey MENU_FILE_CLOSE = new ResourceKey("menu.file.close");
    ResourceKey MENU_FILE_CLOSE_MNEMONIC = new ResourceKey("menu.file.close.mnemonic");

    /**
     * Edit keys come in threes: a label, a mnemonic, and an accelerator letter that becomes a Ctrl
     * shortcut.
     */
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
    /**
     * Used by SelectAllAction; its value "A" widens to key code 65, which is VK_A.
     */
    ResourceKey MENU_EDIT_SELECTALL_ACCELERATOR = new ResourceKey("menu.edit.selectall.accelerator");

    /**
     * View keys cover the list and details toggles and the menu refresh entry used by
     * RefreshAction.
     */
    ResourceKey MENU_VIEW_LIST = new ResourceKey("menu.view.list");
    ResourceKey MENU_VIEW_LIST_MNEMONIC = new ResourceKey("menu.view.list.mnemonic");
    ResourceKey MENU_VIEW_DETAILS = new ResourceKey("menu.view.details");
    ResourceKey MENU_VIEW_DETAILS_MNEMONIC = new ResourceKey("menu.view.details.mnemonic");
    ResourceKey MENU_VIEW_REFRESH = new ResourceKey("menu.view.refresh");
    ResourceKey MENU_VIEW_REFRESH_MNEMONIC = new ResourceKey("menu.view.refresh.mnemonic");
    
    /**
     * Popup refresh keys label RefreshFromPopupAction, which lets the context-menu entry use a
     * different mnemonic from the View-menu one.
     */
    ResourceKey POPUP_REFRESH = new ResourceKey("popup.refresh");
    ResourceKey POPUP_REFRESH_MNEMONIC = new ResourceKey("popup.refresh.mnemonic");
    
} // end of interface LocalKeys

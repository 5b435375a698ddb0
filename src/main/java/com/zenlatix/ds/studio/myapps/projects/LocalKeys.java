package com.zenlatix.ds.studio.myapps.projects;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Interface to define resource keys for My Projects
 */
interface LocalKeys {

    /**
     * MY PROJECTS ICON 
     */
    ResourceKey MYPROJECTS_ICON 
        = new ResourceKey("myprojects.icon");

    /**
     * MY PROJECTS ICON SMALL
     */
    ResourceKey MYPROJECTS_ICON_SMALL 
        = new ResourceKey("myprojects.icon.small");

    /**
     * MY PROJECTS TITLE 
     */
    ResourceKey MYPROJECTS_TITLE  
        = new ResourceKey("myprojects.title");

    /**
     * MY PROJECTS ROOT PATH 
     */
    ResourceKey MYPROJECTS_ROOT_PATH 
        = new ResourceKey("myprojects.root.path");

    /**
     * DETAILS TABLE COLUMN NAME 
     */
    ResourceKey DETAILS_TABLE_COLUMN_NAME 
        = new ResourceKey("details.table.column.name");

    /**
     * DETAILS TABLE COLUMN OWNER 
     */
    ResourceKey DETAILS_TABLE_COLUMN_OWNER 
        = new ResourceKey("details.table.column.owner");

    /**
     * DETAILS TABLE COLUMN CREATED 
     */
    ResourceKey DETAILS_TABLE_COLUMN_CREATED 
        = new ResourceKey("details.table.column.created");

    /**
     * DETAILS TABLE COLUMN MODIFIED 
     */
    ResourceKey DETAILS_TABLE_COLUMN_MODIFIED 
        = new ResourceKey("details.table.column.modified");

    /**
     * DETAILS TABLE COLUMN SHARED 
     */
    ResourceKey DETAILS_TABLE_COLUMN_SHARED 
        = new ResourceKey("details.table.column.shared");

    /**
     * PROGRESS MONITOR MESSAGE UPLOAD 
     */
    ResourceKey PROGRESS_MONITOR_MESSAGE_UPLOAD 
        = new ResourceKey("progress.monitor.message.upload");

    /**
     * SHARED DISPLAY STRING 
     */
    ResourceKey SHARED_DISPLAY_STRING 
        = new ResourceKey("shared.display.string");

    /**
     * MENU FILE 
     */
    ResourceKey MENU_FILE  
        = new ResourceKey("menu.file");

    /**
     * MENU FILE MNEMONIC 
     */
    ResourceKey MENU_FILE_MNEMONIC 
        = new ResourceKey("menu.file.mnemonic");

    /**
     * MENU FILE OPEN 
     */
    ResourceKey MENU_FILE_OPEN  
        = new ResourceKey("menu.file.open");

    /**
     * MENU FILE OPEN MNEMONIC 
     */
    ResourceKey MENU_FILE_OPEN_MNEMONIC 
        = new ResourceKey("menu.file.open.mnemonic");

    /**
     * MENU FILE NEW 
     */
    ResourceKey MENU_FILE_NEW  
        = new ResourceKey("menu.file.new");

    /**
     * MENU FILE NEW MNEMONIC 
     */
    ResourceKey MENU_FILE_NEW_MNEMONIC  
        = new ResourceKey("menu.file.new.mnemonic");

    /**
     * MENU FILE NEW DIRECTORY 
     */
    ResourceKey MENU_FILE_NEW_DIRECTORY  
        = new ResourceKey("menu.file.new.directory");

    /**
     * MENU FILE NEW DIRECTORY MNEMONIC 
     */
    ResourceKey MENU_FILE_NEW_DIRECTORY_MNEMONIC  
        = new ResourceKey("menu.file.new.directory.mnemonic");

    /**
     * MENU FILE NEW DIRECTORY LONG DESCRIPTION 
     */
    ResourceKey MENU_FILE_NEW_DIRECTORY_LONG_DESCRIPTION  
        = new ResourceKey("menu.file.new.directory.long.description");

    /**
     * MENU FILE NEW PROJECT 
     */
    ResourceKey MENU_FILE_NEW_PROJECT  
        = new ResourceKey("menu.file.new.project");

    /**
     * MENU FILE NEW PROJECT MNEMONIC 
     */
    ResourceKey MENU_FILE_NEW_PROJECT_MNEMONIC  
        = new ResourceKey("menu.file.new.project.mnemonic");

    /**
     * MENU FILE NEW PROJECT LONG DESCRIPTION 
     */
    ResourceKey MENU_FILE_NEW_PROJECT_LONG_DESCRIPTION  
        = new ResourceKey("menu.file.new.project.long.description");

    /**
     * MENU FILE DELETE 
     */
    ResourceKey MENU_FILE_DELETE  
        = new ResourceKey("menu.file.delete");

    /**
     * MENU FILE DELETE MNEMONIC 
     */
    ResourceKey MENU_FILE_DELETE_MNEMONIC 
        = new ResourceKey("menu.file.delete.mnemonic");

    /**
     * MENU FILE RENAME 
     */
    ResourceKey MENU_FILE_RENAME  
        = new ResourceKey("menu.file.rename");

    /**
     * MENU FILE RENAME MNEMONIC 
     */
    ResourceKey MENU_FILE_RENAME_MNEMONIC 
        = new ResourceKey("menu.file.rename.mnemonic");

    /**
     * MENU FILE SHARE 
     */
    ResourceKey MENU_FILE_SHARE  
        = new ResourceKey("menu.file.share");

    /**
     * MENU FILE SHARE MNEMONIC 
     */
    ResourceKey MENU_FILE_SHARE_MNEMONIC 
        = new ResourceKey("menu.file.share.mnemonic");

    /**
     * MENU FILE SHARE LONG DESCRIPTION  
     */
    ResourceKey MENU_FILE_SHARE_LONG_DESCRIPTION 
        = new ResourceKey("menu.file.share.long.description");

    /**
     * MENU FILE LOCK 
     */
    ResourceKey MENU_FILE_LOCK  
        = new ResourceKey("menu.file.lock");

    /**
     * MENU FILE LOCK MNEMONIC 
     */
    ResourceKey MENU_FILE_LOCK_MNEMONIC 
        = new ResourceKey("menu.file.lock.mnemonic");

    /**
     * MENU FILE UNLOCK 
     */
    ResourceKey MENU_FILE_UNLOCK  
        = new ResourceKey("menu.file.unlock");

    /**
     * MENU FILE UNLOCK MNEMONIC 
     */
    ResourceKey MENU_FILE_UNLOCK_MNEMONIC 
        = new ResourceKey("menu.file.unlock.mnemonic");

    /**
     * MENU FILE DOWNLOAD 
     */
    ResourceKey MENU_FILE_DOWNLOAD  
        = new ResourceKey("menu.file.download");

    /**
     * MENU FILE UPLOAD 
     */
    ResourceKey MENU_FILE_UPLOAD  
        = new ResourceKey("menu.file.upload");

    /**
     * MENU FILE PROPERTIES 
     */
    ResourceKey MENU_FILE_PROPERTIES  
        = new ResourceKey("menu.file.properties");

    /**
     * MENU FILE PROPERTIES MNEMONIC 
     */
    ResourceKey MENU_FILE_PROPERTIES_MNEMONIC 
        = new ResourceKey("menu.file.properties.mnemonic");

    /**
     * MENU FILE CLOSE 
     */
    ResourceKey MENU_FILE_CLOSE  
        = new ResourceKey("menu.file.close");

    /**
     * MENU FILE CLOSE MNEMONIC 
     */
    ResourceKey MENU_FILE_CLOSE_MNEMONIC 
        = new ResourceKey("menu.file.close.mnemonic");


    /**
     * MENU EDIT 
     */
    ResourceKey MENU_EDIT  
        = new ResourceKey("menu.edit");

    /**
     * MENU EDIT MNEMONIC 
     */
    ResourceKey MENU_EDIT_MNEMONIC 
        = new ResourceKey("menu.edit.mnemonic");

    /**
     * MENU EDIT CUT
     */
    ResourceKey MENU_EDIT_CUT  
        = new ResourceKey("menu.edit.cut");

    /**
     * MENU EDIT CUT MNEMONIC 
     */
    ResourceKey MENU_EDIT_CUT_MNEMONIC 
        = new ResourceKey("menu.edit.cut.mnemonic");

    /**
     * MENU EDIT CUT ACCELERATOR
     */
    ResourceKey MENU_EDIT_CUT_ACCELERATOR
        = new ResourceKey("menu.edit.cut.accelerator");

    /**
     * MENU EDIT COPY 
     */
    ResourceKey MENU_EDIT_COPY  
        = new ResourceKey("menu.edit.copy");

    /**
     * MENU EDIT COPY MNEMONIC 
     */
    ResourceKey MENU_EDIT_COPY_MNEMONIC 
        = new ResourceKey("menu.edit.copy.mnemonic");

    /**
     * MENU EDIT COPY ACCELERATOR
     */
    ResourceKey MENU_EDIT_COPY_ACCELERATOR
        = new ResourceKey("menu.edit.copy.accelerator");

    /**
     * MENU EDIT PASTE 
     */
    ResourceKey MENU_EDIT_PASTE  
        = new ResourceKey("menu.edit.paste");

    /**
     * MENU EDIT PASTE MNEMONIC 
     */
    ResourceKey MENU_EDIT_PASTE_MNEMONIC 
        = new ResourceKey("menu.edit.paste.mnemonic");

    /**
     * MENU EDIT PASTE ACCELERATOR
     */
    ResourceKey MENU_EDIT_PASTE_ACCELERATOR
        = new ResourceKey("menu.edit.paste.accelerator");

    /**
     * MENU EDIT SELECTALL
     */
    ResourceKey MENU_EDIT_SELECTALL  
        = new ResourceKey("menu.edit.selectall");

    /**
     * MENU EDIT SELECTALL MNEMONIC 
     */
    ResourceKey MENU_EDIT_SELECTALL_MNEMONIC 
        = new ResourceKey("menu.edit.selectall.mnemonic");

    /**
     * MENU EDIT SELECTALL ACCELERATOR
     */
    ResourceKey MENU_EDIT_SELECTALL_ACCELERATOR
        = new ResourceKey("menu.edit.selectall.accelerator");

    /**
     * MENU VIEW 
     */
    ResourceKey MENU_VIEW 
        = new ResourceKey("menu.view");

    /**
     * MENU VIEW MNEMONIC 
     */
    ResourceKey MENU_VIEW_MNEMONIC 
        = new ResourceKey("menu.view.mnemonic");

    /**
     * MENU VIEW LIST 
     */
    ResourceKey MENU_VIEW_LIST 
        = new ResourceKey("menu.view.list");

    /**
     * MENU VIEW LIST MNEMONIC 
     */
    ResourceKey MENU_VIEW_LIST_MNEMONIC 
        = new ResourceKey("menu.view.list.mnemonic");

    /**
     * MENU VIEW DETAILS 
     */
    ResourceKey MENU_VIEW_DETAILS 
        = new ResourceKey("menu.view.details");

    /**
     * MENU VIEW DETAILS MNEMONIC 
     */
    ResourceKey MENU_VIEW_DETAILS_MNEMONIC 
        = new ResourceKey("menu.view.details.mnemonic");

    /**
     * MENU VIEW REFRESH
     */
    ResourceKey MENU_VIEW_REFRESH 
        = new ResourceKey("menu.view.refresh");

    /**
     * MENU VIEW REFRESH MNEMONIC 
     */
    ResourceKey MENU_VIEW_REFRESH_MNEMONIC 
        = new ResourceKey("menu.view.refresh.mnemonic");

    /**
     * MENU TOOLS
     */
    ResourceKey MENU_TOOLS
        = new ResourceKey("menu.tools");

    /**
     * MENU TOOLS MNEMONIC 
     */
    ResourceKey MENU_TOOLS_MNEMONIC 
        = new ResourceKey("menu.tools.mnemonic");

    /**
     * MENU TOOLS SPECS
     */
    ResourceKey MENU_TOOLS_SPECS
        = new ResourceKey("menu.tools.specs");

    /**
     * MENU TOOLS SPECS MNEMONIC 
     */
    ResourceKey MENU_TOOLS_SPECS_MNEMONIC
        = new ResourceKey("menu.tools.specs.mnemonic");

    /**
     * MENU TOOLS SPECS LONG DESCRIPTION 
     */
    ResourceKey MENU_TOOLS_SPECS_LONG_DESCRIPTION
        = new ResourceKey("menu.tools.specs.long.description");

    /**
     * MENU TOOLS VERSION
     */
    ResourceKey MENU_TOOLS_VERSION 
        = new ResourceKey("menu.tools.version");

    /**
     * MENU TOOLS VERSION MNEMONIC 
     */
    ResourceKey MENU_TOOLS_VERSION_MNEMONIC
        = new ResourceKey("menu.tools.version.mnemonic");

    /**
     * POPUP REFRESH 
     */
    ResourceKey POPUP_REFRESH 
        = new ResourceKey("popup.refresh");

    /**
     * POPUP REFRESH MNEMONIC
     */
    ResourceKey POPUP_REFRESH_MNEMONIC 
        = new ResourceKey("popup.refresh.mnemonic");

    /**
     * HELP TITLE
     */
    ResourceKey HELP_TITLE 
        = new ResourceKey("help.title");

    /**
     * FILE DESCRIPTION SYSTEM 
     */
    ResourceKey FILE_DESCRIPTION_SYSTEM 
        = new ResourceKey("file.description.system");

    /**
     * FILE DESCRIPTION PROJECT
     */
    ResourceKey FILE_DESCRIPTION_PROJECT 
        = new ResourceKey("file.description.project");

    /**
     * ERROR DIALOG TITLE 
     */
    ResourceKey ERROR_DIALOG_TITLE 
        = new ResourceKey("error.dialog.title");

    /**
     * ERROR DIALOG MESSAGE GENERAL
     */
    ResourceKey ERROR_DIALOG_MESSAGE_GENERAL
        = new ResourceKey("error.dialog.message.general");

    /**
     * ERROR DIALOG MESSAGE INIT
     */
    ResourceKey ERROR_DIALOG_MESSAGE_INIT 
        = new ResourceKey("error.dialog.message.init");

    /**
     * ERROR DIALOG MESSAGE RENAME
     */
    ResourceKey ERROR_DIALOG_MESSAGE_RENAME 
        = new ResourceKey("error.dialog.message.rename");

    /**
     * ERROR DIALOG MESSAGE REMOVE
     */
    ResourceKey ERROR_DIALOG_MESSAGE_REMOVE 
        = new ResourceKey("error.dialog.message.remove");


    /**
     * ERROR DIALOG MESSAGE COPY
     */
    ResourceKey ERROR_DIALOG_MESSAGE_COPY 
        = new ResourceKey("error.dialog.message.copy");

    /**
     * ERROR DIALOG MESSAGE MOVE
     */
    ResourceKey ERROR_DIALOG_MESSAGE_MOVE 
        = new ResourceKey("error.dialog.message.move");

    /**
     * ERROR DIALOG MESSAGE PASTE
     */
    ResourceKey ERROR_DIALOG_MESSAGE_PASTE 
        = new ResourceKey("error.dialog.message.paste");

    /**
     * ERROR DIALOG MESSAGE LOCK
     */
    ResourceKey ERROR_DIALOG_MESSAGE_LOCK 
        = new ResourceKey("error.dialog.message.lock");

    /**
     * ERROR DIALOG MESSAGE UNLOCK
     */
    ResourceKey ERROR_DIALOG_MESSAGE_UNLOCK 
        = new ResourceKey("error.dialog.message.unlock");

    /**
     * ERROR DIALOG MESSAGE DOWNLOAD
     */
    ResourceKey ERROR_DIALOG_MESSAGE_DOWNLOAD 
        = new ResourceKey("error.dialog.message.download");

    /**
     * ERROR DIALOG MESSAGE UPLOAD
     */
    ResourceKey ERROR_DIALOG_MESSAGE_UPLOAD 
        = new ResourceKey("error.dialog.message.upload");

    /**
     * ERROR DIALOG MESSAGE VERSION
     */
    ResourceKey ERROR_DIALOG_MESSAGE_VERSION 
        = new ResourceKey("error.dialog.message.version");

    /**
     * ERROR DIALOG MESSAGE PROPS
     */
    ResourceKey ERROR_DIALOG_MESSAGE_PROPS 
        = new ResourceKey("error.dialog.message.props");

    /**
     * STATUSBAR FILE COUNT 0 OR 1
     */
    ResourceKey STATUSBAR_FILE_COUNT_0_OR_1 
        = new ResourceKey("statusbar.file.count.0.or.1");

    /**
     * STATUSBAR FILE COUNT MORE THAN 1
     */
    ResourceKey STATUSBAR_FILE_COUNT_MORE_THAN_1 
        = new ResourceKey("statusbar.file.count.more.than.1");

    /**
     * TITLE PROJECT DOWNLOAD WIZARD
     */
    ResourceKey TITLE_PROJECT_DOWNLOAD_WIZARD 
        = new ResourceKey("title.project.download.wizard");

    /**
     * DOWNLOAD VERSION SELECTION TITLE
     */
    ResourceKey DOWNLOAD_VERSION_SELECTION_TITLE 
        = new ResourceKey("download.version.selection.title");

    /**
     * DOWNLOAD VERSION SELECTION DESC
     */
    ResourceKey DOWNLOAD_VERSION_SELECTION_DESC 
        = new ResourceKey("download.version.selection.desc");

    /**
     * DOWNLOAD DIR SELECTION TITLE
     */
    ResourceKey DOWNLOAD_DIR_SELECTION_TITLE 
        = new ResourceKey("download.dir.selection.title");

    /**
     * DOWNLOAD DIR SELECTION DESC
     */
    ResourceKey DOWNLOAD_DIR_SELECTION_DESC 
        = new ResourceKey("download.dir.selection.desc");

    /**
     * RADIO ALL 
     */
    ResourceKey RADIO_ALL 
        = new ResourceKey("radio.all");

    /**
     * RADIO ALL MNEMONIC
     */
    ResourceKey RADIO_ALL_MNEMONIC 
        = new ResourceKey("radio.all.mnemonic");

    /**
     * RADIO SELECTED VERSION
     */
    ResourceKey RADIO_SELECTED_VERSION 
        = new ResourceKey("radio.selected.version");

    /**
     * RADIO SELECTED VERSION MNEMONIC  
     */
    ResourceKey RADIO_SELECTED_VERSION_MNEMONIC 
        = new ResourceKey("radio.selected.version.mnemonic");

    /**
     * TABLE COL VERSION 
     */
    ResourceKey TABLE_COL_VERSION
        = new ResourceKey("table.col.version");

    /**
     * TABLE COL MODIFIED 
     */
    ResourceKey TABLE_COL_MODIFIED
        = new ResourceKey("table.col.modified");

    /**
     * TABLE COL MODIFIER 
     */
    ResourceKey TABLE_COL_MODIFIER
        = new ResourceKey("table.col.modifier");

    /**
     * LABEL DESC DOWNLOAD FINISH
     */
    ResourceKey LABEL_DESC_DOWNLOAD_FINISH
        = new ResourceKey("label.desc.download.finish");

    /**
     * LOG MSG FILE COPY OUT CLOSE FAILED
     */
    ResourceKey LOG_MSG_FILE_COPY_OUT_CLOSE_FAILED
        = new ResourceKey("log.msg.file.copy.out.close.failed");

    /**
     * LOG MSG FILE COPY IN CLOSE FAILED
     */
    ResourceKey LOG_MSG_FILE_COPY_IN_CLOSE_FAILED
        = new ResourceKey("log.msg.file.copy.in.close.failed");

    /**
     * BROWSE BUTTON TEXT
     */
    ResourceKey BROWSE_BUTTON_TEXT 
        = new ResourceKey("browse.button.text");

    /**
     * BROWSE BUTTON MNEMONIC
     */
    ResourceKey BROWSE_BUTTON_MNEMONIC
        = new ResourceKey("browse.button.mnemonic");
}

/*
 * Declares the resource keys for this package's dialogs; LocalStrings and Res implement the
 * interface so they can use the constants unqualified.
 */
package com.zenlatix.ds.studio.common.explorer.dialogs;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Resource keys used as static fields in the explorer.dialogs package.
 *
 */
interface LocalKeys {

    ResourceKey MOVE_CONF_DIALOG_TITLE = new ResourceKey(
            "move.conf.dialog.title");

    ResourceKey MOVE_CONF_DIALOG_MESSAGE = new ResourceKey(
            "move.conf.dialog.message");

    ResourceKey MOVE_CONF_DIALOG_BUTTON_ALL = new ResourceKey(
            "move.conf.dialog.button.all");

    /**
     * Mnemonic entries are read by ResourceManager.getMnemonic, which keeps only the first
     * character of the looked-up text.
     */
    ResourceKey MOVE_CONF_DIALOG_BUTTON_YES_MNEMONIC = new ResourceKey(
            "move.conf.dialog.button.yes.mnemonic");

    ResourceKey MOVE_CONF_DIALOG_BUTTON_NO_MNEMONIC = new ResourceKey(
            "move.conf.dialog.button.no.mnemonic");

}

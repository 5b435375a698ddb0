/*
 * Declares the resource keys for the project chooser's text, which LocalStrings fills with default
 * values and Res looks up.
 */
package com.zenlatix.ds.studio.myapps.projects.chooser;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {

    ResourceKey CHOOSER_TITLE    = new ResourceKey("chooser.title");

    ResourceKey PROJECTNAME_LABEL_TEXT = new ResourceKey("projectname.label.text");

    /**
     * Only the first character of this entry's text is used, as the label's mnemonic, by
     * ResourceManager.getMnemonic.
     */
    ResourceKey PROJECTNAME_LABEL_MNEMONIC = new ResourceKey("projectname.label.mnemonic");

    ResourceKey BUTTON_APPROVE_TEXT = new ResourceKey("button.approve.text");

    ResourceKey BUTTON_CANCEL_TEXT = new ResourceKey("button.cancel.text");

    ResourceKey ERROR_DIALOG_TITLE = new ResourceKey("error.dialog.title");

    ResourceKey ERROR_DIALOG_MESSAGE_GENERAL = new ResourceKey("error.dialog.message.general");

    ResourceKey DIALOG_TITLE = new ResourceKey("dialog.title");

    ResourceKey DIALOG_MESSAGE = new ResourceKey("dialog.message");

}

/*
 * Declares the resource keys used by the SAP BC trigger dialog. LocalStrings maps each key string
 * to its English text, and Res implements this interface so callers can write constants such as
 * Res.DIALOG_TITLE_LABEL. Interface fields are implicitly public, static and final, so each key is
 * created once when the interface is initialised.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.sapbc;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {

	ResourceKey DIALOG_TITLE_LABEL = new ResourceKey("dialog.title.label");
	ResourceKey PAGE_TITLE_LABEL = new ResourceKey("page.title.label");
	ResourceKey PAGE_TITLE_DESCRIPTION = new ResourceKey("page.title.description");
	ResourceKey PAGE_TRIGGER_NAME = new ResourceKey("page.trigger.name");

	ResourceKey PAGE_PATH_LABEL = new ResourceKey("page.path.label");
    ResourceKey PAGE_MESSAGE_TITLE = new ResourceKey("page.message.title");
    ResourceKey PAGE_MESSAGE_ACCESS = new ResourceKey("page.message.access");

    ResourceKey DIALOG_TITLE_INITIALIZE_ERROR = new ResourceKey("dialog.title.initialize.error");
    ResourceKey DIALOG_MSG_INITIALIZE_ERROR = new ResourceKey("dialog.msg.initialize.error");

    /**
     * The confirmation pair asks whether to register the trigger enabled; the message key keeps
     * its spelling as it stands.
     */
    ResourceKey DIALOG_TITLE_ENABLE_CONFIRM = new ResourceKey("dialog.title.enable.confirm");
    ResourceKey DIALOG_MSG_ENABLE_COMFIRM = new ResourceKey("dialog.msg.enable.comfirm");

    ResourceKey DIALOG_TITLE_SETUP_ERROR = new ResourceKey("dialog.title.setup.error");
    ResourceKey DIALOG_MSG_SETUP_ERROR = new ResourceKey("dialog.msg.setup.error");

    /**
     * The three status keys cover validation of the path: empty input, a URL already in use, and a
     * check that failed, whose cause is passed as the {0} argument.
     */
    ResourceKey STATUS_ERROR_EMPTY_URL = new ResourceKey("status.error.empty.url");
	ResourceKey STATUS_ERROR_URL_EXISTS = new ResourceKey("status.error.url.exists");
	ResourceKey STATUS_ERROR_URL_CHECK = new ResourceKey("status.error.url.check");
}

/*
 * Declares the resource keys for the WebServices trigger dialog and its launcher, each wrapping
 * the string id that LocalStrings maps to English text and that Res looks up at run time. As
 * interface fields, these constants are implicitly public, static and final, so LocalStrings and
 * Res implement the interface only to name them without qualification. Every key's string must
 * match a row in LocalStrings exactly, or the lookup through Res has no text to return.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.ws;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {

    /**
     * Keys for the dialog title and the header text of the wizard pages.
     */
    static final ResourceKey DIALOG_TITLE_LABEL = new ResourceKey("dialog.title.label");
    static final ResourceKey PAGE_TITLE_LABEL = new ResourceKey("page.title.label");
    static final ResourceKey PAGE_TITLE_DESCRIPTION = new ResourceKey("page.title.description");

    /**
     * Keys for the default trigger name and the labels of the basic page's fields.
     */
    static final ResourceKey PAGE_TRIGGER_NAME = new ResourceKey("page.trigger.name");
    static final ResourceKey PAGE_PATH_LABEL = new ResourceKey("page.path.label");
    static final ResourceKey PAGE_OPERATION_LABEL = new ResourceKey("page.operation.label");
    static final ResourceKey PAGE_USER_LABEL = new ResourceKey("page.user.label");
    static final ResourceKey PAGE_PASSWORD_LABEL = new ResourceKey("page.password.label");
    static final ResourceKey PAGE_MESSAGE_TITLE = new ResourceKey("page.message.title");
    static final ResourceKey PAGE_MESSAGE_MESSAGE = new ResourceKey("page.message.message");

    /**
     * Title and message pairs for the error and confirmation dialogs raised by
     * WebServicesTriggerWizardDialog.
     */
    static final ResourceKey DIALOG_TITLE_INITIALIZE_ERROR = new ResourceKey("dialog.title.initialize.error");
    static final ResourceKey DIALOG_MSG_INITIALIZE_ERROR = new ResourceKey("dialog.msg.initialize.error");
    static final ResourceKey DIALOG_TITLE_ENABLE_CONFIRM = new ResourceKey("dialog.title.enable.confirm");
    static final ResourceKey DIALOG_MSG_ENABLE_COMFIRM = new ResourceKey("dialog.msg.enable.comfirm");
    static final ResourceKey DIALOG_TITLE_SETUP_ERROR = new ResourceKey("dialog.title.setup.error");
    static final ResourceKey DIALOG_MSG_SETUP_ERROR = new ResourceKey("dialog.msg.setup.error");

    /**
     * Keys for validation messages about the path; the url check message takes one argument.
     */
    static final ResourceKey STATUS_ERROR_EMPTY_URL = new ResourceKey("status.error.empty.url");
    static final ResourceKey STATUS_ERROR_URL_EXISTS = new ResourceKey("status.error.url.exists");
    static final ResourceKey STATUS_ERROR_URL_CHECK = new ResourceKey("status.error.url.check");

}

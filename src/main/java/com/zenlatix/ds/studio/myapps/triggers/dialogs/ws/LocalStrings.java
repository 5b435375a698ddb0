/*
 * Supplies the English text for every key in LocalKeys as a ListResourceBundle, which the resource
 * framework reaches through Res by the bundle's package name. Rows pair a key's string id with its
 * text, and messages containing {0} expect one argument passed through the Res.getString
 * overloads.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.ws;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

    /**
     * Each row is a key id followed by its text; a key with no row here has no English text to
     * resolve.
     */
    public static final String[][] values = {

    {DIALOG_TITLE_LABEL.key, "WebServices Trigger"},
    {PAGE_TITLE_LABEL.key, "New WebServices Trigger"},
    {PAGE_TITLE_DESCRIPTION.key, "Make WebServices scripts."},
    {PAGE_TRIGGER_NAME.key, "New WebServicesTrigger"},
    {PAGE_PATH_LABEL.key, "&PATH"},
    {PAGE_OPERATION_LABEL.key, "&OPERATION"},
    {PAGE_USER_LABEL.key, "&USER"},
    {PAGE_PASSWORD_LABEL.key, "&PASSWORD"},
    {PAGE_MESSAGE_TITLE.key, "DESCRIPTION"},
    {PAGE_MESSAGE_MESSAGE.key, "{0}"},
    {DIALOG_TITLE_INITIALIZE_ERROR.key, "Initialize Error"},
    {DIALOG_MSG_INITIALIZE_ERROR.key, "Failed in initializing the dialog."},
    {DIALOG_TITLE_ENABLE_CONFIRM.key, "Enabling Trigger"},
    {
        DIALOG_MSG_ENABLE_COMFIRM.key,
        "This will register the trigger and enable it. " + System.getProperty("line.separator", "\n")
                + "If you would like to register the trigger as disabled, select No."
    },
    {DIALOG_TITLE_SETUP_ERROR.key, "Trigger Setup Error"},
    {DIALOG_MSG_SETUP_ERROR.key, "Failed in setting up the trigger."},
    {STATUS_ERROR_EMPTY_URL.key, "You must input path."},
    {STATUS_ERROR_URL_EXISTS.key, "The specified url is already used."},
    {STATUS_ERROR_URL_CHECK.key, "Failed in checking url: {0}"}


    };

    /**
     * Returns the shared array itself rather than a copy.
     */
    @Override
    public Object[][] getContents() {
        return values;
    }

}

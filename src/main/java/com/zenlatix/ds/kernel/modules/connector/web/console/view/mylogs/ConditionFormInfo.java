package com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs;

/**
 * Target URL and submit button text of the search condition form, which serves both add and
 * update.
 */
public class ConditionFormInfo {

    /**
     * Both start as "", so an unset form prints an empty action and label rather than null.
     */
    private String actionUrl = "";
    private String buttonText = "";

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}

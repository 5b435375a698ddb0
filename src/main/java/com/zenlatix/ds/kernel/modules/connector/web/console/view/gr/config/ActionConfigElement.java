package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

/**
 * Renders one action as either an anchor or a button input. Only TYPE_LINK and TYPE_BUTTON are
 * handled; any other buttonType makes toHtml return an empty string.
 */
public class ActionConfigElement extends WebConfigElement {
    /**
     * 
     * <P>
     * Description : Action Type : a link
     * </P>
     */
    public static final int TYPE_LINK = 0;

    /**
     * 
     * <P>
     * Description : Action Type : Button
     * </P>
     */
    public static final int TYPE_BUTTON = 1;

    /**
     * 
     * <P>
     * Description : Action Type
     * </P>
     */
    private int buttonType;

    /**
     * 
     * <P>
     * Description : Get Action Type
     * </P>
     * 
     * @return Action Type
     */
    public int getButtonType() {
        return buttonType;
    }

    /**
     * 
     * <P>
     * Description : Set Action Type
     * </P>
     * 
     * @param actionType
     *            Action Type
     */
    public void setButtonType(int actionType) {
        this.buttonType = actionType;
    }

    /**
     * 
     * <P>
     * Description : HTML Elements refer to getEventhandler
     * </P>
     * 
     * @return HTML Elements
     */
    @Override
    protected String toHtml() {
        StringBuilder sb = new StringBuilder();

        if (buttonType == TYPE_LINK) { // Link
            sb.append("<a name=\"");
            sb.append(super.getName());
            sb.append("\" ");
            // The event handler text is placed inside the opening tag after the name attribute, so
            // it is emitted as attribute markup.
            sb.append(super.getEventHandler());

            if (super.isDisabled()) {
                sb.append(" disabled");
            }

            sb.append(">");
            sb.append(super.getLabel());

            sb.append("</a>");
        } else if (buttonType == TYPE_BUTTON) { // Button
            sb.append("<input type=\"button\" name=\"");
            sb.append(super.getName());
            sb.append("\" value=\"");
            // For a button the label is written into the value attribute. For a link it becomes
            // the element content instead.
            sb.append(super.getLabel());

            sb.append("\" ");
            sb.append(super.getEventHandler());

            if (super.isDisabled()) {
                sb.append(" disabled");
            }

            sb.append(">");
        }

        return sb.toString();
    }
}

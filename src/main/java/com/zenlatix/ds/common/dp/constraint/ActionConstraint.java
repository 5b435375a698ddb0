package com.zenlatix.ds.common.dp.constraint;

/**
 * Constraint for a field that runs an action on user request, shown as a link or a button.
 */
public class ActionConstraint extends FieldConstraint {

    private static final long serialVersionUID = 5095285338003086548L;

    /**
     * A link that is executed by a user request.
     */
    public static final int TYPE_LINK = 0;

    /**
     * A command button that is executed by a user request.
     */
    public static final int TYPE_BUTTON = 1;

    /**
     * Starts at 0, which is TYPE_LINK, so the field is a link until setButtonType is called.
     */
    private int type;

    /**
     * Result messages are shown unless this is turned off.
     */
    private boolean showResultDialog = true;

    public ActionConstraint() {
        super();
    }

    /**
     * Sets the button type.
     * @param type one of {@link #TYPE_LINK} or
     * {@link #TYPE_BUTTON}. The default is {@link #TYPE_LINK}.
     * @see #TYPE_LINK
     * @see #TYPE_BUTTON
     */
    public void setButtonType(final int type) {
        // Any int is stored without a range check, so callers must pass one of the TYPE_
        // constants.
        this.type = type;
    }

    /**
     * Returns the button type.
     * @return the type.
     */
    public int getButtonType() {
        return this.type;
    }

    /**
     * Specify if message for the result of the action should be displayed or not.
     * @param b <code>true</code> to display message.
     */
    public void setShowResultDialog(boolean b) {
        showResultDialog = b;
    }

    /**
     * Returns if the message for the result of the action should be displayed or not.
     * @return <code>true</code> if the message is displayed.
     */
    public boolean getShowResultDialog() {
        return showResultDialog;
    }

}

package com.zenlatix.ds.common.dp.constraint;

/**
 * A checkbox input or a selection of one choice from a list box which 
 * contains "true" and "false".
 * It returns "true" when the checkbox is checked or "false" when the 
 * checkbox is not checked as a result.
 */
public class CheckBox extends PropertyConstraint {

    private static final long serialVersionUID = -6054646425277004657L;

    /**
     * Constructor.
     */
    public CheckBox() {
        // A new checkbox starts unchecked.
        this(false);
    }

    /**
     * Constructor.
     * @param checked initial checked status.
     */
    public CheckBox(boolean checked) {
        // The checked state is kept as the initial value string "true" or "false".
        setChecked(checked);
        // selective only
        setItems(new Item[] {
                new Item(Boolean.toString(true)),
                new Item(Boolean.toString(false))
            });
    }

    /**
     * Returns true if checked, false otherwise.
     * @return true if checked, false otherwise.
     */
    public boolean isChecked() {
        // Any initial value other than "true", ignoring case, reads as unchecked, and so does
        // null.
        return Boolean.valueOf(getInitialValue()).booleanValue();
    }

    /**
     * Sets check status as checked or not.
     * @param checked initial status of check box.
     */
    public void setChecked(boolean checked) {
        setInitialValue(Boolean.toString(checked));
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSelective() {
        // Always selective, because the only items are "true" and "false".
        return true;
    }

}

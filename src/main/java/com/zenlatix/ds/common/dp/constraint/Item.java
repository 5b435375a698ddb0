package com.zenlatix.ds.common.dp.constraint;

import java.io.Serializable;

/**
 * The class to represent items for combobox.<BR>
 */
public class Item implements Serializable {

    private static final long serialVersionUID = 250989568159702667L;

    private String value;
    private String displayString;
    /**
     * Items are enabled unless setEnabled(false) is called.
     */
    private boolean enabled = true;

    /**
     * Constructor.
     * @param value value of item.
     */
    public Item(final String value) {
        // With no display string given, the display string is left null.
        this(value, null);
    }

    /**
     * Constructor.
     * @param value code or identifier of this item.
     * @param displayString text of this item displayed in combobox.
     */
    public Item(final String value, final String displayString) {
        this.value = value;
        this.displayString = displayString;
    }

    /**
     * Returns code or identifier of this item.
     * @return value.
     */
    public String getValue() {
        return this.value;
    }

    /**
     * Sets code or identifier of this item.
     * @param newValue new value.
     */
    public void setValue(String newValue) {
        value = newValue;
    }

    /**
     * Sets this item is enabled or disabled.
     * @param b flag about enabled status.
     */
    public void setEnabled(boolean b) {
        enabled = b;
    }
    
    /**
     * Returns this item is enabled.
     * @return flag about enabled status.
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Returns directly displayed text of this item.
     * @return text of this item.
     */
    public String getDisplayString() {
        return displayString;
    }

    /**
     * Sets directly displayed text of this item.
     * @param newDisplayString new text of this item.
     */
    public void setDisplayString(String newDisplayString) {
        displayString = newDisplayString;
    }

    public String toString() {
        // For the value "x" this gives "x@Item". A null value gives "null@Item".
        return value + "@Item";
    }
}

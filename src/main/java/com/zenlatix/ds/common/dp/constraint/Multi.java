package com.zenlatix.ds.common.dp.constraint;

import com.zenlatix.ds.common.fw.Assert;

import java.util.HashMap;
import java.util.Map;

/**
 * A selection of one choice from a list box which contains multiple 
 * predefined strings.<BR>
 * It returns a string selected on the list box as a result.
 */
public class Multi extends PropertyConstraint {

    private static final long serialVersionUID = 1252928135276106244L;

    /** The list for this condition is shown as a combo box. */
    public static final int STYLE_COMBOBOX = 0;
    /** The list for this condition is shown as radio buttons. */
    public static final int STYLE_RADIOBUTTON = 1;
    /**
     * The list for this condition is shown as a list in 
     * which multiple items can be selected.
     */
    public static final int STYLE_LIST = 2;
    /**
     * The list for this condition is shown as a text field with an auto complete 
     * function using combobox. The perfect match only is allowed.
     */
    public static final int STYLE_COMBOBOX_AUTOCOMP = 3;
    
    /** 
     * same STYLE_COMBOBOX_AUTOCOMP. 
     */
    public static final int STYLE_AUTOCOMP = STYLE_COMBOBOX_AUTOCOMP;

    /**
     * Starts at 0, which is STYLE_COMBOBOX.
     */
    private int style;

    /** Contains ShortCut Key definitions for items. */
    private final Map /* <String, String> */shortcutMap
    = new HashMap /* <String, String> */();

    /**
     * Constructor.
     */
    public Multi() {
    }

    /**
     * Constructor.
     * @param items list items.
     */
    public Multi(final Item[] items) {
        super.setItems(items);
    }

    /**
     * Constructor.
     * @param itemValues list items.
     */
    public Multi(final String[] itemValues) {
        // A null array leaves the items unset instead of throwing.
        if (itemValues != null) {
            Item[] items = new Item[itemValues.length];
            for (int i = 0; i < itemValues.length; i++) {
                items[i] = new Item(itemValues[i]);
            }
            super.setItems(items);
        }
    }

    /**
     * {@inheritDoc}
     * Must return true.
     */
    public boolean isSelective() {
        // Always selective, because the choice must come from the list.
        return true;
    }

    /**
     * Sets the style which represents items.
     * @param style one of {@link #STYLE_AUTOCOMP}, 
     * {@link #STYLE_COMBOBOX} or {@link #STYLE_RADIOBUTTON}.
     * @see #STYLE_AUTOCOMP
     * @see #STYLE_COMBOBOX
     * @see #STYLE_RADIOBUTTON
     */
    public void setStyle(int style) {
        // Any int is stored without a check, so callers must pass one of the STYLE_ constants.
        this.style = style;
    }

    /**
     * Returns the style which represents the items.
     * @return The style which represents the items.
     */
    public int getStyle() {
        return this.style;
    }

    /**
     * Sets the short cut for the items.
     * @param itemValue The value of item
     * @param shortcut The short cut key for the item.
     */
    public void setShortcutForItem(String itemValue, String shortcut) {
        Assert.notNullNorBlank(itemValue, "ItemValue");
        // An empty shortcut is stored as null, so an empty string is never returned. For an
        // unknown item, the getter also returns null.
        if (shortcut == null || shortcut.length() == 0) {
            shortcutMap.put(itemValue, null);
        } else {
            shortcutMap.put(itemValue, shortcut);
        }
    }

    /**
     * Returns shortcut for item.
     * @param itemValue item value
     * @return shortcut
     */
    public String getShortcutForItem(String itemValue) {
        return (String) shortcutMap.get(itemValue);
    }
}

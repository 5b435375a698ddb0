/*
 * Static helpers for JGoodies form builders and for text that marks a mnemonic with '&': one fills
 * the rest of a builder row, one applies marked text to a button or label, and one builds marked
 * title text from a label and a shortcut.
 */
package com.zenlatix.ds.gui.comp.form;

import com.jgoodies.forms.builder.DefaultFormBuilder;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class FormUtil {

    /**
     * The span runs from the cursor's column to the last column; with 7 columns and the cursor at
     * column 3, the span is 7 - 3 + 1 = 5.
     */
    public static void fill(DefaultFormBuilder builder, JComponent component) {
        builder.append(component, builder.getColumnCount()
                - builder.getColumn() + 1);
        builder.nextLine();
    }

    private FormUtil() {
    }

    public static JComponent setTextWithMnemonic(JComponent component,
            String textWithMnemonic) {
        // The first '&' is removed and the character after it becomes the mnemonic, so "&Save"
        // shows "Save" with mnemonic S.
        if (component instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) component;
            button.setText(textWithMnemonic.replaceFirst("&", ""));
            button.setMnemonic(textWithMnemonic.charAt(textWithMnemonic
                    .indexOf('&') + 1));
            return button;
        } else if (component instanceof JLabel) {
            JLabel label = (JLabel) component;
            label.setText(textWithMnemonic.replaceFirst("&", ""));
            label.setDisplayedMnemonic(textWithMnemonic.charAt(textWithMnemonic
                    .indexOf('&') + 1));
            // The index of '&' in the marked text equals the mnemonic's index in the stripped
            // text: "Fi&le" underlines the l at index 2 of "File".
            label.setDisplayedMnemonicIndex(textWithMnemonic.indexOf('&'));
            return label;
        } else {
            throw new IllegalArgumentException("component type is not supported");
        }
    }

    /**
     * Marks the shortcut as mnemonic in the label and appends a ": " suffix.
     * 
     * @param label
     * @param shortcut
     * @return
     */
    public static String toGUITitleString(String label, String shortcut) {
        return toGUITitleString(label, shortcut, true);
    }

    /**
     * The shortcut is matched case-insensitively and marked in place, or else appended in upper
     * case: ("Name", "n") gives "&Name: " and ("Save", "x") gives "Save(&X): ".
     */
    public static String toGUITitleString(String label, String shortcut,
            boolean appendSuffix) {
        if (shortcut != null && !shortcut.equals("")) {
            int index = label == null ? -1 : label
                    .toLowerCase().indexOf(shortcut.toLowerCase());

            if (index > -1) {
                label = label.substring(0, index) + "&"
                        + label.substring(index);
            } else {
                label = label + "(&" + shortcut.toUpperCase() + ")";
            }
        }

        // No suffix is added to a null or empty label, or to one that already ends with a colon
        // after trimming.
        if (appendSuffix && label != null && !label.equals("") && !label.trim().endsWith("\u003a")) {
            label = label + ": ";
        }

        return label;
    }
}

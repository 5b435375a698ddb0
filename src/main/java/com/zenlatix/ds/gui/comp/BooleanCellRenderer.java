/*
 * Renders a table cell as a centered check box; the same instance is returned for every cell, so
 * each call resets colors, checked state, enabled state and border from the table and the value.
 */
package com.zenlatix.ds.gui.comp;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * 真偽値をチェックボックスで表示するテーブルセルレンダラです。<br>
 * 値が{@link Boolean}のほか、文字列"true"(大文字小文字を区別しない)もチェック済みとして表示します。
 */
public class BooleanCellRenderer extends JCheckBox implements TableCellRenderer {

    private static final Border NO_FOCUS_BORDER = new EmptyBorder(1, 1, 1, 1);

    public BooleanCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setBorderPainted(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }
        if (value instanceof Boolean) {
            setSelected(((Boolean) value).booleanValue());
        } else {
            // Non-Boolean values are checked only when their text is "true" ignoring case; null
            // and other text such as "yes" or "1" stay unchecked.
            setSelected(value != null && Boolean.valueOf(value.toString()).booleanValue());
        }
        setEnabled(table.isEnabled());
        // A 1-pixel empty border is used on unfocused cells; setBorderPainted(true) in the
        // constructor makes either border get drawn.
        setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : NO_FOCUS_BORDER); //$NON-NLS-1$
        return this;
    }
}

/*
 * Checks that SwingUtil.stopEditing ends an edit of a one-cell Integer table by writing an
 * accepted value to the model exactly once and by writing nothing when the typed text is refused.
 * numberTable builds the table and starts the edit, and its model records every setValueAt call in
 * written, which the test reads after each stop.
 */
package com.zenlatix.ds.gui.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class SwingUtilTest {

    /**
     * Every value the model's setValueAt receives, in order; it is cleared between the two edits
     * so each check counts only its own writes.
     */
    private final List<Object> written = new ArrayList<Object>();

    private JTable numberTable() {
        System.setProperty("java.awt.headless", "true");
        DefaultTableModel model = new DefaultTableModel(new Object[][] { { Integer.valueOf(1) } },
                new Object[] { "n" }) {
            // Declaring Integer makes JTable pick its number editor, which parses the typed text
            // into an Integer or refuses it, so "five" cannot reach the model.
            public Class<?> getColumnClass(int column) {
                return Integer.class;
            }

            public void setValueAt(Object value, int row, int column) {
                written.add(value);
                super.setValueAt(value, row, column);
            }
        };
        JTable table = new JTable(model);
        table.editCellAt(0, 0);
        return table;
    }

    @Test
    public void stopEditingWritesAcceptedValueOnceAndKeepsRejectedOne() {
        JTable table = numberTable();
        ((JTextComponent) table.getEditorComponent()).setText("5");
        SwingUtil.stopEditing(table);
        assertEquals(1, written.size());
        assertEquals(Integer.valueOf(5), table.getValueAt(0, 0));

        written.clear();
        table.editCellAt(0, 0);
        ((JTextComponent) table.getEditorComponent()).setText("five");
        SwingUtil.stopEditing(table);
        assertTrue(written.isEmpty());
        assertEquals(Integer.valueOf(5), table.getValueAt(0, 0));
    }
}

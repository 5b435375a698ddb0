/*
 * A JTable that shows one of three views of a named database table: its structure, its rows or its
 * foreign-key references. Each model is built from data returned by a TableContentManger.
 * setTableInfo picks the view by mode, and a null or blank name gives an empty model. Cells render
 * on the system control colour, and the table keeps its own list of selection listeners, which
 * valueChanged calls after JTable's own handling.
 */
package com.zenlatix.ds.studio.pe.editor.previewer;

import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class WizardTable extends JTable {

    /**
     * Modes for setTableInfo. Any value other than 0 or 1 selects the reference view.
     */
    public static final int TABLE_STRUCTURE = 0;
    public static final int TABLE_DATA      = 1;
    public static final int TABLE_REFERENCE = 2;

    private TableContentManger contentmgr;
    private ArrayList listeners = new ArrayList();

    public WizardTable(TableContentManger tp) {

        gridColor = SystemColor.control;

        contentmgr = tp;

    }

    /**
     * A new text-field editor is created on every request, for every cell.
     */
    public TableCellEditor getCellEditor(int row, int column) {

        return new DefaultCellEditor( new JTextField() );
    }

    public TableCellRenderer getCellRenderer(int row, int column) {

        // The cast requires the column's renderer to be a DefaultTableCellRenderer. The background
        // set here stays on that renderer instance for later cells too.
        DefaultTableCellRenderer dtcr = (DefaultTableCellRenderer) super.getCellRenderer(row, column);

        dtcr.setBackground(SystemColor.control);

        return dtcr;
    }

    public void valueChanged(ListSelectionEvent e) {

        super.valueChanged(e);

        // listeners is null if this runs while JTable's constructor is still executing, because
        // field initialisers run only after super() returns.
        if (listeners == null)
            return;

        Iterator iterator = listeners.iterator();

        while (iterator.hasNext())
        {
            ListSelectionListener l = (ListSelectionListener) iterator.next();

            l.valueChanged(e);
        }
    }

    /**
     * Stores the listener in this table's own list rather than on the selection model. Adding the
     * same listener twice makes it run twice per change.
     */
    public void addListSelectionListener(ListSelectionListener l) {

        listeners.add(l);

    }

    public void setTableInfo(String tableName, int mode)
            throws Exception {

        if (mode == TABLE_STRUCTURE)
            setStructure(tableName);
        else if (mode == TABLE_DATA)
            setData(tableName);
        else
            setReference(tableName);
    }

    protected void setStructure(String tableName) throws Exception {

        // A model with no rows and no columns clears the view for a null or blank name.
        if (tableName == null || tableName.trim().equals("")) {

            setModel(new WizardTableModel(new Object[][] {}, new Object[] {}));

        } else {
            setModel(new WizardTableModel(contentmgr.getWizardTableStructure(tableName),
                    contentmgr.getStructureTitles()));
        }
    }

    private void setData(String tableName) throws Exception {

        if (tableName == null || tableName.trim().equals(""))

            setModel(new WizardTableModel(new Object[][] {}, new Object[] {}));

        else

            setModel(new WizardTableModel(contentmgr.getWizardData(tableName), contentmgr.getWizardColumnNames(tableName)));
    }

    private void setReference(String tableName) throws Exception {

        if (tableName == null || tableName.trim().equals(""))

            setModel(new WizardTableModel(new Object[][] {}, new Object[] {}));

        else

            setModel(new WizardTableModel(contentmgr.getWizardForeignkeys(tableName), contentmgr.getReferenceTitles()));
    }

    public void setEnabled(boolean b) {

        super.setEnabled(b);

    }

}

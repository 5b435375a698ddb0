/*
 * Forwards every TableCellEditor call unchanged to a wrapped editor given at construction, so a
 * subclass can override a few methods while editing state and registered listeners all live in the
 * wrapped editor.
 */
package com.zenlatix.ds.gui.comp;

import com.zenlatix.ds.common.fw.Assert;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * すべての呼び出しを別の{@link TableCellEditor}へ委譲するセルエディタです。<br>
 * サブクラスは必要なメソッドだけをオーバーライドします。
 */
public class TableCellEditorDelegate implements TableCellEditor {

    private final TableCellEditor delegate;

    public TableCellEditorDelegate(TableCellEditor delegate) {
        // The wrapped editor is checked here and then held for the object's whole life, as the
        // field is final.
        Assert.notNull(delegate, "delegate"); //$NON-NLS-1$
        this.delegate = delegate;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column) {
        return delegate.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    public Object getCellEditorValue() {
        return delegate.getCellEditorValue();
    }

    public boolean isCellEditable(EventObject anEvent) {
        return delegate.isCellEditable(anEvent);
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        return delegate.shouldSelectCell(anEvent);
    }

    public boolean stopCellEditing() {
        return delegate.stopCellEditing();
    }

    public void cancelCellEditing() {
        delegate.cancelCellEditing();
    }

    /**
     * Listeners are registered on the wrapped editor, so they are notified by that editor itself.
     */
    public void addCellEditorListener(CellEditorListener l) {
        delegate.addCellEditorListener(l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
        delegate.removeCellEditorListener(l);
    }
}

/*
 * Table listing the root's groups and records, with name, type, required and occurrence columns
 * whose indexes come from StructuredRootTableModel. The constructor adds the columns and gives the
 * model an exception handler tied to this table, which the model uses to report rejected edits;
 * setModel refuses any other model type.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * フィールド一覧テーブル.
 * RootModelを管理し、最上位のテーブルとなる。
 */
public abstract class StructuredRootTable extends RootGroupCommonTable {

    /**
     * コンストラクタ。
     * @param structuredModel テーブルモデル
     */
    protected StructuredRootTable(final StructuredRootTableModel structuredModel) {
        super(structuredModel);

        // Columns are added in the model's index order so headers and cell editors line up with
        // getValueAt and setValueAt.
        addNameColumn(Messages.getString("StructuredRootTable.0"), StructuredRootTableModel.COLUMN_INDEX_GROUP_RECORD_NAME);
        addTypeColumn();
        addRequiredColumn(StructuredRootTableModel.COLUMN_INDEX_REQUIRED);
        addOccurrenceColumn(StructuredRootTableModel.COLUMN_INDEX_OCCURRENCE);

        // The cast holds because setModel below rejects any other model type.
        final StructuredRootTableModel tableModel = (StructuredRootTableModel) getModel();
        // setValueAt reports non-numeric occurrence input through this handler, so it must be set
        // before the table is edited.
        tableModel.setExceptionHandler(new ExceptionHandlerImpl(this));
    }

    /**
     * 種別カラムの追加。編集不可のテキストフィールドをエディタとする。
     */
    private void addTypeColumn() {
        final TableColumn column = new TableColumn(StructuredRootTableModel.COLUMN_INDEX_GROUP_RECORD_TYPE);
        column.setHeaderValue(Messages.getString("StructuredRootTable.1"));

        // The model reports every cell as editable, so the type column gets a non-editable text
        // field; the model also ignores writes to that column.
        final JTextField groupRecordTypeField = new JTextField();
        final DefaultCellEditor typeEditor = new DefaultCellEditor(groupRecordTypeField);
        groupRecordTypeField.setEditable(false);
        column.setCellEditor(typeEditor);
        column.setMinWidth(70);

        columnModel.addColumn(column);
    }

    @Override
    public void setModel(final TableModel dataModel) {
        if (!(dataModel instanceof StructuredRootTableModel)) {
            throw new IllegalArgumentException("This table only supports "
                                               + StructuredRootTableModel.class);
        }
        super.setModel(dataModel);
    }

}

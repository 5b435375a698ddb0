/*
 * Keeps the given rows and headers in a DefaultTableModel. isCellEditable answers false for every
 * cell, so a JTable using it opens no editor.
 */
package com.zenlatix.ds.studio.pe.editor.previewer;

import javax.swing.table.DefaultTableModel;

/**
 * プレビュー用の読み取り専用テーブルモデルです。
 */
class WizardTableModel extends DefaultTableModel {

    WizardTableModel(Object[][] data, Object[] columns) {
        super(data, columns);
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
}

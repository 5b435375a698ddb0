/*
 * Carries the input data's column names to the parameter wizard. The array passed in is stored and
 * returned as the same reference, without copying.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

/**
 * IN パラメータ設定ウィザードへの入力データの情報です。
 * 入力データが持つカラム名を、パラメータに割り当てる候補として渡します。
 */
class InputDataXml {

    private final String[] columnNames;

    InputDataXml(final String[] columnNames) {
        this.columnNames = columnNames;
    }

    /**
     * 入力データのカラム名を返します。
     * @return カラム名の配列、無ければ null
     */
    String[] getColumnNames() {
        return columnNames;
    }
}

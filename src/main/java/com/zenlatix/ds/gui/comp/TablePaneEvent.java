package com.zenlatix.ds.gui.comp;

import java.util.EventObject;

/**
 * {@link TablePane} 用イベントクラスです。
 *
 */
public class TablePaneEvent extends EventObject {

    /**
     * 選択された行
     */
    private final int selectedRow;
    
    /**
     * 選択された列
     */
    private final int selectedColumn;

    /**
     * TablePaneEvent のインスタンスを生成します。
     *
     * @param source
     * 			ソースコンポーネント
     * @param selectedRow
     * 			選択行
     * @param selectedColumn
     * 			選択列
     */
    public TablePaneEvent(Object source, int selectedRow, int selectedColumn) {
        // Row and column are copied from the table selection when the event is built, so they
        // describe the state before the action changed the model; -1 means nothing was selected.
        super(source);
        this.selectedRow = selectedRow;
        this.selectedColumn = selectedColumn;
    }

    /**
     * 選択された行を取得します。
     *
     * @return 選択された行
     */
    public int getSelectedRow() {
        return selectedRow;
    }

    /**
     * 選択された列を取得します。
     *
     * @return 選択された列
     */
    public int getSelectedColumn() {
        return selectedColumn;
    }
}

package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * ダイアグラムを表示するためのスクロールペインです。
 * 
 */
class TableDiagramScrollPane extends JScrollPane {

    private final TableDiagramPane tableDiagram;

    /**
     * 新しく生成された <code>TableDiagramScrollPane</code> を初期化します。
     * @param tableDiagram JScrollPane に入れる <code>TableDiagramPane</code>
     */
    TableDiagramScrollPane(final TableDiagramPane tableDiagram) {
        // The diagram becomes the viewport view, and its preferred size drives the scroll range.
        super(tableDiagram);
        this.tableDiagram = tableDiagram;

        final JScrollBar hScrollBar = getHorizontalScrollBar();
        final JScrollBar vScrollBar = getVerticalScrollBar();

        // Each arrow or wheel step scrolls 10 pixels in both directions.
        hScrollBar.setUnitIncrement(10);
        vScrollBar.setUnitIncrement(10);

        // New diagrams start editable, as TableDiagramPane already does.
        setEditable(true);
    }

    /**
     * このコンポーネントがグラフィカルに編集可能ならば true を
     * セットします。
     * @param isEditable グラフィカルに編集可能ならば true
     */
    void setEditable(boolean isEditable) {
        tableDiagram.setEditable(isEditable);
    }

    /**
     * このコンポーネントを参照のみにします。
     * @param readOnly 参照のみの場合 true
     */
    void setReadMode(final boolean readOnly) {
        tableDiagram.setReadMode(readOnly);
    }

    /**
     * テーブルパネルのチェックボックス列の表示・非表示を設定します。
     * @param isVisible チェックボックス列を表示するならば true
     */
    void setCheckBoxColumnVisible(boolean isVisible) {
        tableDiagram.setCheckBoxColumnVisible(isVisible);
    }

    /** 全部クリアします。 */
    void clearSelection() {
        tableDiagram.clearSelection();
    }

    /**
     * 選択しているカラムの配列を返します。
     * @return 選択しているカラムの配列
     */
    SelectedColumn[] getSelectedColumns() {
        return tableDiagram.getSelectedColumns();
    }

    /** SQL ビルダーの復元時に呼ばれるメソッドです。 */
    void restoreTableJoinRelationships() {
        // Must run after the table panes have been restored, because joins are resolved against
        // existing panes.
        tableDiagram.restoreJoinRelationships();
    }

}

/*
 * Places a TableTree and the table diagram, both built on the same model, side by side in a split
 * pane that fills the panel. The diagram can be swapped through setDiagram, which rebuilds the
 * split pane around the new one. Both getDiagram(boolean) and setDiagram set editability and clear
 * the selection first.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * テーブルの一覧を表示するためのパネルです。
 * 
 */
class TableDiagramPanel extends JPanel {

    /** ツリー表示用のスクロールペインです。 */
    private JScrollPane treePane;

    /** Table のリレーションを表示するためのスクロールペインです。 */
    private TableDiagramScrollPane diagramPane;

    /**
     * init creates a new JSplitPane each time it runs.
     */
    private JSplitPane splitPane;

    /**
     * 新しく生成された <code>TableDiagramPanel</code> を初期化します。
     * @param model SQL ビルダーのための初期モデル
     */
    TableDiagramPanel(final SQLWizardModel model) {
        final TableTree tree = new TableTree(model);
        this.treePane = new JScrollPane(tree);

        final TableDiagramPane tableDiagram = new TableDiagramPane(model);
        this.diagramPane = new TableDiagramScrollPane(tableDiagram);
        // Set after TableDiagramPane's constructor has already restored its tables, so it affects
        // only tables dropped later.
        diagramPane.setReadMode(model.isReadMode());

        init();
    }

    /**
     * このテーブルリレーションを表示するためのダイアグラムコンポーネントを返します。
     * @return <code>TableDiagramScrollPane</code>
     */
    TableDiagramScrollPane getDiagram() {
        return diagramPane;
    }

    /**
     * このテーブルリレーションを表示するためのダイアグラムコンポーネントを返します。
     * <p>
     * 編集可能にするかどうかを設定し、選択をクリアしてから返します。
     * @param editable テーブルペインを編集可能にするならば true
     * @return <code>TableDiagramScrollPane</code>
     */
    TableDiagramScrollPane getDiagram(final boolean editable) {
        diagramPane.setEditable(editable);
        diagramPane.clearSelection();

        return diagramPane;
    }

    /**
     * ダイアグラムコンポーネントを差し替えます。
     * @param disp 新しいダイアグラムコンポーネント
     * @param editable 編集可能にするならば true
     */
    void setDiagram(final TableDiagramScrollPane disp, final boolean editable) {
        disp.setEditable(editable);
        disp.clearSelection();

        // 持ち替え
        diagramPane = disp;

        // パネルでラップ
        reinit();
    }

    /**
     * チェックボックスの表示・非表示を設定します。
     * @param visible チェックボックスの表示・非表示
     */
    void setCheckBoxColumnVisible(boolean visible) {
        diagramPane.setCheckBoxColumnVisible(visible);
    }

    private void init() {
        splitPane = new JSplitPane();
        // The tree gets the first 200 pixels of width.
        splitPane.setDividerLocation(200);
        splitPane.setLeftComponent(treePane);
        splitPane.setRightComponent(diagramPane);

        // A 1 x 1 grid makes the split pane fill the whole panel.
        setLayout(new GridLayout(1, 1));
        add(splitPane);
    }

    private void reinit() {
        // Clears the old split pane and builds a new one from the current tree and diagram fields.
        removeAll();
        init();
    }

}

/*
 * Shows the model's selected tables as DatabaseTablePane children over a white canvas, with
 * JoinLine children linking joined columns. Tables come in either by dropping a table-name string,
 * which copies the model's table and gives repeated tables aliases from TableAliasUtil, or by
 * restoring saved tables in the constructor. The child list is the store: panes and lines are
 * found by scanning getComponents() by type, and the model and the children are changed together.
 * Join lines are added only when the model accepts the relationship, and join SQL is rebuilt
 * through DatabaseConnector when an alias or join mode changes.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.common.fw.Assert;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;

/**
 * テーブルの一覧を表示するためのコンポーネントです。
 * 
 * <p>
 * キャンバス、ジョインライン、テーブルの順にレイヤーへ配置されます。
 * <ul>
 * <li>-1:キャンバス</li>
 * <li>0:ジョインライン</li>
 * <li>1:テーブル</li>
 * </ul>
 * 
 */
class TableDiagramPane extends JLayeredPane implements DiagramComponentListener {
      /** レイヤー */
    private static final Integer CANVAS_LAYER = new Integer(-1);
    /**
     * Higher JLayeredPane layers paint on top, so join lines sit above the canvas (-1) and below
     * the tables (1).
     */
    private static final Integer JOIN_LAYER = new Integer(0);
    private static final Integer TABLE_LAYER = new Integer(1);

    

    /** SQL ビルダーのモデルです。 */
    private final SQLWizardModel model;

 
    /** キャンバスです。 */
    private JPanel canvas;

    /** 一覧を編集可能にするならば true です。 */
    private boolean editable;

  
    /** 参照のみの場合 true */
    private boolean readMode;


    /**
     * 新しく生成された <code>TableDiagramPane</code> を初期化します。
     * @param initModel SQL ビルダーのための初期モデル
     */
    TableDiagramPane(final SQLWizardModel initModel) {
        this.model = initModel;

        // Runs before any child exists, so its loops find nothing; it only sets the flag that lets
        // drops through.
        setEditable(true);
        initGUI();
        addListeners();

        // フィールド変数を初期化した後で復元処理を実行します。
        restoreDatabaseTablePane();
    }

    /**
     * テーブルが移動または追加された後、このコンポーネントの永続サイズを再設定します。
     */
    void updatePreferredSize() {
        // The preferred size is the largest right and bottom edge over all table panes, so the
        // scroll pane can reach every table; e.g. a pane at (100, 50) sized 200 x 150 gives 300 x
        // 200. With no panes it is 0 x 0, and join lines and the canvas are not counted.
        final DatabaseTablePane[] tablePanes = getDatabaseTablePanes();
        int width = 0;
        int height = 0;

        for (int i = 0; i < tablePanes.length; i++) {
            final Component comp = tablePanes[i];
            final int x = comp.getLocation().x + comp.getSize().width;
            final int y = comp.getLocation().y + comp.getSize().height;

            if (x > width) {
                width = x;
            }

            if (y > height) {
                height = y;
            }
        }

        setPreferredSize(new Dimension(width, height));
        // revalidate lets the enclosing scroll pane pick up the new preferred size.
        revalidate();
        repaint();
    }

    /**
     * テーブルが移動された後、このコンポーネントのジョイン線を再計算します。
     */
    void updateJoinLines() {
        final JoinLine[] joinLines = getJoinLines();

        for (int i = 0; i < joinLines.length; i++) {
            joinLines[i].calculateJoinPoints();
        }

        revalidate();
        repaint();
    }

    /**
     * このコンポーネントがグラフィカルに編集可能ならば true を
     * セットします。
     * @param isEditable グラフィカルに編集可能ならば true
     */
    void setEditable(final boolean isEditable) {
        // The drop listener also reads this flag, so false blocks new tables as well as editing of
        // the existing panes and lines.
        this.editable = isEditable;

        setDatabaseTablePanesEditable();
        setJoinLinesEditable();
    }
    
    /**
     * このコンポーネントを参照のみにします。
     * @param isReadOnly 参照のみの場合 true
     */
    void setReadMode(final boolean isReadOnly) {
    	// Only stored here: panes added later receive it in addDatabaseTablePane, while existing
    	// panes keep their own setting.
    	this.readMode = isReadOnly;
    }

    /**
     * テーブルパネルのチェックボックス列を表示するならば true
     * をセットします。
     * @param isVisible テーブルパネルのチェックボックス列を表示するならば true
     */
    void setCheckBoxColumnVisible(final boolean isVisible) {
        final DatabaseTablePane[] tablePanes = getDatabaseTablePanes();

        for (int i = 0; i < tablePanes.length; i++) {
            tablePanes[i].setCheckBoxColumnVisible(isVisible);
        }
    }

    /**
     * 選択されたすべてのコンポーネントをクリアします。
     */
    void clearSelection() {
        final DatabaseTablePane[] tablePanes = getDatabaseTablePanes();

        for (int i = 0; i < tablePanes.length; i++) {
            tablePanes[i].clearSelection();
        }
    }

    /**
     * 選択しているカラム名の配列を返します。
     * @return 選択しているカラム名の配列
     */
    SelectedColumn[] getSelectedColumns() {
        // Each pane's selected columns are joined in child order into one array, which is empty
        // when nothing is selected.
        final List list = new ArrayList();
        final DatabaseTablePane[] tablePanes = getDatabaseTablePanes();

        for (int i = 0; i < tablePanes.length; i++) {
            final List selected = tablePanes[i].getSelectedColumns();
            list.addAll(selected);
        }

        return (SelectedColumn[]) list.toArray(new SelectedColumn[0]);
    }

    /**
     * 復元用のジョイン関係情報の配列からすべてのジョインラインを復元します。
     */
    void restoreJoinRelationships() {
        // Each saved join is resolved to panes by alias, falling back to name, and keeps its saved
        // join mode; the panes must already exist, which restoreDatabaseTablePane provides.
        final JoinRelationship[] joins = model.getRestoreJoinRelationships();

        for (int i = 0; i < joins.length; i++) {
            final Table leftTable = joins[i].getLeftTable();
            final String leftTableName = leftTable.getTableName();
            final String leftTableAlias = leftTable.getTableAlias();
            final Table rightTable = joins[i].getRightTable();
            final String rightTableName = rightTable.getTableName();
            final String rightTableAlias = rightTable.getTableAlias();

            databaseTableColumnJoined(leftTableName, leftTableAlias, joins[i].getLeftRow(), rightTableName,
                    rightTableAlias, joins[i].getRightRow(), joins[i].getJoinMode());
        }
    }

    /**
     * 復元用のテーブル配列からすべてのテーブルペインを復元します。
     */
    void restoreDatabaseTablePane() {
        // The first failing table shows the error dialog and skips the rest, but the alias counter
        // below is restored either way.
        try {
            final Table[] tables = model.getRestoreSelectedTables();

            for (int i = 0; i < tables.length; i++) {
            	// Read mode follows whether the saved statement is a SELECT and is set before each
            	// add, because addDatabaseTablePane(Table) hands the field to the new pane.
            	setReadMode(model.isRestoreStatementTypeSelect());
                addDatabaseTablePane(tables[i]);
            }
        } catch (Exception e) {
            showErrorDialog(e);
        }

        // テーブルエイリアスの復元
        TableAliasUtil.setInitialIndex(model.getSaveAliasFirstCharIndex(), model.getSaveAliasIndex());
    }

    private void setDatabaseTablePanesEditable() {
        final DatabaseTablePane[] tablePanes = getDatabaseTablePanes();

        for (int i = 0; i < tablePanes.length; i++) {
            tablePanes[i].setEditable(editable);
        }
    }

    private void setJoinLinesEditable() {
        final JoinLine[] joinLines = getJoinLines();

        for (int i = 0; i < joinLines.length; i++) {
            joinLines[i].setEditable(editable);
        }
    }

    private void initGUI() {
        canvas = new JPanel();
        canvas.setBackground(Color.WHITE);

        // With no layout manager the panes keep the locations set on them, and the canvas is sized
        // by the resize listener.
        setLayout(null);
        add(canvas, CANVAS_LAYER);
    }

    private void addListeners() {
        addComponentListener(new ComponentAdapter() {
            public void componentResized(final ComponentEvent event) {
                final Component c = event.getComponent();
                // Keeps the canvas as large as the pane so the white background covers it after
                // every resize.
                canvas.setSize(c.getSize());
            }
        });

        // The DropTarget attaches itself to this component, so it is not kept in a field.
        new DropTarget(this, new TableDiagramPaneDropTargetListener());
    }

    private DatabaseTablePane[] getDatabaseTablePanes() {
        final List list = new ArrayList();
        final Component[] components = getComponents();

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof DatabaseTablePane) {
                list.add(components[i]);
            }
        }

        return (DatabaseTablePane[]) list.toArray(new DatabaseTablePane[0]);
    }

    /**
     * Returns the first pane with this name, whatever its alias, or null.
     */
    private DatabaseTablePane getDatabaseTablePane(final String tableName) {
        return getDatabaseTablePane(tableName, null);
    }

    private DatabaseTablePane getDatabaseTablePane(final String tableName, final String tableAlias) {
    	 Assert.notNull(tableName, "tableName");
        final Component[] components = getComponents();

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof DatabaseTablePane) {
                final DatabaseTablePane tablePane = (DatabaseTablePane) components[i];

                if (tablePane.getTableName().equals(tableName)) {
                    // A null alias matches any pane of that name; otherwise name and alias must
                    // both match.
                    if (tableAlias == null) {
                        return tablePane;
                    }

                    if (tableAlias.equals(tablePane.getTableAlias())) {
                        return tablePane;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 指定されたテーブル名からテーブルペインを返します。
     * @param tableName テーブル名
     * @return 指定されたテーブル名のテーブルペイン
     */
    private DatabaseTablePane[] getDatabaseTablePanes(final String tableName) {
        // Several panes may share a name once aliases tell them apart, so every match is returned.
        Assert.notNull(tableName, "tableName");

        final List list = new ArrayList();
        final Component[] components = getComponents();

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof DatabaseTablePane) {
                final DatabaseTablePane tablePane = (DatabaseTablePane) components[i];

                if (tablePane.getTableName().equals(tableName)) {
                    list.add(tablePane);
                }
            }
        }

        return (DatabaseTablePane[]) list.toArray(new DatabaseTablePane[0]);
    }

    private DatabaseTablePane getDatabaseTablePaneByAlias(final String tableAlias) {
        // A null or empty alias finds nothing, so callers fall back to a name lookup.
        if (tableAlias == null || tableAlias.length() == 0) {
            return null;
        }

        final Component[] components = getComponents();

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof DatabaseTablePane) {
                final DatabaseTablePane tablePane = (DatabaseTablePane) components[i];

                if (tableAlias.equals(tablePane.getTableAlias())) {
                    return tablePane;
                }
            }
        }

        return null;
    }

    private JoinLine[] getJoinLines() {
        final List list = new ArrayList();
        final Component[] components = getComponents();

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JoinLine) {
                list.add(components[i]);
            }
        }

        return (JoinLine[]) list.toArray(new JoinLine[0]);
    }

    private JoinLine[] getRelatedLines(final DatabaseTablePane tablePane) {
        final List list = new ArrayList();
        final Component[] components = getComponents();

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JoinLine) {
                final JoinLine line = (JoinLine) components[i];

                // Called from removeDatabaseTablePane after the pane has left the children; the
                // lines themselves are still children at that point.
                if (line.isJoinedTo(tablePane)) {
                    list.add(line);
                }
            }
        }

        return (JoinLine[]) list.toArray(new JoinLine[0]);
    }

    private void addDatabaseTablePane(final String tableName, final Point location) throws Exception {
        final int count = getDatabaseTablePanes().length;

        // 参照モードでないときは、テーブルペインを 1 つまでしか追加しません。
        if (!readMode && count == 1) {
            return;
        }

        // Column names are fetched into the model's table before it is copied below.
        selectColumnNamesIfNeeded(tableName);
        // Each pane gets its own Table copy, so one table name can appear in several panes with
        // separate positions and aliases.
        final Table copied = model.getTable(tableName).copy();
        copied.setPoint(location);
        // Must run before the new pane is added, because it searches the existing panes by name
        // and would otherwise find this one.
        setTableAliasIfNeeded(copied);
        model.addSelectedTable(copied);
        final DatabaseTablePane tablePane = new DatabaseTablePane(model, copied, this);
        tablePane.setLocation(location);
        tablePane.setReadMode(readMode);
        // The checkbox column is hidden while model.isDelete() is true.
        tablePane.setCheckBoxColumnVisible(!model.isDelete());
        // No size update here; the drop handler calls updatePreferredSize afterwards.
        add(tablePane, TABLE_LAYER);
    }

    private void addDatabaseTablePane(final Table table) throws Exception {
        // Restore path: the saved Table already carries its point and alias, so no copy, no alias
        // assignment and no one-pane limit apply here.
        selectColumnNamesIfNeeded(table.getTableName());
        model.addSelectedTable(table);

        final DatabaseTablePane tablePane = new DatabaseTablePane(model, table, this);
        tablePane.setLocation(table.getPoint());
        tablePane.setReadMode(readMode);
        tablePane.setCheckBoxColumnVisible(!model.isDelete());
        tablePane.setSelectedCheckBox(model.getRestoreSelectedColumns());
        add(tablePane, TABLE_LAYER);

        updatePreferredSize();
    }

    private void selectColumnNamesIfNeeded(final String tableName) throws Exception {
        final Table table = model.getTable(tableName);

        // Columns are fetched only while the model's table has a null list; tables unknown to the
        // model are skipped, and fetch errors propagate to the caller.
        if (table != null && table.getColumnNames() == null) {
            String[] columnNames = DatabaseConnector.getColumnNamesFor(tableName);
            table.setColumnNames(columnNames, model.isReadMode());
        }
    }

    /**
     * Example with a fresh counter: the first drop of a table finds no pane and gets no alias; a
     * second drop finds the first pane, names it "A" and rebuilds its joins, and the copy becomes
     * "B"; a third drop finds the first pane already aliased, so only the copy gets "C".
     */
    private void setTableAliasIfNeeded(final Table copied) {
        final String tableName = copied.getTableName();
        DatabaseTablePane tablePane = getDatabaseTablePane(tableName);

        // tablePane が存在しないときはエイリアス名が必要のないときで、そのままリターンします。
        if (tablePane == null) {
            return;
        }

        // tablePane のエイリアス名を設定します。
        if (tablePane.getTableAlias() == null) {
            tablePane.setTableAlias(TableAliasUtil.nextAlias());
            updateJoinRelationshipsIfNeeded(tablePane.getTable());
        }

        // コピーされたテーブルのエイリアス名を設定します。
        copied.setTableAlias(TableAliasUtil.nextAlias());
    }

    /**
     * テーブルから取り除かれたあと、同じテーブル名のテーブルペインが 1 つだけ
     * 残っているならばエイリアス名をリセットします。
     * @param tableName テーブル名
     */
    private void resetTableAliasIfNeeded(final String tableName) {
        DatabaseTablePane[] tablePanes = getDatabaseTablePanes(tableName);

        // Once a single pane of that name is left, it loses its alias and its joins are rebuilt;
        // the alias counter is not wound back.
        if (tablePanes.length == 1) {
            tablePanes[0].setTableAlias(null);
            updateJoinRelationshipsIfNeeded(tablePanes[0].getTable());
        }
    }

    private void addJoinLine(final DatabaseTablePane leftTable, final int leftRow, final DatabaseTablePane rightTable,
            final int rightRow, final int joinMode) {
        // model へジョイン情報を追加して、成功したならば JoinLine を追加します。
        final boolean joined = model.addJoinRelationship(leftTable.getTable(), leftRow, rightTable.getTable(),
                rightRow);

        // The model's answer decides: when it refuses, no line is drawn and nothing else changes.
        if (joined) {
            final JoinLine line = new JoinLine(leftTable, leftRow, rightTable, rightRow, this);
            line.setJoinMode(joinMode);
            add(line, JOIN_LAYER);
        }
    }

    private DatabaseTablePane leftTable(final DatabaseTablePane table1, final DatabaseTablePane table2) {
        // The pane whose table comes first in the model's order is the left one; equal positions,
        // as when a pane is joined to itself, throw.
        final int index1 = model.indexOf(table1.getTable());
        final int index2 = model.indexOf(table2.getTable());

        if (index1 < index2) {
            return table1;
        } else if (index2 < index1) {
            return table2;
        } else {
            throw new IllegalStateException("table1 is equals to table2");
        }
    }

    /**
     * 指定した <code>Table</code>にジョインリレーションシップが存在しているならば
     * それを更新します。
     * <p>
     * テーブルエイリアスが変わったときに呼び出されます。
     * 
     * @param table ジョインリレーションシップを更新するテーブル
     */
    private void updateJoinRelationshipsIfNeeded(final Table table) {
        JoinRelationship[] jrs = model.getRelatedJoinRelationships(table);

        for (int i = 0; i < jrs.length; i++) {
            updateJoinRelationship(jrs[i]);
        }
    }

    private void updateJoinRelationship(final JoinRelationship jr) {
        // Only the expression for the current mode is rebuilt; those stored for the other modes
        // stay as they are.
        final int joinMode = jr.getJoinMode();

        try {
            final String joinTableName = getJoinTableName(jr);
            final String leftTableColumn = getLeftTableColumn(jr);
            final String rightTableColumn = getRightTableColumn(jr);

            // 1: inner join
            if (joinMode == JoinRelationship.INNER) {
                final String expr = DatabaseConnector.getInnerJoinExpression(joinTableName, leftTableColumn,
                        rightTableColumn);
                jr.setInnerJoinExpression(expr);
            }

            // 2: left outer join
            if (joinMode == JoinRelationship.LEFT_OUTER) {
                final String expr = DatabaseConnector.getOuterJoinExpression(joinTableName, leftTableColumn,
                        rightTableColumn, true);
                jr.setLeftOuterJoinExpression(expr);
            }

            // 3: right outer join
            if (joinMode == JoinRelationship.RIGHT_OUTER) {
                // The last argument picks the outer-join side: true for left, false for right.
                final String expr = DatabaseConnector.getOuterJoinExpression(joinTableName, leftTableColumn,
                        rightTableColumn, false);
                jr.setRightOuterJoinExpression(expr);
            }

            // データベースに問い合わせてジョイン式を WHERE 句に含めるかどうかを決定します。
            if (!model.wasJoinInWherePhraseAsked()) {
            	// The database is asked only while the model reports it has not been asked yet,
            	// and the answers are stored on the model.
            	final boolean inWhere = DatabaseConnector.isJoinInWherePhrase();
                boolean needJoinBracket = DatabaseConnector.needJoinBracket();

                model.setJoinInWherePhrase(inWhere);
                model.setNeedJoinBracket(needJoinBracket);
            }
        } catch (Exception e) {
            // Any failure shows the error dialog and leaves the later steps undone.
            showErrorDialog(e);
        }
    }

    /**
     * The right table, with its alias, is the joined table, since the left one is the table that
     * comes earlier in the model.
     */
    private String getJoinTableName(final JoinRelationship jr) {
        // 右側のテーブルをジョインテーブル名として返します。
        return jr.getRightTable().getTableNameWithTableAlias();
    }

    private String getLeftTableColumn(final JoinRelationship jr) {
        final int leftRow = jr.getLeftRow();

        // The row index picks the column, which is returned qualified with its table.
        return jr.getLeftTable().getColumnNameWithTableNameAt(leftRow);
    }

    private String getRightTableColumn(final JoinRelationship jr) {
        final int rightRow = jr.getRightRow();

        return jr.getRightTable().getColumnNameWithTableNameAt(rightRow);
    }

    /** エラーダイアログを表示します。 */
    private void showErrorDialog(final Exception e) {
        SQLWizardUtil.showErrorDialog(this, Res.getString(LocalKeys.ERROR_DIALOG_TITLE),
                Res.getString(LocalKeys.ERROR_DIALOG_MESSAGE_DATABASE), e);
    }

    private void databaseTableColumnJoined(final String tableNameFrom, final String tableAliasFrom, final int rowFrom,
            final String tableNameTo, final String tableAliasTo, final int rowTo, final int joinMode) {
        // Panes are found by alias first; a null, empty or unmatched alias falls back to the first
        // pane with that name.
        DatabaseTablePane tableFrom = getDatabaseTablePaneByAlias(tableAliasFrom);
        DatabaseTablePane tableTo = getDatabaseTablePaneByAlias(tableAliasTo);

        if (tableFrom == null) {
            tableFrom = getDatabaseTablePane(tableNameFrom);
        }

        if (tableTo == null) {
            tableTo = getDatabaseTablePane(tableNameTo);
        }

        // モデル内の順序で先にあるテーブルを左のテーブルとします。
        DatabaseTablePane leftTable = leftTable(tableFrom, tableTo);

        // Arguments are swapped when the target is the left table, so each row stays with its own
        // table; e.g. dragging from the second-added table onto the first makes the first the left
        // side.
        if (leftTable.equals(tableFrom)) {
            addJoinLine(tableFrom, rowFrom, tableTo, rowTo, joinMode);
        } else {
            addJoinLine(tableTo, rowTo, tableFrom, rowFrom, joinMode);
        }
    }

   

    // DiagramComponentListener の実装です。

    /**
     * {@inheritDoc}
     */
    public void databaseTablePaneMoved() {
        // A moved pane can change both the needed extent and the end points of the lines, so both
        // are recomputed.
        updatePreferredSize();
        updateJoinLines();
    }

    /**
     * {@inheritDoc}
     */
    public void databaseTablePaneSelected(final DatabaseTablePane tablePane) {
        // moveToFront raises the pane within the table layer only, so it stays above the lines and
        // the canvas.
        moveToFront(tablePane);
    }

    /**
     * {@inheritDoc}
     */
    public void databaseTableColumnJoined(final String tableNameFrom, final String tableAliasFrom, final int rowFrom,
            final String tableNameTo, final String tableAliasTo, final int rowTo) {
        // デフォルトのジョインモードは inner join です。
        databaseTableColumnJoined(tableNameFrom, tableAliasFrom, rowFrom, tableNameTo, tableAliasTo, rowTo, 1);
    }

    /**
     * {@inheritDoc}
     */
    public void removeDatabaseTablePane(final DatabaseTablePane tablePane) {
        // モデルから取り除き、キャンバスから取り除きます。
        model.removeSelectedTable(tablePane.getTable());
        // The model goes first, then the component; the related lines are looked up afterwards and
        // are still children at that point.
        remove(tablePane);

        // ジョインラインを取り除きます。
        final JoinLine[] joinLines = getRelatedLines(tablePane);

        // Each line is removed from the model and from the children through removeJoinLine.
        for (int i = 0; i < joinLines.length; i++) {
            removeJoinLine(joinLines[i]);
        }

        // テーブルエイリアスをリセットします。
        resetTableAliasIfNeeded(tablePane.getTableName());

        // ペインの永続サイズを再設定して、再描画します。
        updatePreferredSize();
    }

    /**
     * {@inheritDoc}
     */
    public void removeJoinLine(final JoinLine line) {
        // The relationship is identified by both tables and both rows.
        model.removeJoinRelationship(line.getLeftTable().getTable(), line.getLeftRow(), line.getRightTable().getTable(),
                line.getRightRow());
        remove(line);
        repaint();
    }

    /**
     * {@inheritDoc}
     */
    public void joinModeChanged(final JoinLine line) {
        final JoinRelationship jr = model.getJoinRelationship(line.getLeftTable().getTable(), line.getLeftRow(),
                line.getRightTable().getTable(), line.getRightRow());

        // When the model has no such relationship, nothing changes.
        if (jr != null) {
            jr.setJoinMode(line.getJoinMode());
            updateJoinRelationship(jr);
            repaint();
        }
    }

    /**
     * テーブルペインにテーブルがドロップされるイベントを処理するコールバックリスナです。
     * 
     */
    private class TableDiagramPaneDropTargetListener extends DropTargetAdapter {

        /**
         * 編集可能ならばドラッグを受け入れます。
         * 
         * {@inheritDoc}
         */
        public void dragEnter(final DropTargetDragEvent event) {
            // While not editable, the drag is neither accepted nor rejected here.
            if (!editable) {
                return;
            }

            event.acceptDrag(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);
        }

        /**
         * 編集可能ならばドラッグを受け入れます。
         * 
         * {@inheritDoc}
         */
        public void dragOver(final DropTargetDragEvent event) {
            if (!editable) {
                return;
            }

            event.acceptDrag(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);
        }

        /** ドロップされたテーブル名のテーブルペインを追加します。 */
        public void drop(final DropTargetDropEvent event) {
            // While not editable, the drop returns without being accepted.
            if (!editable) {
                return;
            }

            final Point dropPoint = event.getLocation();
            final Transferable tr = event.getTransferable();

            try {
                // Only string data is handled, and the string is taken as a table name.
                if (tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    event.acceptDrop(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);

                    final String tableName = (String) tr.getTransferData(DataFlavor.stringFlavor);

                    // Names unknown to the model add nothing, but the drop is still reported
                    // complete.
                    if (model.containsTable(tableName)) {
                        try {
                            addDatabaseTablePane(tableName, dropPoint);
                        } catch (Exception e) {
                            showErrorDialog(e);
                        }

                        // Runs even when adding failed, and recomputes from the panes that are
                        // present.
                        updatePreferredSize();
                    }

                    event.dropComplete(true);
                }
            } catch (UnsupportedFlavorException ufe) {
            } catch (IOException ioe) {
            }
        }
    }

}

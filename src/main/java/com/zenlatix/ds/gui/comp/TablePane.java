/*
 * Builds a Swing component that wraps a JTable in a scroll pane, with optional up, down, add and
 * remove buttons that edit a DefaultTableModel in place. The constructor picks one of two layouts,
 * beside or below the table, and routes every per-cell editor and renderer lookup back to this
 * pane. Each button action ends any active edit, changes rows through the model, moves the
 * selection and then notifies TablePaneListeners. A model listener watches for inserted or deleted
 * rows and recomputes the scroll pane's preferred height, firing a resize event to
 * ResizableComponentListeners. setModel must be called with a DefaultTableModel because every
 * action casts the model to that type.
 */
package com.zenlatix.ds.gui.comp;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.comp.form.PlatformEncodedSpecs;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * テーブルコンポーネント
 * <p>
 * TablePane は、JTableとボタンの複合コンポーネントであり、行の追加・削除・移動の機能を持ちます。
 * </p>
 * @see com.jgoodies.forms.builder.PanelBuilder
 */
public class TablePane extends JComponent implements ResizableComponent {
    /**
     * 無制限を表す定数です。<br>
     * この定数は {@link #setMaximumRowCount(int)}で無制限に設定可能です。
     */
    public static final int ROW_COUNT_INFINITY = -1;

    /**
     * Row count at or above which the scroll pane's height begins tracking the row count; below
     * it, tablePaneResize leaves the height alone.
     */
    private static final int ROW_DISPLAY_MIN = 7;

    /**
     * Upper cap on the rows used for the height; beyond it the table scrolls instead of growing.
     */
    private static final int ROW_DISPLAY_MAX = 15;

    /**
     * Fixed at construction: when false the four button fields stay null, and every button setter
     * returns early to avoid touching them.
     */
    private final boolean displayButtons;

    private JButton upButton;

    private JButton downButton;

    private JButton deleteButton;

    private JButton addButton;

    /**
     * Anonymous JTable subclass whose cell editor and renderer lookups delegate to this pane.
     */
    private JTable table;

    /**
     * Registered on whichever model setModel installs; it is what keeps the height in step with
     * inserts and deletes.
     */
    private TableRowCountChangeListener rowCountChangeListener = new TableRowCountChangeListener();
    private JScrollPane tableScrollPane;
    /**
     * Single renderer handed out for every cell by getCellRenderer, and also the one used to
     * measure widths in adjustColumnPreferredWidths.
     */
    private TableCellRenderer tableCellRenderer = new DefaultTableCellRenderer();
    /**
     * Single editor handed out for every cell by getCellEditor unless a subclass overrides that
     * method.
     */
    private TableCellEditor tableCellEditor = new DefaultCellEditor(new JTextField());

    /**
     * ROW_COUNT_INFINITY disables the limit; any other value is compared against the model's row
     * count before a row is added.
     */
    private int maximumRowCount = ROW_COUNT_INFINITY;

    /**
     * Title and message for the dialog shown when an add would exceed maximumRowCount; they stay
     * null until setMaximumRowDialogMessage is called.
     */
    private String maximumRowCountDialogTitle;

    private String maximumRowCountDialogMessage;

    /**
     * TablePane のインスタンスを生成します。
     */
    public TablePane() {
        // An empty title still produces a label row in the layout.
        this("");
    }

    /**
     * TablePane のインスタンスを生成します。
     *
     * @param buttonFlag
     * 			ボタンを表示する場合は true、しない場合は false を指定します。
     */
    public TablePane(boolean buttonFlag) {
        this("", buttonFlag);
    }

    /**
     * TablePane のインスタンスを生成します。
     *
     * @param title
     *          ラベルの表記に使用する文字列
     */
    public TablePane(String title) {
        this(title, true);
    }

    /**
     * TablePane のインスタンスを生成します。
     *
     * @param title
     * 			ラベルの表記に使用する文字列
     * @param displayButtons
     * 			ボタンを表示する場合は true、しない場合は false を指定します。
     */
    public TablePane(String title, boolean displayButtons) {
        this(title, displayButtons, true);
    }

    /**
     * TablePane のインスタンスを生成します。
     *
     * @param title
     * 			ラベルの表記に使用する文字列
     * @param displayButtons
     * 			ボタンを表示する場合は true、しない場合は false を指定します。
     * @param autoResize
     * 			autoResize
     */
    public TablePane(String title, boolean displayButtons, boolean autoResize) {
        this(title, displayButtons, autoResize, false);
    }

    /**
     * TablePane のインスタンスを生成します。
     *
     * @param title
     * 			ラベルの表記に使用する文字列
     * @param displayButtons
     * 			ボタンを表示する場合は true、しない場合は false を指定します。
     * @param autoResize
     * 			autoResize
     * @param bottomLayout
     * 			bottomLayout
     */
    public TablePane(String title, boolean displayButtons, boolean autoResize,
            boolean bottomLayout) {
        // Assigned first because the layout branch and the mnemonic setters at the end of the
        // constructor both depend on it.
        this.displayButtons = displayButtons;

        // Overriding these two lookups lets setCellEditor/setCellRenderer swap one object for all
        // cells, and lets a subclass of TablePane vary them by row or column.
        table = new JTable() {
            public TableCellEditor getCellEditor(int row, int column) {
                return TablePane.this.getCellEditor(row, column);
            }

            public TableCellRenderer getCellRenderer(int row, int column) {
                return TablePane.this.getCellRenderer(row, column);
            }
        };

        // With auto-resize off, columns keep their preferred widths and a horizontal scroll bar
        // appears instead of squeezing them.
        if (!autoResize) {
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }

        // Column reordering is disabled and only one row can be selected, so the move and delete
        // actions can rely on a single getSelectedRow index.
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // スクロール部品設定
        tableScrollPane = new JScrollPane(table);
        // 初期状態で最小表示行数分の高さを設定
        int height = table.getRowHeight() * ROW_DISPLAY_MIN
                + table.getTableHeader().getHeight();
        // Fixed starting width of 270; tablePaneResize later keeps this width and only changes the
        // height.
        tableScrollPane.setPreferredSize(new Dimension(270, height));

        // The four buttons exist only in this branch; each wraps an inner Action whose name and
        // mnemonic are filled in by the mnemonic setters.
        if (displayButtons) {
            // ボタンを作成
            upButton = new JButton(new UpButtonAction());
            downButton = new JButton(new DownButtonAction());
            deleteButton = new JButton(new DeleteButtonAction());
            addButton = new JButton(new AddButtonAction());

            PanelBuilder builder = null;

            // パネルの作成
            if (!bottomLayout) {
                // レイアウトを作成
                FormLayout layout = new FormLayout(PlatformEncodedSpecs
                        .translateColumn("pref, pref, pref:grow, ucp, pref"),
                        PlatformEncodedSpecs
                                .translateRow("pref, rcp, pref, rcp, pref, ucp, pref, rcp, pref, rcp, pref:grow"));
                // Side layout: the title spans every column in row 1, the table covers columns 1
                // to 3 over rows 3 to 11, and the buttons stack in column 5 on rows 3, 5, 7 and 9.
                builder = new PanelBuilder(layout);
                CellConstraints cc = new CellConstraints();

                // ラベルをセット
                builder.add(new JLabel(title), cc.xyw(1, 1, builder
                        .getColumnCount()));
                // テーブルをセット
                builder.add(tableScrollPane, cc.xywh(1, 3, 3, 9));
                // ボタンをセット
                builder.add(upButton, cc.xy(5, 3));
                builder.add(downButton, cc.xy(5, 5));
                builder.add(addButton, cc.xy(5, 7));
                builder.add(deleteButton, cc.xy(5, 9));
            } else {
                // レイアウトを作成
                FormLayout layout = new FormLayout(PlatformEncodedSpecs
                        .translateColumn("pref, 5dlu, pref, 20dlu:grow, pref, 5dlu, pref"),
                        PlatformEncodedSpecs
                                .translateRow("pref, rcp, pref, rcp, pref, ucp, pref, pref:grow, ucp, pref"));
                // Bottom layout: the table spans all seven columns over rows 3 to 8, and the
                // buttons sit in row 10 under it.
                builder = new PanelBuilder(layout);
                CellConstraints cc = new CellConstraints();

                // ラベルをセット
                builder.add(new JLabel(title), cc.xyw(1, 1, builder
                        .getColumnCount()));
                // テーブルをセット
                builder.add(tableScrollPane, cc.xywh(1, 3, 7, 6));
                // ボタンをセット
                builder.add(addButton, cc.xyw(1, 10, 1));
                builder.add(deleteButton, cc.xyw(3, 10, 1));
                // The empty label fills the growing column 4, pushing add and delete to the left
                // edge and up and down to the right.
                builder.addLabel("", cc.xyw(4, 10, 1));
                builder.add(upButton, cc.xyw(5, 10, 1));
                builder.add(downButton, cc.xyw(7, 10, 1));
            }

            // A 1x1 grid makes the single built panel fill this component.
            setLayout(new GridLayout(1, 1));
            add(builder.getPanel());
        } else {
            // Without buttons the table is simply placed under its title by FormPanel.
            FormPanel panel = new FormPanel();
            panel.appendWithTopLabel(title, tableScrollPane);

            setLayout(new GridLayout(1, 1));
            add(panel);
        }

        // These run in both branches; when no buttons exist each setter returns at once, otherwise
        // it also sets the button's visible label.
        setAddButtonMnemonic(KeyEvent.VK_A);
        setDownButtonMnemonic(KeyEvent.VK_D);
        setUpButtonMnemonic(KeyEvent.VK_U);
        setRemoveButtonMnemonic(KeyEvent.VK_R);
    }

    /**
     * 設定できる最大行数を設定します。<br>
     * {@link #ROW_COUNT_INFINITY}を設定すると無制限となります。<br>
     * 初期値は {@link TablePane#ROW_COUNT_INFINITY}です。
     *
     * @param rowCount
     * 			最大行数
     */
    public void setMaximumRowCount(int rowCount) {
        // No range check is made; for example 0 blocks every add, and any negative value other
        // than -1 compares as already reached, so adds are blocked as well.
        this.maximumRowCount = rowCount;
    }

    /**
     * 設定された最大行数を取得します。
     *
     * @return 設定された最大行数
     */
    public int getMaximumRowCount() {
        return maximumRowCount;
    }

    /**
     * 最大行数を越えた際のダイアログのタイトル、メッセージを設定します。
     *
     * @param title
     * 				最大行数を越えた際のダイアログのタイトル
     * @param message
     * 				最大行数を越えた際のダイアログのメッセージ
     */
    public void setMaximumRowDialogMessage(String title, String message) {
        this.maximumRowCountDialogTitle = title;
        this.maximumRowCountDialogMessage = message;
    }

    /**
     * テーブルモデルを設定します。<br>
     * このクラスではDefaultTableModelのみ許容されます。<br>
     *
     */
    public void setModel(TableModel model) {
        // The type check matters because all four button actions cast the model to
        // DefaultTableModel to call moveRow, addRow and removeRow.
        Assert.notNull(model, "Model");
        if (!(model instanceof DefaultTableModel)) {
            throw new IllegalArgumentException(
            		"This class only supports DefaultTableModel. Invalid TableModel.: "
                            + model);
        }

        // Detaching from the outgoing model first stops its later inserts or deletes from resizing
        // this pane.
        table.getModel().removeTableModelListener(rowCountChangeListener);
        table.setModel(model);
        model.addTableModelListener(rowCountChangeListener);

        // Sizes the height for the new model at once, since loading a model fires no insert event
        // on this listener.
        tablePaneResize();
    }

    /**
     * 各カラムの適切な幅を調整します。
     */
    public void adjustColumnPreferredWidths() {
        // Sets each column's preferred width to the widest of its rendered cells and its header;
        // on an empty table only the header decides.
        final TableColumnModel columnModel = table.getColumnModel();
        final int colCount = table.getColumnCount();

        // カラム単位で処理
        for (int col = 0; col < colCount; col++) {
            // 各セルの中で一番大きい幅を検索
            int maxWidth = 0;
            // For example, cells measuring 40, 85 and 60 pixels under a 70-pixel header give the
            // column a preferred width of 85.
            final int rowCount = table.getRowCount();
            for (int row = 0; row < rowCount; row++) {
                // Measures with the pane-wide renderer in its unselected, unfocused state.
                final TableCellRenderer renderer = this.tableCellRenderer;
                final Object value = table.getValueAt(row, col);
                final Component comp = renderer
                        .getTableCellRendererComponent(table, value, false,
                                false, row, col);
                maxWidth = Math.max(comp.getPreferredSize().width, maxWidth);
            }

            // ヘッダーの幅も調べる
            final TableColumn column = columnModel.getColumn(col);
            // A column without its own header renderer falls back to the table header's default
            // one.
            TableCellRenderer headerRenderer = column.getHeaderRenderer();
            if (headerRenderer == null) {
                headerRenderer = table.getTableHeader().getDefaultRenderer();
            }
            final Object headerValue = column.getHeaderValue();
            final Component headerComp = headerRenderer
                    .getTableCellRendererComponent(table, headerValue, false,
                            false, 0, col);
            maxWidth = Math.max(maxWidth, headerComp.getPreferredSize().width);

            // 決めた幅を設定
            column.setPreferredWidth(maxWidth);
        }
    }

    /**
     * 指定したカラムで TablePane の構築を行います。
     *
     * @param columnModel
     * 			TableColumnModel
     */
    public void setColumnModel(TableColumnModel columnModel) {
        // Only the columns are replaced; the row height and the listener on the model are
        // untouched.
        Assert.notNull(columnModel, "ColumnModel");
        table.setColumnModel(columnModel);
    }

    /**
     * テーブルモデルを取得します。
     *
     * @return テーブルモデル
     */
    public TableModel getModel() {
        return table.getModel();
    }

    /**
     * テーブルのセルエディタを設定します。
     *
     * @param editor
     * 			テーブルのセルエディタ
     */
    public void setCellEditor(final TableCellEditor editor) {
        // Takes effect on the next cell edit, since the overridden JTable.getCellEditor asks this
        // pane every time.
        this.tableCellEditor = editor;
    }

    /**
     * テーブルのセルエディタを取得します。
     *
     * @param rowIndex
     * 			行番号
     * @param columnIndex
     * 			列番号
     * @return TableCellEditor
     * 			テーブルのセルエディタ
     */
    public TableCellEditor getCellEditor(int rowIndex, int columnIndex) {
        // The row and column are ignored here; a subclass can override this to return different
        // editors per cell.
        return tableCellEditor;
    }

    /**
     * テーブルのセルレンダラーを設定します。
     *
     * @param renderer
     * 			テーブルのセルレンダラー
     */
    public void setCellRenderer(final TableCellRenderer renderer) {
        // Used both for painting and by adjustColumnPreferredWidths.
        this.tableCellRenderer = renderer;
    }

    /**
     * テーブルのセルレンダラーを取得します。
     *
     * @param rowIndex
     * 			行番号
     * @param columnIndex
     * 			列番号
     * @return TableCellRenderer
     * 			テーブルのセルレンダラー
     */
    public TableCellRenderer getCellRenderer(int rowIndex, int columnIndex) {
        // The row and column are ignored here; a subclass can override this to return different
        // renderers per cell.
        return tableCellRenderer;
    }

    /**
     * フォームの編集可否を設定します。
     *
     * @param editable
     * 			編集可の場合 true、編集不可の場合 false。
     */
    public void setEditable(boolean editable) {
        // The table is always switched; the four buttons only when they exist.
        if (displayButtons) {
            SwingUtil.setEnabled(upButton, editable);
            SwingUtil.setEnabled(downButton, editable);
            SwingUtil.setEnabled(deleteButton, editable);
            SwingUtil.setEnabled(addButton, editable);
            SwingUtil.setEnabled(table, editable);
        } else {
            SwingUtil.setEnabled(table, editable);
        }
    }

    /**
     * このコンポーネントの使用可否を設定します。<br>
     * TablePaneのボタンも同様に使用可否のフラグが設定されます。
     */
    public void setEnabled(boolean enabled) {
        // Unlike setEditable, this also changes the enabled state of this component itself before
        // its children.
        super.setEnabled(enabled);
        if (displayButtons) {
            SwingUtil.setEnabled(upButton, enabled);
            SwingUtil.setEnabled(downButton, enabled);
            SwingUtil.setEnabled(deleteButton, enabled);
            SwingUtil.setEnabled(addButton, enabled);
            SwingUtil.setEnabled(table, enabled);
        } else {
            SwingUtil.setEnabled(table, enabled);
        }
    }

    /**
     * テーブルの ListSelectionModel を取得します。
     *
     * @return ListSelectionModel
     *            ListSelectionModel
     */
    public ListSelectionModel getSelectionModel() {
        return table.getSelectionModel();
    }

    /**
     * UPボタンの使用可否を設定します。
     * @param enabled
     * 			使用可否フラグ
     */
    public void setUpButtonEnabled(boolean enabled) {
        // Like the other per-button setters below, this does nothing when the pane was built
        // without buttons.
        if (!displayButtons) {
            return;
        }
        upButton.setEnabled(enabled);
    }

    /**
     * DOWNボタンの使用可否を設定します。
     *
     * @param enabled
     * 			使用可否フラグ
     */
    public void setDownButtonEnabled(boolean enabled) {
        if (!displayButtons) {
            return;
        }
        downButton.setEnabled(enabled);
    }

    /**
     * 追加ボタンの使用可否を設定します。
     *
     * @param enabled
     * 			使用可否フラグ
     */
    public void setAddButtonEnabled(boolean enabled) {
        if (!displayButtons) {
            return;
        }
        addButton.setEnabled(enabled);
    }

    /**
     * 削除ボタンの使用可否を設定します。
     *
     * @param enabled
     * 			使用可否フラグ
     */
    public void setDeleteButtonEnabled(boolean enabled) {
        if (!displayButtons) {
            return;
        }
        deleteButton.setEnabled(enabled);
    }

    /**
     * UPボタンの表示可否を設定します。
     *
     * @param visible
     * 			表示可否フラグ
     */
    public void setUpButtonVisible(boolean visible) {
        if (!displayButtons) {
            return;
        }
        upButton.setVisible(visible);
    }

    /**
     * DOWNボタンの表示可否を設定します。
     *
     * @param visible
     * 			表示可否フラグ
     */
    public void setDownButtonVisible(boolean visible) {
        if (!displayButtons) {
            return;
        }
        downButton.setVisible(visible);
    }

    /**
     * 追加ボタンの表示可否を設定します。
     *
     * @param visible
     * 			表示可否フラグ
     */
    public void setAddButtonVisible(boolean visible) {
        if (!displayButtons) {
            return;
        }
        addButton.setVisible(visible);
    }

    /**
     * 削除ボタンの表示可否を設定します。
     *
     * @param visible
     * 			表示可否フラグ
     */
    public void setDeleteButtonVisible(boolean visible) {
        if (!displayButtons) {
            return;
        }
        deleteButton.setVisible(visible);
    }

    /**
     * {@link KeyEvent}のコードに対応したメモニックをUPボタンに設定します。
     *
     * @param mnemonic
     * 		   キーコード
     */
    public void setUpButtonMnemonic(Integer mnemonic) {
        if (!displayButtons) {
            return;
        }
        // The mnemonic goes on the shared Action, so the button picks it up through its action
        // property.
        upButton.getAction().putValue(Action.MNEMONIC_KEY, mnemonic);
        // The label is rebuilt from a localized pattern with the key's display text as argument,
        // so the label and the mnemonic stay consistent.
        upButton.getAction().putValue(Action.NAME, MessageFormat.format(Messages.getString("TablePane.MoveUp.Label"), KeyEvent.getKeyText(mnemonic.intValue()))); //$NON-NLS-1$
    }

    /**
     * {@link KeyEvent}のコードに対応したメモニックをDOWNボタンに設定します。
     *
     * @param mnemonic
     * 			キーコード
     */
    public void setDownButtonMnemonic(Integer mnemonic) {
        if (!displayButtons) {
            return;
        }
        downButton.getAction().putValue(Action.MNEMONIC_KEY, mnemonic);
        downButton.getAction().putValue(Action.NAME, MessageFormat.format(Messages.getString("TablePane.MoveDown.Label"), KeyEvent.getKeyText(mnemonic.intValue()))); //$NON-NLS-1$
    }

    /**
     * {@link KeyEvent}のコードに対応したメモニックを追加ボタンに設定します。
     *
     * @param mnemonic
     * 		   キーコード
     */
    public void setAddButtonMnemonic(Integer mnemonic) {
        if (!displayButtons) {
            return;
        }
        addButton.getAction().putValue(Action.MNEMONIC_KEY, mnemonic);
        addButton.getAction().putValue(Action.NAME, MessageFormat.format(Messages.getString("TablePane.Add.Label"), KeyEvent.getKeyText(mnemonic.intValue()))); //$NON-NLS-1$
    }

    /**
     * {@link KeyEvent}のコードに対応したメモニックを削除ボタンに設定します。
     *
     * @param mnemonic
     * 		   キーコード
     */
    public void setRemoveButtonMnemonic(Integer mnemonic) {
        if (!displayButtons) {
            return;
        }
        deleteButton.getAction().putValue(Action.MNEMONIC_KEY, mnemonic);
        deleteButton.getAction().putValue(Action.NAME, MessageFormat.format(Messages.getString("TablePane.Remove.Label"), KeyEvent.getKeyText(mnemonic.intValue()))); //$NON-NLS-1$
    }

    /**
     * テーブル表示部の推奨サイズをセットします。
     *
     * @param size
     * 			Dimension
     */
    public void setTablePreferredSize(final Dimension size) {
        // Overrides the constructor's initial size; tablePaneResize later keeps this width but may
        // replace the height.
        tableScrollPane.setPreferredSize(size);
    }

    /**
     * テーブルの行追加用データを生成します。
     *
     * @param columnCount
     * 			列数
     * @return 行追加用データ
     */
    protected String[] getNewRowData(final int columnCount) {
        // One empty string per column, so a new row shows blank text cells; with zero columns the
        // array is empty. Subclasses can override this to supply other default values.
        final String[] newRowData = new String[columnCount];
        Arrays.fill(newRowData, "");
        return newRowData;
    }

    /**
     * 現在選択中のテーブル行のインデクスを取得します。
     *
     * @return int テーブルの現在選択されている行インデクス(選択されていない場合は「-1」を返す。)
     */
    public int getSelectedRow() {
        return table.getSelectedRow();
    }

    /**
     * Listeners are kept in JComponent's listenerList, keyed by listener type, alongside the
     * ResizableComponentListeners.
     */
    public void addTablePaneListener(TablePaneListener listener) {
        listenerList.add(TablePaneListener.class, listener);
    }

    public void removeTablePaneListener(TablePaneListener listener) {
        listenerList.remove(TablePaneListener.class, listener);
    }

    public void addResizableComponentListener(ResizableComponentListener listener) {
        listenerList.add(ResizableComponentListener.class, listener);
    }

    public void removeResizableComponentListener(ResizableComponentListener listener) {
        listenerList.remove(ResizableComponentListener.class, listener);
    }

    /**
     * Each fire method calls every registered listener of its type with the same event object.
     */
    private void fireUpButtonPushed(final TablePaneEvent event) {
        for (final TablePaneListener listener : listenerList.getListeners(TablePaneListener.class)) {
            listener.upButtonPushed(event);
        }
    }

    private void fireDownButtonPushed(final TablePaneEvent event) {
        for (final TablePaneListener listener : listenerList.getListeners(TablePaneListener.class)) {
            listener.downButtonPushed(event);
        }
    }

    private void fireAddButtonPushed(final TablePaneEvent event) {
        for (final TablePaneListener listener : listenerList.getListeners(TablePaneListener.class)) {
            listener.addButtonPushed(event);
        }
    }

    private void fireDeleteButtonPushed(final TablePaneEvent event) {
        for (final TablePaneListener listener : listenerList.getListeners(TablePaneListener.class)) {
            listener.deleteButtonPushed(event);
        }
    }

    /**
     * Called only from tablePaneResize, after the new preferred height has been applied.
     */
    private void fireResized(final ResizableComponentEvent event) {
        for (final ResizableComponentListener listener : listenerList.getListeners(ResizableComponentListener.class)) {
            listener.componentResized(event);
        }
    }

    /**
     * Moves the selected row one place up.
     */
    private class UpButtonAction extends AbstractAction {
        public void actionPerformed(final ActionEvent e) {
            SwingUtil.stopEditing(table);
            final DefaultTableModel tableModel = (DefaultTableModel) table
                    .getModel();
            final int selectedRow = table.getSelectedRow();
            // Returns when nothing is selected (-1) or the first row is selected (0), since
            // neither can move up.
            if (selectedRow <= 0) {
                return;
            }
            // The event is built before the move, so listeners see the row and column as they were
            // before the swap; for example, moving row 3 up reports row 3.
            final TablePaneEvent event = new TablePaneEvent(table, table
                    .getSelectedRow(), table.getSelectedColumn());
            // Moving a one-row range from selectedRow to selectedRow - 1 swaps it with the row
            // above.
            tableModel.moveRow(selectedRow, selectedRow, selectedRow - 1);
            // The selection follows the moved row to its new index.
            table.changeSelection(selectedRow - 1, 1, false, false);
            fireUpButtonPushed(event);
        }
    }

    /**
     * Moves the selected row one place down, mirroring the up action.
     */
    private class DownButtonAction extends AbstractAction {
        public void actionPerformed(final ActionEvent e) {
            SwingUtil.stopEditing(table);
            final DefaultTableModel tableModel = (DefaultTableModel) table
                    .getModel();
            final int selectedRow = table.getSelectedRow();
            // No selected row, nothing to move.
            if (selectedRow == -1) {
                return;
            }
            // The last row has nothing below it.
            if (selectedRow == table.getRowCount() - 1) {
                return;
            }
            final TablePaneEvent event = new TablePaneEvent(table, table
                    .getSelectedRow(), table.getSelectedColumn());
            tableModel.moveRow(selectedRow, selectedRow, selectedRow + 1);
            table.changeSelection(selectedRow + 1, 1, false, false);
            fireDownButtonPushed(event);
        }
    }

    /**
     * Appends a new row unless the maximum row count has been reached.
     */
    private class AddButtonAction extends AbstractAction {
        public void actionPerformed(final ActionEvent e) {
            SwingUtil.stopEditing(table);
            // Captured before the add, so listeners get the selection that existed before the new
            // row.
            final TablePaneEvent event = new TablePaneEvent(table, table
                    .getSelectedRow(), table.getSelectedColumn());
            DefaultTableModel tableModel = (DefaultTableModel) table.getModel();

            // 最大行数に達している場合は処理を行わない
            if (maximumRowCount != ROW_COUNT_INFINITY) {
                // For example, with a maximum of 3 and 3 rows present, the dialog is shown and no
                // row or event is produced.
                if (tableModel.getRowCount() >= maximumRowCount) {
					ErrorDialogUtil.showDialog(TablePane.this,
							maximumRowCountDialogTitle,
							maximumRowCountDialogMessage);
					return;
				}
            }

            // The insert also triggers the row-count listener, so the height may grow before the
            // selection moves.
            tableModel.addRow(getNewRowData(tableModel.getColumnCount()));
            // The new row is always the last one, so it is selected.
            int lastRow = tableModel.getRowCount() - 1;
            table.getSelectionModel().setSelectionInterval(lastRow, lastRow);
            table.scrollRectToVisible(new Rectangle(0, table.getHeight()));
            fireAddButtonPushed(event);
        }
    }

    /**
     * Removes the selected row and keeps a nearby row selected.
     */
    private class DeleteButtonAction extends AbstractAction {
        public void actionPerformed(final ActionEvent e) {
            SwingUtil.stopEditing(table);
            final DefaultTableModel tableModel = (DefaultTableModel) table
                    .getModel();
            final int selectedRow = table.getSelectedRow();
            // Nothing is removed when no row is selected.
            if (selectedRow == -1) {
                return;
            }

            // Built before the removal so listeners still get the index of the row that was
            // removed.
            final TablePaneEvent event = new TablePaneEvent(table, table
                    .getSelectedRow(), table.getSelectedColumn());
            tableModel.removeRow(selectedRow);

            // Keeps the same index selected while a later row exists after the removal; for
            // example, deleting row 2 of 5 leaves 4 rows, and since 3 > 2, row 2 is selected.
            if (tableModel.getRowCount() - 1 > selectedRow) {
                table.getSelectionModel().setSelectionInterval(selectedRow,
                        selectedRow);
            } else {
                // Otherwise the last remaining row is chosen; deleting row 3 of 5 leaves 4 rows,
                // and since 3 is not greater than 3, row 3, now the last, is selected.
                int lastRow = tableModel.getRowCount() - 1;
                table.getSelectionModel().setSelectionInterval(lastRow,
                        lastRow);
            }

            fireDeleteButtonPushed(event);
        }
    }

    /*
     * private
     *
     * テーブルの表示エリアのリサイズ
     *
     */
    private void tablePaneResize() {
        // Sets the scroll pane's height to fit between ROW_DISPLAY_MIN and ROW_DISPLAY_MAX rows
        // plus the header.
        final int rowCount = table.getRowCount();
        final int rowHeight = table.getRowHeight();

        // Below ROW_DISPLAY_MIN rows nothing changes and no resize event is fired, so after
        // deletions the height stays where it last was.
        if (rowCount >= ROW_DISPLAY_MIN) {
            // For example, 10 rows at a row height of 16 with a 20-pixel header give 180, while 20
            // rows are capped at 15, giving 260.
            int rowDisplay = rowCount <= ROW_DISPLAY_MAX ? rowCount : ROW_DISPLAY_MAX;
            int newHeight = rowHeight * rowDisplay
                    + table.getTableHeader().getHeight();
            // Only the height changes; the current preferred width is kept.
            tableScrollPane.setPreferredSize(new Dimension((int) tableScrollPane.getPreferredSize().getWidth(), newHeight));
            revalidate();

            // Tells ResizableComponentListeners the preferred size changed, after revalidate has
            // been requested.
            fireResized(new ResizableComponentEvent(this));
        }
    }

    /*
     * inner
     *
     * テーブルの行数変更を受け取るリスナ
     */
    private class TableRowCountChangeListener implements TableModelListener {
        /**
         * Reacts only to inserted or deleted rows; UPDATE events, including whole-table refreshes,
         * leave the height unchanged.
         */
        public void tableChanged(final TableModelEvent e) {
            // Both cases run the same resize, since the row count may have crossed the display
            // limits either way.
            switch (e.getType()) {
            case TableModelEvent.INSERT:
            case TableModelEvent.DELETE:
                tablePaneResize();
                break;
            default:
                break;
            }
        }
    }

    /**
     * テスト用メソッド。
     *
     * @param args
     * 			コマンドライン引数
     */
    public static void main(String[] args) {
        // Sample data for a two-column, two-row demo table.
        String columns[] = new String[] { "\u6c0f\u540d", "\u96fb\u8a71\u756a\u53f7" };
        String data[][] = new String[][] {
                 { "\u5c71\u7530 \u82b1\u5b50", "090-0000-0001" },
                 { "\u5c71\u7530 \u592a\u90ce", "090-0000-0002" } };
        // The single-argument constructor gives a pane with buttons in the side layout and
        // auto-resize on.
        final TablePane panel = new TablePane("\u30c6\u30b9\u30c8");
        panel.setModel(new DefaultTableModel(data, columns));

        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(panel);

        // Editing is switched off only after the frame is shown, so the table and all four buttons
        // appear disabled.
        frame.pack();
        frame.setVisible(true);

        // 表編集不可
        panel.setEditable(false);
    }
}

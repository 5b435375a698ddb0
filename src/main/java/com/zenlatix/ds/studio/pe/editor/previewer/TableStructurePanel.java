/*
 * Swing panel for a wizard page that lets the user pick a database resource, then a table of that
 * resource, and shows the table's columns as a six-column grid (key, name, native type, nullable,
 * precision, scale). The constructor builds the layout, attaches listeners to both combo boxes,
 * then loads the database pool configurations and fills the resource combo. Choosing a resource
 * notifies the page, reloads the table-name combo and clears the grid; choosing a table runs the
 * get_table_structure operation and loads the grid. getTableStructures later runs native_2_jdbc to
 * add a JDBC type to each row. Each remote call opens its own connection from the manager and
 * closes it in a finally block.
 */
package com.zenlatix.ds.studio.pe.editor.previewer;

import com.zenlatix.ds.common.dp.connection.ConfigElement;
import com.zenlatix.ds.common.dp.connection.DataProcessingConfigurator;
import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperation;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperationConfigurator;
import com.zenlatix.ds.common.dp.connection.GlobalResource;
import com.zenlatix.ds.common.dp.connection.PoolConf;
import com.zenlatix.ds.common.dp.connection.PropertyConfigElement;
import com.zenlatix.ds.common.dp.connection.ResourceConfigElement;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.common.xmlfw.table.Column;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.common.db.DatabaseUtilAdapterConnector;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.xmlfw.DataParserFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * テーブル構造を表示するパネルです。  
 */
public class TableStructurePanel extends JPanel {

    /**  リソース表示のデフォルト値です。  */
    private static final String PLEASE_SELECT_RESOURCE_NAME = Messages.getString("TableStructurePanel.4");  //$NON-NLS-1$

    /**  テーブル名表示のデフォルト値です。  */
    private static String PLEASE_SELECT_TABLE_NAME;
    static {
        // The message resource may be missing or blank, so an English prompt is used instead; the
        // result is also the first entry of the table combo and the value compared against to
        // detect "nothing selected".
        String tempString = Res.getString(LocalKeys.PLEASE_SELECT_TABLE_NAME);
        if (tempString == null || tempString.trim().equals("")) { //$NON-NLS-1$
            PLEASE_SELECT_TABLE_NAME = "Please select a table:"; //$NON-NLS-1$
        } else {
            PLEASE_SELECT_TABLE_NAME = tempString;
        }
    }

    /** オペレーション結果のデータキー。 */
    private static final String DEFAULT_KEY = "main_data";

    /** オペレーションを実行するモジュール名。 */
    private static final String MODULE_NAME = "db_util_adapter";

    /** get_table_structure オペレーション名。 */
    private static final String OP_GET_TABLE_STRUCTURE = "get_table_structure";
    /** native_2_jdbc オペレーション名。 */
    private static final String OP_NATIVE_2_JDBC = "native_2_jdbc";

    /**
     * Holds the resource prompt at index 0 followed by the pool configuration names in dbPoolConfs
     * order, as built by setResourceNames.
     */
    private final JComboBox resourceNameField;

    /**
     * Rebuilt on every resource change with the table prompt at index 0 and the table names of the
     * selected resource after it.
     */
    private final JComboBox tableNameField;

    /**
     * Grid of the selected table's columns; its row count decides whether the wizard page's finish
     * is enabled.
     */
    private final TableStructureTable table;

    /**
     * Source of every connection this panel opens and of the global resources whose default pool
     * configurations are listed.
     */
    private final DataProcessingConnectionManager dpcMgr;

    /**
     * Receives finish state and every resource or table selection change.
     */
    private final DatabaseStructureWizardPage dialogPage;

    /**  選択可能なリソースのプール設定一覧です。  */
    private PoolConf[] dbPoolConfs;

    /**
     * インスタンスを構築します。
     * @param valueHolder プロパティ値
     * @param dpcMgr      データ処理接続マネージャ
     * @param dialogPage  ウィザードページ
     * @exception Exception 初期化に失敗した場合
     */
    public TableStructurePanel(PropertyValueHolder valueHolder, DataProcessingConnectionManager dpcMgr, DatabaseStructureWizardPage dialogPage) throws Exception {
        this.dpcMgr = dpcMgr;
        this.dialogPage = dialogPage;
        // The combo boxes and grid must exist before createMainPanel, which adds them to the
        // layout.
        this.resourceNameField = new JComboBox();
        this.tableNameField = new JComboBox();
        this.table = new TableStructureTable();
        // With no rows yet, this sizes each column to its header text alone.
        table.adjustColumnPreferredWidths();
        setLayout(new GridLayout(1, 1));
        add(createMainPanel());

        // ListenerをAddする
        resourceNameField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // The resource change rebuilds the table combo first, so the grid clear below
                    // reports the new combo's prompt to the page, which tableNameChanged maps to
                    // an empty table name.
                    resourceNameChanged();
                    // An empty array clears the grid, because the new resource's tables are not
                    // yet chosen.
                    tableNameChanged(new String[0][0]);
                    // Finish is disabled because the grid was just emptied.
                    setFinishEnabled(false);
                } catch (Exception ex) {
                    new ErrorDialog(
                        (Frame) null,
                        Messages.getString("TableStructurePanel.5"),
                        ex.getMessage(),
                        ex,
                        true).show(); //$NON-NLS-1$
                }
            }
        });
        tableNameField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // When either combo shows its prompt, getTableStructure returns an empty
                    // array, so the grid is cleared and finish turns off.
                    tableNameChanged(getTableStructure());
                    setFinishEnabled(isFinishEnabled());
                } catch (Exception ex) {
                    // If fetching fails, tableNameChanged never ran, so the grid keeps its earlier
                    // rows and the finish state follows those rows.
                    setFinishEnabled(isFinishEnabled());
                    new ErrorDialog(
                        (Frame) null,
                        Messages.getString("TableStructurePanel.6"),
                        ex.getMessage(),
                        ex,
                        true).show(); //$NON-NLS-1$
                }
            }
        });

        // 共通接続からコネクションプール一覧を取得する。
        initDBPoolConfs();
        // 共通接続から接続先リソース一覧を取得する
        setResourceNames();
    }

    /**
     * Finish is allowed only when the grid holds at least one column row.
     */
    boolean isFinishEnabled() {
        int rowCount = table.getRowCount();
        return rowCount > 0;
    }

    /**
     * フィニッシュの有効・無効を設定します。
     * @param enabled 有効にする場合はtrue
     */
    private void setFinishEnabled(boolean enabled) {
        dialogPage.setFinishEnabled(enabled);
    }

    private String getSelectedTableName() {
        return (String)tableNameField.getSelectedItem();
    }

    private String getSelectedResourceName() {
        return (String)resourceNameField.getSelectedItem();
    }

    @Override
    public void setEnabled(boolean b) {
        tableNameField.setEnabled(b);
        table.setEnabled(b);
    }

    /**
     * テーブル構造を取得します。各行の末尾にはJDBC型を付加します。
     * @return  テーブル構造。
     *          テーブル構造が存在しない場合はnull
     */
    String[][] getTableStructures() throws Exception {
        // The table's column count comes from its six-column model, so each result row has seven
        // entries: the six displayed values and the converted JDBC type from native2JDBCType at
        // the end. For example, three grid rows give a 3 by 7 array. jdbcTypes is indexed by row,
        // so the conversion must return at least one value per row.
        int rowCount = table.getRowCount();
        int columnCount = table.getColumnCount();
        if (rowCount > 0) {
            // A connection is opened only when rows exist; with no rows the method returns null
            // without any remote call.
            String[] jdbcTypes = native2JDBCType();
            // 末尾列にはJDBC型の値を追加する
            String[][] tableStructures = new String[rowCount][columnCount + 1];
            for (int row = 0; row < rowCount; row++) {
                for (int column = 0; column < columnCount; column++) {
                    String value = (String)table.getValueAt(row, column);
                    tableStructures[row][column] = value;
                }
                tableStructures[row][columnCount] = jdbcTypes[row];
            }
            return tableStructures;
        } else {
            return null;
        }
    }

    /**
     * Native型を取得する。
     * @return カンマ区切りのNative型
     *         レコードが存在しない場合はnull
     */
    private String getNativeTypeStrings() {
        // Joins the native-type column of every row in row order with commas, for example rows
        // VARCHAR2 and NUMBER give "VARCHAR2,NUMBER"; no rows gives null rather than an empty
        // string.
        int rowCount = table.getRowCount();
        if (rowCount > 0) {
            StringBuilder builder = new StringBuilder();
            for (int row = 0; row < rowCount; row++) {
                if (row > 0) {
                    builder.append(",");
                }
                builder.append(table.getValueAt(row, TableStructureTable.INDEX_NATIVE_TYPE));
            }
            return builder.toString();
        } else {
            return null;
        }
    }

    /**
     * JDBC型を取得する。
     * @return カンマ区切りのJDBC型
     *         レコードが存在しない場合はnull
     */
    private String getJDBCTypeStrings() {
        // Reads the JDBC type kept in each row's hidden seventh value, which the grid does not
        // display, and joins the values with commas in row order so they line up with
        // getNativeTypeStrings.
        int rowCount = table.getRowCount();
        if (rowCount > 0) {
            StringBuilder builder = new StringBuilder();
            for (int row = 0; row < rowCount; row++) {
                if (row > 0) {
                    builder.append(",");
                }
                builder.append(table.getJDBCType(row));
            }
            return builder.toString();
        } else {
            return null;
        }
    }

    /**
     * Passes the default pool configuration of every global resource to the connector, which
     * returns the database ones kept in dbPoolConfs; the connection is closed even when the lookup
     * throws.
     */
    private void initDBPoolConfs()
            throws Exception {
        DataProcessingConnection conn = null;
        try {
            conn = getConnection();
            this.dbPoolConfs = DatabaseUtilAdapterConnector.getDBResourcePoolConfs(conn, getPoolConfs());
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    private String[] getResourceNames()
            throws Exception {
        // Null or empty pool configurations give an empty array, so the resource combo then holds
        // only its prompt.
        if (dbPoolConfs == null || dbPoolConfs.length < 1) {
            return new String[0];
        }
        String[] resourceNames = new String[dbPoolConfs.length];
        int index = 0;
        for (PoolConf poolConf : dbPoolConfs) {
            resourceNames[index] = poolConf.getName();
            index++;
        }
        return resourceNames;
    }

    /**
     * テーブル名一覧を取得します。
     * @return テーブル名一覧
     * @exception Exception テーブル名一覧の取得に失敗した場合
     */
    private String[] getTableNames() throws Exception {
        // With the prompt selected there is no resource to query, so no connection is opened and
        // an empty list is returned.
        String referenceName = getSelectedResourceName();
        if (PLEASE_SELECT_RESOURCE_NAME.equals(referenceName)) {
            return new String[0];
        }

        DataProcessingConnection conn = null;
        String[] tableNames = null;
        try {
            conn = getConnection();
            tableNames = DatabaseUtilAdapterConnector.getTableNames(conn, referenceName);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
        return tableNames;
    }

    /**
     * Needs both a real resource and a real table selected; otherwise an empty array is returned
     * without a connection. Otherwise it runs get_table_structure in a transaction, reads the
     * result's main_data entry as a table, and turns each record into a string array of its column
     * values. Cleanup nests in order: iterator, then operation, then commit, then connection
     * close. A commit failure is wrapped in IllegalStateException, and under Java's finally rules
     * it replaces any exception already propagating, while close still runs.
     */
    private String[][] getTableStructure() throws Exception {
        String referenceName = (String)resourceNameField.getSelectedItem();
        if (PLEASE_SELECT_RESOURCE_NAME.equals(referenceName)) {
            return new String[0][0];
        }

        String tableName = getSelectedTableName();
        if (PLEASE_SELECT_TABLE_NAME.equals(tableName)) {
            return new String[0][0];
        }

        DataProcessingConnection conn = null;
        try {
            conn = getConnection();
            conn.beginTransaction();
            // The resource is initialised on the connection only when it is not already, with the
            // selected name passed as both names.
            if (!conn.isResourceInitialized(null, referenceName)) {
                conn.initResource(null, referenceName, referenceName);
            }

            // オペレーションをつくってみる
            DataProcessingOperationConfigurator configurator = conn.createOperationConfigurator(MODULE_NAME,
                    OP_GET_TABLE_STRUCTURE);

            // setProperty throws IllegalArgumentException when the operation has no element with
            // this key, so these keys must exist in the operation's configuration.
            setProperty(configurator, "CONNECTION", referenceName);
            setProperty(configurator, "TABLE_NAME", tableName);

            DataProcessingOperation operation = null;
            try {
                operation = conn.createOperation(null, MODULE_NAME, OP_GET_TABLE_STRUCTURE, configurator.getProperties());
                Map result = operation.execute(null);
                Object data = result.get(DEFAULT_KEY);
                TableRowIterator i = null;
                try {
                    List<String[]> rowList = new ArrayList<String[]>();
                    i = DataParserFactory.newTableRowIterator(data);
                    while (i.hasNext()) {
                        Row record = i.next();
                        // Array width follows each record's own column count; setTableStructure
                        // later reads the first seven values of each row, so narrower records make
                        // the grid update throw.
                        String[] columns = new String[record.getColumnCount()];
                        int length = record.getColumnCount();
                        for (int j = 0; j < length; j++) {
                            Column column = record.getColumn(j);
                            columns[j] = column.getStringValue();
                        }
                        rowList.add(columns);
                    }
                    // Rows keep the order in which the iterator returned them, and no records give
                    // an empty array, which clears the grid.
                    return rowList.toArray(new String[0][0]);
                } finally {
                    if (i != null) {
                        i.close();
                    }
                }
            } finally {
                if (operation != null) {
                    operation.close();
                }
            }
        } finally {
            if (conn != null) {
                try {
                    try {
                        conn.commit();
                    } catch (Exception e) {
                        throw new IllegalStateException("can't close conn", e);
                    }
                } finally {
                    conn.close();
                }
            }
        }
    }

    /**
     * Sends the comma-joined native types and current JDBC types of all rows to native_2_jdbc and
     * reads back one record whose integer columns are turned into decimal strings, one per grid
     * row. For example, a record with two integer columns yields a two-element string array.
     * Connection, transaction and cleanup order follow getTableStructure.
     */
    private String[] native2JDBCType() throws Exception {
        String referenceName = (String)resourceNameField.getSelectedItem();
        if (PLEASE_SELECT_RESOURCE_NAME.equals(referenceName)) {
            return new String[0];
        }

        String nativeTypeStrings = getNativeTypeStrings();
        String jdbcTypeStrings = getJDBCTypeStrings();
        // A null native list means the grid is empty, and the JDBC list is null in that case as
        // well, so no operation is run.
        if (nativeTypeStrings == null) {
            return new String[0];
        }

        DataProcessingConnection conn = null;
        try {
            conn = getConnection();
            conn.beginTransaction();
            if (!conn.isResourceInitialized(null, referenceName)) {
                conn.initResource(null, referenceName, referenceName);
            }

            // オペレーションをつくってみる
            DataProcessingOperationConfigurator configurator = conn.createOperationConfigurator(MODULE_NAME,
                    OP_NATIVE_2_JDBC);

            setProperty(configurator, "CONNECTION", referenceName);
            // A null value is stored as an empty string by setValue.
            setProperty(configurator, "NATIVE_TYPE", nativeTypeStrings);
            setProperty(configurator, "JDBC_TYPE", jdbcTypeStrings);

            DataProcessingOperation operation = null;
            try {
                operation = conn.createOperation(null, MODULE_NAME, OP_NATIVE_2_JDBC, configurator.getProperties());
                Map result = operation.execute(null);
                Object data = result.get(DEFAULT_KEY);
                TableRowIterator i = null;
                try {
                    String[] columns = null;
                    i = DataParserFactory.newTableRowIterator(data);
                    // レコードは１件しか存在しない
                    Row record = i.next();
                    columns = new String[record.getColumnCount()];
                    int length = record.getColumnCount();
                    for (int j = 0; j < length; j++) {
                        Column column = record.getColumn(j);
                        // Each column is read as an integer and converted to text, so
                        // getTableStructures holds JDBC types as decimal strings.
                        columns[j] = String.valueOf(column.getIntegerValue());
                    }
                    return columns;
                } finally {
                    if (i != null) {
                        i.close();
                    }
                }
            } finally {
                if (operation != null) {
                    operation.close();
                }
            }
        } finally {
            if (conn != null) {
                try {
                    try {
                        conn.commit();
                    } catch (Exception e) {
                        throw new IllegalStateException("can't close conn", e);
                    }
                } finally {
                    conn.close();
                }
            }
        }
    }

    /**
     * Loads the grid first, then reports the table name to the page; the prompt becomes an empty
     * string, and the module name is null when no pool configuration matches the selected
     * resource, such as when the resource prompt is selected.
     */
    private void tableNameChanged(String[][] newValues) throws Exception {
        table.setTableStructure(newValues);
        String tableName = getSelectedTableName();
        if (PLEASE_SELECT_TABLE_NAME.equals(tableName)) {
            tableName = "";
        }

        PoolConf poolConf = getSelectResourcePoolConf();
        String moduleName = null;
        if (poolConf != null) {
            moduleName = poolConf.getModuleName();
        }

        dialogPage.tableNameChanged(moduleName, tableName);
    }

    /**
     * Tells the page the selected pool configuration's module and resource names, both null when
     * nothing matches, then fills the table combo. For example, two tables give a three-entry
     * model: the prompt, then both names.
     */
    private void resourceNameChanged() throws Exception {
        PoolConf poolConf = getSelectResourcePoolConf();
        String moduleName = null;
        String resourceName = null;
        if (poolConf != null) {
            moduleName = poolConf.getModuleName();
            resourceName = poolConf.getResourceName();
        }

        dialogPage.resourceChanged(moduleName, resourceName);
        String[] dest = getTableNames();
        String[] destArray = new String[dest.length + 1];
        destArray[0] = PLEASE_SELECT_TABLE_NAME;
        System.arraycopy(dest, 0, destArray, 1, dest.length);

        tableNameField.setModel(new DefaultComboBoxModel(destArray));
    }

    /**
     * Finds the pool configuration whose name equals the selected combo text; the loop ends at the
     * first null entry and returns null, so entries after it are never checked.
     */
    private PoolConf getSelectResourcePoolConf() {
        String selectedResourceName = getSelectedResourceName();
        if (dbPoolConfs == null || dbPoolConfs.length < 1) {
            return null;
        }
        for (PoolConf poolConf : dbPoolConfs) {
            if (poolConf == null) {
                return null;
            }
            if (poolConf.getName().equals(selectedResourceName)) {
                return poolConf;
            }
        }
        return null;
    }

    /**
     * The prompt goes at index 0, so a new model starts with it selected and the user must choose
     * a resource explicitly.
     */
    private void setResourceNames() throws Exception {
        String[] dest = getResourceNames();
        String[] destArray = new String[dest.length + 1];
        destArray[0] = PLEASE_SELECT_RESOURCE_NAME;
        System.arraycopy(dest, 0, destArray, 1, dest.length);

        resourceNameField.setModel(new DefaultComboBoxModel(destArray));
    }

    /**
     * Every call yields a connection that the caller must close in its own finally block.
     */
    private DataProcessingConnection getConnection() throws Exception {
        return dpcMgr.getConnection(null);
    }

    /**
     * グローバルリソースのデフォルトの {@link PoolConf} 一覧を取得します。
     * @return {@link PoolConf} の一覧。
     * @throws Exception 一覧の取得に失敗した場合
     */
    private PoolConf[] getPoolConfs() throws Exception {
        // Only the pool configuration named "default" of each global resource is collected;
        // resources without one are skipped, so the array can be shorter than the resource list.
        List<PoolConf> poolConfList = new ArrayList<PoolConf>();
        for (GlobalResource globalResource : dpcMgr.getGlobalResources()) {
            PoolConf poolConf = globalResource.getPoolConf("default");
            if (poolConf != null) {
                poolConfList.add(poolConf);
            }
        }
        return poolConfList.toArray(new PoolConf[0]);
    }

    /**
     * Stacks the resource selector, the table selector and the grid vertically between 10-pixel
     * strips on the left and right.
     */
    private JPanel createMainPanel() throws Exception {
        JPanel panel = new JPanel();
        JPanel panelY = new JPanel();

        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panelY.setLayout(new BoxLayout(panelY, BoxLayout.Y_AXIS));

        panel.add(Box.createHorizontalStrut(10));
        panel.add(panelY);
        panel.add(Box.createHorizontalStrut(10));

        panelY.add(createResourceBoxPanel());
        panelY.add(createTableBoxPanel());
        panelY.add(createTableStructurePanel());

        return panel;
    }

    private JPanel createResourceBoxPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        JLabel label = new JLabel(Messages.getString("TableStructurePanel.17"));

        panel.add(Box.createHorizontalStrut(5));
        panel.add(label);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(resourceNameField);
        panel.add(Box.createHorizontalStrut(5));

        // The titled border sits outside a 5-pixel empty inset, and both wrap whatever border the
        // panel already had.
        panel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(Messages.getString("TableStructurePanel.18")),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)),
                panel.getBorder()));

        return panel;
    }

    private JPanel createTableBoxPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        JLabel label = new JLabel(Res.getString(LocalKeys.TABLE_NAME_TITLE));

        panel.add(Box.createHorizontalStrut(5));
        panel.add(label);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(tableNameField);
        panel.add(Box.createHorizontalStrut(5));

        // Same border arrangement as the resource selector, titled from the local table-selection
        // text.
        panel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(Res.getString(LocalKeys.TABLE_SELECT_TITLE)),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)),
                panel.getBorder()));

        return panel;
    }

    private JPanel createTableStructurePanel() throws Exception {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        panel.add(Box.createHorizontalStrut(1));
        panel.add(new JScrollPane(table));
        // Keeps the computed preferred width but fixes the grid area at 250 pixels tall.
        panel.setPreferredSize(new Dimension(panel.getPreferredSize().width, 250));

        return panel;
    }

    private class TableListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
        }
    }

    /**
     * JTable with a fixed six-column layout in INDEX_* order; each model row also carries a
     * seventh JDBC-type value that only getJDBCType exposes.
     */
    private class TableStructureTable extends JTable {

        private class TableStructureTableModel extends AbstractTableModel {

            /**
             * Null until the first setTableStructure call, which getRowCount treats as zero rows.
             */
            private TableStructure[] tableStructures;

            public TableStructureTableModel() {
            }

            @Override
            public int getColumnCount() {
                // Uses the enclosing table's columnNames, so the model has six columns and never a
                // JDBC-type column.
                return columnNames.length;
            }

            @Override
            public int getRowCount() {
                return tableStructures == null ? 0 : tableStructures.length;
            }

            /**
             * Widths are recomputed after the rows are replaced, so adjustColumnPreferredWidths
             * measures the new values; the change event then repaints the grid.
             */
            public void setTableStructure(String[][] newValues) {
                this.tableStructures = toTableStructures(newValues);
                adjustColumnPreferredWidths();
                fireTableDataChanged();
            }

            public String getJDBCType(int rowIndex) {
                return tableStructures[rowIndex].getJDBCType();
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                // Column indexes map to the INDEX_* constants; index 6 and above throw, as the
                // JDBC type is not a displayed column.
                TableStructure tableStructure = tableStructures[rowIndex];
                switch (columnIndex) {
                case INDEX_UNIQUE_KEY: {
                    return tableStructure.getKey();
                }
                case INDEX_NAME: {
                    return tableStructure.getName();
                }
                case INDEX_NATIVE_TYPE: {
                    return tableStructure.getNativeType();
                }
                case INDEX_NULLABLE: {
                    return tableStructure.getNullable();
                }
                case INDEX_PRECISION: {
                    return tableStructure.getPrecision();
                }
                case INDEX_SCALE: {
                    return tableStructure.getScale();
                }
                default: {
                    throw new IllegalArgumentException("unknown col index: " + columnIndex);
                }
                }
            }

            /**
             * One TableStructure per input row in the same order; an empty input gives zero rows
             * and clears the grid.
             */
            private TableStructure[] toTableStructures(String[][] newValues) {
                TableStructure[] tableStructures = new TableStructure[newValues.length];
                int rowIndex = 0;
                for (String[] columns : newValues) {
                    tableStructures[rowIndex] = new TableStructure(columns);
                    rowIndex++;
                }
                return tableStructures;
            }

            private class TableStructure {
                private final String key;

                private final String name;

                private final String nativeType;

                private final String nullable;

                private final String precision;

                private final String scale;

                /**JDBC型 */
                private final String jdbcType;

                /**
                 * Takes the first seven entries in INDEX_* order, the seventh being the JDBC type;
                 * a shorter array throws ArrayIndexOutOfBoundsException and extra entries are
                 * ignored.
                 */
                public TableStructure(String[] columns) {
                    this(
                        columns[0],
                        columns[1],
                        columns[2],
                        columns[3],
                        columns[4],
                        columns[5],
                        columns[6]);
                }

                public TableStructure(String key, String name, String nativeType, String nullable, String precision, String scale,
                        String jdbcType) {
                    this.key = key;
                    this.name = name;
                    this.nativeType = nativeType;
                    this.nullable = nullable;
                    this.precision = precision;
                    this.scale = scale;
                    this.jdbcType = jdbcType;
                }

                public String getKey() {
                    return key;
                }

                public String getName() {
                    return name;
                }

                public String getNullable() {
                    return nullable;
                }

                public String getPrecision() {
                    return precision;
                }

                public String getScale() {
                    return scale;
                }

                public String getNativeType() {
                    return nativeType;
                }

                public String getJDBCType() {
                    return jdbcType;
                }
            }
        }

        private static final int INDEX_UNIQUE_KEY = 0;

        private static final int INDEX_NAME = 1;

        private static final int INDEX_NATIVE_TYPE = 2;

        private static final int INDEX_NULLABLE = 3;

        private static final int INDEX_PRECISION = 4;

        private static final int INDEX_SCALE = 5;
        /**
         * Position of the JDBC type within a fetched row, matching columns[6] in TableStructure,
         * and one past the last displayed column.
         */
        private static final int INDEX_JDBC_TYPE = 6;

        /**
         * Order must match the INDEX_* constants, because createColumnModel and
         * adjustColumnPreferredWidths both index this array by them.
         */
        private final String[] columnNames = {
            Messages.getString("TableStructurePanel.19"),
            Res.getString(LocalKeys.COL_NAME_TITLE),
            Res.getString(LocalKeys.COL_TYPE_TITLE),
            Res.getString(LocalKeys.COL_NULL_TITLE),
            Res.getString(LocalKeys.COL_LENGTH_TITLE),
            Res.getString(LocalKeys.COL_SCALE_TITLE)}; //$NON-NLS-1$

        public TableStructureTable() {
            // The explicit column model replaces the columns JTable would derive from the model,
            // so headers come from columnNames; reordering is disabled so view and model indexes
            // stay equal.
            setModel(new TableStructureTableModel());
            setColumnModel(createColumnModel());
            getTableHeader().setReorderingAllowed(false);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }

        void setTableStructure(String[][] newValues) {
            ((TableStructureTableModel)getModel()).setTableStructure(newValues);
        }

        String getJDBCType(int rowIndex) {
            return ((TableStructureTableModel)getModel()).getJDBCType(rowIndex);
        }

        private TableColumnModel createColumnModel() {
            // Each column's model index ties its header to the matching case in getValueAt.
            TableColumn keyColumn = new TableColumn(INDEX_UNIQUE_KEY);
            keyColumn.setHeaderValue(columnNames[INDEX_UNIQUE_KEY]);
            TableColumn nameColumn = new TableColumn(INDEX_NAME);
            nameColumn.setHeaderValue(columnNames[INDEX_NAME]);
            TableColumn typeColumn = new TableColumn(INDEX_NATIVE_TYPE);
            typeColumn.setHeaderValue(columnNames[INDEX_NATIVE_TYPE]);
            TableColumn nullableColumn = new TableColumn(INDEX_NULLABLE);
            nullableColumn.setHeaderValue(columnNames[INDEX_NULLABLE]);
            TableColumn precisionColumn = new TableColumn(INDEX_PRECISION);
            precisionColumn.setHeaderValue(columnNames[INDEX_PRECISION]);
            TableColumn scaleColumn = new TableColumn(INDEX_SCALE);
            scaleColumn.setHeaderValue(columnNames[INDEX_SCALE]);

            TableColumnModel columnModel = new DefaultTableColumnModel();
            columnModel.addColumn(keyColumn);
            columnModel.addColumn(nameColumn);
            columnModel.addColumn(typeColumn);
            columnModel.addColumn(nullableColumn);
            columnModel.addColumn(precisionColumn);
            columnModel.addColumn(scaleColumn);

            return columnModel;
        }

        /**
         * For each of the six columns, measures every cell's rendered preferred width and the
         * header's, and uses the largest as the column's preferred width; with no rows only
         * headers count.
         */
        public void adjustColumnPreferredWidths() {
            // strategy - get max width for cells in column and  make that the preferred width
            TableColumnModel columnModel = getColumnModel();
            int colCount = columnNames.length;
            for (int col = 0; col < colCount; col++) {
                int maxWidth = 0;

                // find longest width of data in column
                int rowCount = getRowCount();
                for (int row = 0; row < rowCount; row++) {
                    TableCellRenderer renderer = getCellRenderer(row, col);
                    Object value = getValueAt(row, col);
                    Component comp = renderer.getTableCellRendererComponent(this, value, false,
                            false, row, col);
                    maxWidth = Math.max(comp.getPreferredSize().width, maxWidth);
                }

                // compare width of header with width of data and take max
                TableColumn column = columnModel.getColumn(col);
                // Columns built in createColumnModel set no header renderer, so the table header's
                // default renderer measures the header text.
                TableCellRenderer headerRenderer = column.getHeaderRenderer();
                if (headerRenderer == null) {
                    headerRenderer = getTableHeader().getDefaultRenderer();
                }
                Object headerValue = column.getHeaderValue();
                // Row 0 is passed only because the renderer call needs a row; header measurement
                // does not depend on it.
                Component headerComp = headerRenderer.getTableCellRendererComponent(this, headerValue,
                        false, false, 0, col);
                maxWidth = Math.max(maxWidth, headerComp.getPreferredSize().width);
                column.setPreferredWidth(maxWidth);
            }
        }
    }

    /**
     * Looks up the element by key across all parameter groups and assigns the value; an unknown
     * key raises IllegalArgumentException instead of being ignored.
     */
    private static void setProperty(DataProcessingOperationConfigurator configurator, String key, String value) throws Exception {
        ConfigElement configElement = getConfigElement(configurator, key);
        if (configElement == null) {
            throw new IllegalArgumentException("ConfigElement for specified key not found.: " + "key=" + key); //$NON-NLS-1$ //$NON-NLS-2$
        }

        setValue(configElement, value);
    }

    /**
     * Returns the first element with the key, scanning groups and then their elements in
     * configurator order; null when none matches.
     */
    private static ConfigElement getConfigElement(DataProcessingConfigurator configurator, String key) throws Exception {
        for (ParameterGroup group : configurator.getGroups()) {
            for (ConfigElement configElement : configurator.getElements(group.getKey())) {
                if (configElement.getKey().equals(key)) {
                    return configElement;
                }
            }
        }
        return null;
    }

    private static void setValue(ConfigElement configElement, String value) throws Exception {
        // Null becomes an empty string, so a missing JDBC type list is sent as "".
        if (value == null) {
            value = "";
        }

        // Property elements store the value directly, while resource elements take it as their
        // reference name; any other element type raises IllegalArgumentException.
        if (configElement instanceof PropertyConfigElement) {
            PropertyConfigElement propertyConfigElement = (PropertyConfigElement)configElement;
            propertyConfigElement.setValue(value);
        } else if (configElement instanceof ResourceConfigElement) {
            ResourceConfigElement propertyConfigElement = (ResourceConfigElement)configElement;
            propertyConfigElement.setReferenceName(value);
        } else {
            throw new IllegalArgumentException("ConfigElement for specified key not found.: " + "key=" + configElement.getKey());
        }
    }

}

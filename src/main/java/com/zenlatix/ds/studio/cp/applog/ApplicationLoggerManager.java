/*
 * Shows the application loggers known to the logging manager in a sortable three-column table, and
 * lets the user add, delete, inspect and edit them. The table model keeps a fixed "add" row at
 * index 0 above the logger rows, so a logger's table row is its array index plus one.
 * Double-clicks, the popup menu, the menus and key bindings all go through one shared action map,
 * and each of them ends in a wizard or dialog. When a wizard or dialog reports success, the table
 * is reloaded from the logging manager and the last chosen sort is applied again. The selection
 * listener keeps `selectedAppLoggerName` current, and the delete, properties and permission checks
 * all depend on it.
 */
package com.zenlatix.ds.studio.cp.applog;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.logging.LoggerInfo;
import com.zenlatix.ds.gui.comp.InputMapUtil;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioResources;
import com.zenlatix.ds.studio.common.help.HelpCommand;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ApplicationLoggerManager extends StudioInternalFrame {

    private static final int INDEX_NAME_COL  = 0;
    private static final int INDEX_TYPE_COL  = 1;
    private static final int INDEX_OWNER_COL = 2;
    /**
     * Header texts, looked up once when the class loads and indexed by the INDEX_*_COL constants;
     * the column model and getColumnCount both rely on this order.
     */
    private static final String[] columns =
        {
                ResourceManager.getString(Res.TABLE_COL_NAME),
                ResourceManager.getString(Res.TABLE_COL_TYPE),
                ResourceManager.getString(Res.TABLE_COL_OWNER) };

    /**
     * Model row that holds the "add logger" entry; sorting reorders only the logger array, so this
     * row stays at the top.
     */
    private static final int INDEX_ADD_ROW = 0;

    /**
     * Keys into the frame's action map; the menus, the popup and the input map all fetch the same
     * Action instances through them.
     */
    private static final String ADD_APPLOGGER_ACTION      = "addAppLogger";
    private static final String DELETE_APPLOGGER_ACTION   = "deleteAppLogger";
    private static final String SHOW_PROPERTIES_ACTION    = "showProperties";
    private static final String CLOSE_ACTION              = "close";
    private static final String REFRESH_ACTION            = "refresh";
    private static final String HELP_ACTION               = "help";

    protected final StudioContext    studioContext;
    protected final StudioManager    studioManager;
    protected final FileManager      fileManager;
    private   final LoggingManager    loggingMgr;
    private   final UserManager      userMgr;
    private   final LaunchManager      launchMgr;
    private   final Services services;
    private   final boolean supportNTEventLog;

    /**
     * Name of the logger in the selected row, or null when the add row is selected or nothing has
     * been chosen yet; delete, properties and the permission check all start from it.
     */
    private String        selectedAppLoggerName = null;

    private JTable        appLoggerTable;
    private JPopupMenu    popupMenu;
    private StatusBar     statusBar;

    /**
     * Sort state that refreshAppLoggerTable reapplies after reloading; -1 means the user has not
     * sorted, so the loggers stay in the order the logging manager returned them.
     */
    private int lastSortColumn = -1;
    private boolean lastAscending = true;

    public ApplicationLoggerManager(StudioManager studioManager,
                                    FileManager fileManager,
                                    LoggingManager loggingManager,
                                    UserManager userManager,
                                    LaunchManager launchManager,
                                    Services services, boolean supportNTEventLog) {
        super(studioManager, ResourceManager.getString(Res.TITLE_APPLOGGERMGR), true, true, true, true);
        this.studioContext = studioManager.getStudioContext();
        this.studioManager = studioManager;
        this.fileManager = fileManager;
        loggingMgr = loggingManager;
        userMgr = userManager;
        launchMgr = launchManager;
        this.services = services;
        this.supportNTEventLog = supportNTEventLog;

        // initGUI has to run first, because addListeners attaches to the table that initGUI
        // creates.
        initGUI();
        addListeners();
    }

    private void initGUI() {
        // The action map is installed before the popup and menu bar are built, because both read
        // their actions from getActionMap().
        setActionMap(createActionMap());
        // Binding for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets keys such as Delete, F5 and F1 work
        // while focus is on any component inside this frame, such as the table.
        setInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
                     InputMapUtil.createInputMap(getActionMap()));

        popupMenu = createPopupMenu();
        appLoggerTable       = createAppLoggerTable();

        JScrollPane scrollPane = new JScrollPane(appLoggerTable);
        scrollPane.getViewport().setBackground(Color.white);

        statusBar = new StatusBar();
        // The row count includes the add row, so one is subtracted; with no loggers the count
        // shown is 0.
        statusBar.setAppLoggerCount(appLoggerTable.getRowCount() - 1);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.add(statusBar, BorderLayout.SOUTH);

        getContentPane().add(panel);

        setJMenuBar(createMenuBar());
        setSize(450, 450);
    }

    private ActionMap createActionMap() {
        ActionMap am = new ActionMapUIResource();
        am.put(ADD_APPLOGGER_ACTION, new AddAppLoggerAction());
        am.put(DELETE_APPLOGGER_ACTION, new DeleteAppLoggerAction());
        am.put(SHOW_PROPERTIES_ACTION, new ShowPropertiesAction());
        am.put(CLOSE_ACTION, new CloseAction());
        am.put(REFRESH_ACTION, new RefreshAction());
        am.put(HELP_ACTION, new HelpAction());
        return am;
    }

    private JPopupMenu createPopupMenu() {
        JPopupMenu popup = new JPopupMenu();
        ActionMap am = getActionMap();
        popup.add(am.get(REFRESH_ACTION));
        popup.addSeparator();
        popup.add(am.get(ADD_APPLOGGER_ACTION));
        popup.add(am.get(DELETE_APPLOGGER_ACTION));
        popup.addSeparator();
        popup.add(am.get(SHOW_PROPERTIES_ACTION));
        return popup;
    }

    private JTable createAppLoggerTable() {
        ApplicationLogger[] appLoggers = getApplicationLoggers();
        JTable table = new JTable();

        table.setModel(new AppLoggerTableModel(appLoggers));
        table.setColumnModel(new AppLoggerTableColumnModel());
        table.getTableHeader().setReorderingAllowed(false);
        table.setShowGrid(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        Font font = table.getFont();
        // Row height is at least 22 pixels: a 12-point font gives max(12, 19) + 3 = 22, and a
        // 24-point font gives 27.
        table.setRowHeight(Math.max(font.getSize(), 19) + 3);

        return table;
    }

    /**
     * Builds one ApplicationLogger per LoggerInfo, all with the same small icon. Any exception
     * from the logging manager gives an empty array, so the table then shows only the add row
     * instead of failing.
     */
    private ApplicationLogger[] getApplicationLoggers() {
        try {
            LoggerInfo[] infos = loggingMgr.getLoggerInfo();
            List list = new ArrayList();

            for (int i = 0, length = infos.length; i < length; i++) {
                LoggerInfo info = infos[i];
                ApplicationLogger logger =
                    new ApplicationLogger(info, ResourceManager.getImage(Res.ICON_APPLOGGERMGR_SMALL));
                list.add(logger);
            }

            return (ApplicationLogger[]) list.toArray(new ApplicationLogger[0]);
        }
        catch (Exception x) {
            return new ApplicationLogger[0];
        }
    }

    private JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(createFileMenu());
        menuBar.add(createViewMenu());
        return menuBar;
    }

    private JMenu createFileMenu() {
        ActionMap am = getActionMap();
        JMenu fileMenu = new JMenu(ResourceManager.getString(Res.MENU_FILE));
        fileMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_FILE_MNEMONIC));
        fileMenu.add(am.get(ADD_APPLOGGER_ACTION));
        fileMenu.add(am.get(DELETE_APPLOGGER_ACTION));
        fileMenu.addSeparator();
        fileMenu.add(am.get(SHOW_PROPERTIES_ACTION));
        fileMenu.addSeparator();
        fileMenu.add(am.get(CLOSE_ACTION));
        return fileMenu;
    }

    private JMenu createViewMenu() {
        ActionMap am = getActionMap();
        JMenu viewMenu = new JMenu(ResourceManager.getString(Res.MENU_VIEW));
        viewMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_VIEW_MNEMONIC));
        viewMenu.add(am.get(REFRESH_ACTION));
        return viewMenu;
    }

    private void addListeners() {
        appLoggerTable.addMouseListener(new AppLoggerTableMouseAdapter());
        appLoggerTable.getSelectionModel().addListSelectionListener(new AppLoggerTableListSelectionListener());
        appLoggerTable.getTableHeader().addMouseListener(new AppLoggerTableHeaderMouseListener());
    }

    private void toggleActionMapEnabled() {
        ActionMap am = getActionMap();
        // Null name (add row selected) disables Delete and Properties; a logger name enables them.
        boolean enabled = (selectedAppLoggerName == null) ? true : false;
        am.get(DELETE_APPLOGGER_ACTION).setEnabled(!enabled);
        am.get(SHOW_PROPERTIES_ACTION).setEnabled(!enabled);
    }

    /**
     * The wizard gets a new list of logger models. The table is reloaded only when the wizard
     * reports success, so a cancelled wizard leaves the table untouched.
     */
    private void showCreateAppLoggerWizard() {
        CreateApplicationLoggerWizard wizard = new CreateApplicationLoggerWizard(
                                            this,
                                            studioContext,
                                            studioManager,
                                            fileManager,
                                            loggingMgr,
                                            launchMgr,
                                            services,
                                            createLoggerModelList());
        int option = wizard.showWizard();
        if (option == CreateApplicationLoggerWizard.SUCCEEDED_OPTION) {
            refreshAppLoggerTable();
        }
    }

    /**
     * Gives the display name for the Type column; when no known model matches the appender class,
     * the raw class name is shown instead.
     */
    private String getTypeNameByAppenderFQN(String appenderFQN) {
        LoggerModel model = getLoggerModelByAppenderFQN(appenderFQN);
        if (model != null) {
            return model.getTypeName();
        }
        else {
            return appenderFQN;
        }
    }

    /**
     * Returns the first model in createLoggerModelList order whose appender class name equals the
     * argument, or null. Each call builds new model instances, so a caller can configure the
     * returned model without affecting later lookups.
     */
    private LoggerModel getLoggerModelByAppenderFQN(String appenderFQN) {
        List list = createLoggerModelList();
        Iterator iter = list.iterator();

        LoggerModel model;
        while (iter.hasNext()) {
            model = (LoggerModel) iter.next();
            if (model.getAppenderClassFQN().equals(appenderFQN)) {
                return model;
            }
        }

        return null;
    }

    /**
     * Fixed order: syslog, then NT event log only when supportNTEventLog is set, then rolling file
     * and scheduled file. Without NT event support, loggers of that appender type find no model:
     * the Type column then shows the raw class name, and the properties dialog reports an error.
     */
    private List createLoggerModelList() {
        List loggerModelList = new ArrayList();
        loggerModelList.add(new LoggerModel_SYSLOG());
        if (supportNTEventLog) loggerModelList.add(new LoggerModel_NTEVENT());
        loggerModelList.add(new LoggerModel_ROLLINGFILE());
        loggerModelList.add(new LoggerModel_SCHEDULEFILE());
        return loggerModelList;
    }

    /**
     * Deletion only proceeds when a logger is selected and the user may modify it. Otherwise an
     * explanatory dialog appears, and the logging manager is not called.
     */
    private void showDeleteConfDialog() {
        if (selectedAppLoggerName == null) {
            return;
        }

        if (!isAuthorizedToModifyAppLogger()) {
            CannotModifyAppLoggerDialog dialog =
                new CannotModifyAppLoggerDialog(
                    this,
                    ResourceManager.getString(Res.CANNOT_DELETE_APPLOGGER_TITLE),
                    ResourceManager.getString(Res.CANNOT_DELETE_APPLOGGER_MSG));
            dialog.showDialog();
            return;
        }

        DeleteLoggerConfDialog dialog = new DeleteLoggerConfDialog(
                                            this,
                                            loggingMgr,
                                            selectedAppLoggerName);
        Integer retValue = (Integer) dialog.showDialog();
        // On success the table is reloaded from the logging manager, and only then is the
        // remembered selection cleared, so no stale name is left for the Delete and Properties
        // actions.
        if (retValue == DeleteLoggerConfDialog.SUCCEEDED) {
            refreshAppLoggerTable();
            selectedAppLoggerName = null;
        }
    }

    /**
     * Looks up the selected logger's current configuration, finds the matching model and opens the
     * edit wizard. The wizard is told whether the user may modify the logger, so one wizard serves
     * both viewing and editing.
     */
    private void showPropertiesDialog() {
        try {
            // The configuration is fetched again from the logging manager, not taken from the
            // table. A logger removed elsewhere therefore gives null here, and the table is
            // reloaded to drop it.
            LoggerInfo loggerInfo = getSelectedLoggerInfo();
            if (loggerInfo == null) {
                refreshAppLoggerTable();
                return;
            }

            String appenderFQN = loggerInfo.getConf().getAppenderType();
            LoggerModel loggerModel = getLoggerModelByAppenderFQN(appenderFQN);

            if (loggerModel == null) {
                Res.studio().warn("Failed to find LoggerModel (appender=" + appenderFQN + ")");
                // Thrown inside the try so that the catch below shows it to the user in the error
                // dialog.
                throw new NoSuchLoggerModelException("appender=" + appenderFQN);
            }

            loggerModel.setLoggerConf(loggerInfo.getConf());

            EditApplicationLoggerWizard wizard = new EditApplicationLoggerWizard(
                                            this,
                                            studioContext,
                                            studioManager,
                                            fileManager,
                                            loggingMgr,
                                            launchMgr,
                                            loggerModel,
                                            loggerInfo,
                                            services,
                                            isAuthorizedToModifyAppLogger());

            int option = wizard.showWizard();
            if (option == EditApplicationLoggerWizard.SUCCEEDED_OPTION) {
                refreshAppLoggerTable();
            }
        }
        catch (Exception x) {
            // Any failure while looking up or editing ends here and is shown in an error dialog;
            // the table is not reloaded.
            new ErrorDialog(this,
                            ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                            ResourceManager.getString(Res.ERROR_DIALOG_MSG),
                            x,
                            true).show();
        }
    }

    private void refreshAppLoggerTable() {
        AppLoggerTableModel model = (AppLoggerTableModel) appLoggerTable.getModel();
        model.resetAppLoggerModel(getApplicationLoggers());
        // Reapplies the last sort to the new data; when no column has been sorted yet,
        // doSortAppLogger returns at once.
        doSortAppLogger(lastSortColumn, lastAscending);
        statusBar.setAppLoggerCount(appLoggerTable.getRowCount() - 1);
    }

    /**
     * A header click toggles the direction when the clicked column is already the sort column, and
     * otherwise starts ascending. Example: Name, then Name, then Owner gives Name ascending, Name
     * descending, Owner ascending.
     */
    private void sortAppLogger(int columnIndex) {
        if (columnIndex < 0) {
            return;
        }

        TableColumnModel columnModel = appLoggerTable.getColumnModel();
        AppLoggerTableColumn column = (AppLoggerTableColumn) columnModel.getColumn(columnIndex);

        boolean ascending = column.isSortColumn() ? !column.isAscending() : true;
        doSortAppLogger(columnIndex, ascending);
    }

    /**
     * Sorts the model, records the direction on the column, and marks it as the only sort column
     * so the header renderer draws the matching arrow. A negative index, which means no column,
     * does nothing.
     */
    private void doSortAppLogger(int columnIndex, boolean ascending) {
        if (columnIndex < 0) return;

        TableColumnModel columnModel = appLoggerTable.getColumnModel();
        AppLoggerTableColumn column = (AppLoggerTableColumn) columnModel.getColumn(columnIndex);

        // The view index is converted for the model; because header reordering is turned off, the
        // two indexes are the same here.
        int modelIndex = appLoggerTable.convertColumnIndexToModel(columnIndex);
        AppLoggerTableModel model = (AppLoggerTableModel) appLoggerTable.getModel();
        model.sort(modelIndex, ascending);

        column.setAscending(ascending);
        setSortColumn(columnIndex);

        // remember the sort so a refresh can reapply it
        lastSortColumn = columnIndex;
        lastAscending = ascending;
    }

    /**
     * Clears the sort flag on every other column, so at most one header shows an arrow. The header
     * is repainted because changing these flags does not fire a column-model event.
     */
    private void setSortColumn(int columnIndex) {
        TableColumnModel columnModel = appLoggerTable.getColumnModel();
        int count = columnModel.getColumnCount();

        for (int i = 0; i < count; i++) {
            AppLoggerTableColumn column = (AppLoggerTableColumn) columnModel.getColumn(i);
            column.setSortColumn(i == columnIndex);
        }

        appLoggerTable.getTableHeader().repaint();
    }

    private LoggerInfo getSelectedLoggerInfo() throws Exception {
        if (selectedAppLoggerName == null) {
            return null;
        }

        LoggerInfo[] infos = loggingMgr.getLoggerInfo();
        for (int i = 0, length = infos.length; i < length; i++) {
            if (infos[i].getConf().getName().equals(selectedAppLoggerName)) {
                return infos[i];
            }
        }

        // not found
        return null;
    }

    /**
     * Root may modify any logger. Anyone else may modify only a logger whose owner equals the
     * login user's name. A missing owner, a missing user, or a name not found in the table all
     * give false.
     */
    private boolean isAuthorizedToModifyAppLogger() {
        if (selectedAppLoggerName == null) {
            return false;
        }

        // If the user cannot be read, an error dialog appears, the result counts as not root, and
        // the owner check below still runs.
        if (isLoginUserRoot()) {
            return true;
        }

        AppLoggerTableModel model = (AppLoggerTableModel) appLoggerTable.getModel();
        ApplicationLogger[] loggers = model.getApplicationLoggers();
        for (int i = 0, length = loggers.length; i < length; i++) {
            ApplicationLogger logger = loggers[i];
            if (logger.getName().equals(selectedAppLoggerName)) {
                DSUser loginUser = getLoginUser();
                String owner = logger.getOwner();
                return (owner != null && loginUser != null) ? owner.equals(loginUser.getName()) : false;
            }
        }

        return false;
    }

    /**
     * Any exception while reading the user shows an error dialog and returns false, so an unknown
     * user is never treated as root.
     */
    private boolean isLoginUserRoot() {
        try {
            DSUser loginUser = userMgr.getUser();
            return loginUser.isRoot();
        }
        catch (Exception x) {
            new ErrorDialog(this,
                            ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                            ResourceManager.getString(Res.ERROR_DIALOG_MSG),
                            x,
                            true).show();
            return false;
        }
    }

    /**
     * Shows an error dialog and returns null on failure; isAuthorizedToModifyAppLogger then denies
     * permission.
     */
    private DSUser getLoginUser() {
        try {
            return userMgr.getUser();
        }
        catch (Exception x) {
            new ErrorDialog(this,
                            ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                            ResourceManager.getString(Res.ERROR_DIALOG_MSG),
                            x,
                            true).show();
            return null;
        }
    }

    /**
     * Table model that puts a fixed add row in front of the logger array and also serves as the
     * Comparator for its own sort. sortColIndex and ascending are set by sort() just before
     * Arrays.sort uses compare().
     */
    private class AppLoggerTableModel
        extends AbstractTableModel
        implements Comparator {

        private ApplicationLogger[] appLoggers;
        private int                 sortColIndex = -1;
        private boolean             ascending = false;

        private AppLoggerTableModel(ApplicationLogger[] resources) {
            Assert.notNull(resources, "ApplicationLogger[]");
            this.appLoggers = resources;
        }

        public int getColumnCount() {
            return columns.length;
        }

        /**
         * One extra row for the add entry, so an empty logger array still gives a one-row table.
         */
        public int getRowCount() {
            return appLoggers.length + 1;
        }

        /**
         * Row 0 shows the localized "add" label in the Name column and blank Type and Owner cells.
         * Row n shows appLoggers[n - 1]; for example, row 1 is the first logger. The Type column
         * shows the display name, not the appender class name.
         */
        public Object getValueAt(int row, int col) {
            if (row == INDEX_ADD_ROW) {
                switch(col) {
                    case INDEX_NAME_COL:
                        return ResourceManager.getString(Res.TABLE_ADD_APPLOGGER);
                    case INDEX_TYPE_COL:
                    case INDEX_OWNER_COL:
                        return "";
                    default:
                        throw new IllegalArgumentException("unknown col index: " + col);
                }
            }
            else {
                ApplicationLogger appLogger = appLoggers[row - 1];
                switch(col) {
                    case INDEX_NAME_COL:
                        return appLogger.getName();
                    case INDEX_TYPE_COL:
                        return getTypeNameByAppenderFQN(appLogger.getType());
                    case INDEX_OWNER_COL:
                        return appLogger.getOwner();
                    default:
                        throw new IllegalArgumentException("unknown col index: " + col);
                }
            }
        }

        /**
         * Ignores every write; the table cannot change a logger, and all changes go through the
         * wizards.
         */
        public void setValueAt(Object value, int row, int col) {
        }

        /**
         * The Type column is ordered by the raw appender class name, so the order can differ from
         * the display names shown in that column. A sortColIndex outside the three columns, such
         * as the initial -1, makes every pair equal.
         */
        public int compare(Object o1, Object o2) {
            ApplicationLogger appLogger1 = (ApplicationLogger) o1;
            ApplicationLogger appLogger2 = (ApplicationLogger) o2;
            int result;

            switch (sortColIndex) {
                case INDEX_NAME_COL:
                    result = appLogger1.getName().compareTo(appLogger2.getName());
                    break;
                case INDEX_TYPE_COL:
                    result = appLogger1.getType().compareTo(appLogger2.getType());
                    break;
                case INDEX_OWNER_COL:
                    // a logger may have no owner
                    String owner1 = (appLogger1.getOwner() != null) ? appLogger1.getOwner() : "";
                    String owner2 = (appLogger2.getOwner() != null) ? appLogger2.getOwner() : "";
                    result = owner1.compareTo(owner2);
                    break;
                default:
                    return 0;
            }

            // Descending order is made by negating the ascending result.
            return ascending ? result : -result;
        }

        /**
         * Replaces the whole array and tells the table that all data changed. The old sort is not
         * kept; callers reapply it through doSortAppLogger.
         */
        private void resetAppLoggerModel(ApplicationLogger[] newResources) {
            Assert.notNull(newResources, "ApplicationLogger[]");
            this.appLoggers = newResources;
            fireTableDataChanged();
        }

        private ApplicationLogger[] getApplicationLoggers() {
            return appLoggers;
        }

        /**
         * Arrays.sort on objects is stable, so loggers that compare equal keep their previous
         * relative order. The event tells the table that every row may have changed.
         */
        private void sort(int sortColIndex, boolean ascending) {
            this.sortColIndex = sortColIndex;
            this.ascending = ascending;
            Arrays.sort(appLoggers, this);
            fireTableChanged(new TableModelEvent(this));
        }
    }

    /**
     * Table column that also remembers whether it is the current sort column and in which
     * direction, for the header renderer and the toggle in sortAppLogger to read.
     */
    private class AppLoggerTableColumn extends TableColumn {

        private boolean ascending;
        private boolean sortColumn;

        private AppLoggerTableColumn(int modelIndex, String headerValue) {
            super(modelIndex);
            setHeaderValue(headerValue);
        }

        private void setAscending(boolean ascending) {
            this.ascending = ascending;
        }

        private boolean isAscending() {
            return ascending;
        }

        private void setSortColumn(boolean sortColumn) {
            this.sortColumn = sortColumn;
        }

        private boolean isSortColumn() {
            return sortColumn;
        }
    }

    /**
     * Builds the three columns in INDEX_*_COL order, each with the sort-aware header renderer.
     * Only the Name column gets the icon cell renderer; the other columns use the table's default
     * renderer.
     */
    private class AppLoggerTableColumnModel extends DefaultTableColumnModel {

        private AppLoggerTableColumnModel() {
            AppLoggerTableColumn nameCol = new AppLoggerTableColumn(INDEX_NAME_COL, columns[INDEX_NAME_COL]);
            nameCol.setHeaderRenderer(new AppLoggerTableHeaderRenderer());
            nameCol.setCellRenderer(new NameColumnCellRenderer());
            nameCol.setPreferredWidth(200);

            AppLoggerTableColumn typeCol = new AppLoggerTableColumn(INDEX_TYPE_COL, columns[INDEX_TYPE_COL]);
            typeCol.setHeaderRenderer(new AppLoggerTableHeaderRenderer());
            typeCol.setPreferredWidth(120);

            AppLoggerTableColumn ownerCol = new AppLoggerTableColumn(INDEX_OWNER_COL, columns[INDEX_OWNER_COL]);
            ownerCol.setHeaderRenderer(new AppLoggerTableHeaderRenderer());
            ownerCol.setPreferredWidth(80);

            addColumn(nameCol);
            addColumn(typeCol);
            addColumn(ownerCol);
        }
    }

    /**
     * Lets the default renderer set text, colours and selection, then adds the icon for the row.
     */
    private class NameColumnCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int col) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            Icon icon = getIcon(table, row);
            setIcon(icon);
            return this;
        }

        /**
         * The add row gets the "add" icon; any other row gets its logger's icon, using the same
         * row minus one offset as the model.
         */
        private Icon getIcon(JTable table, int row) {
            if (row == INDEX_ADD_ROW) {
                return ResourceManager.getImage(Res.ICON_ADD_SMALL);
            }
            else {
                AppLoggerTableModel model = (AppLoggerTableModel) table.getModel();
                ApplicationLogger[] appLoggers = model.getApplicationLoggers();
                return appLoggers[row - 1].getSmallIcon();
            }
        }
    }

    /**
     * Uses the header's own default renderer, so headers look like standard ones, then adds an
     * ascending or descending arrow on the sort column. The arrow is cleared on the other columns
     * because the default renderer component is reused for every header cell.
     */
    private class AppLoggerTableHeaderRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {

            TableCellRenderer realRenderer = appLoggerTable.getTableHeader().getDefaultRenderer();
            JLabel label = (JLabel) realRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Text to the left puts the arrow icon after the header text, separated by 5 pixels.
            label.setHorizontalTextPosition(SwingConstants.LEFT);
            label.setIconTextGap(5);

            TableColumnModel columnModel = appLoggerTable.getColumnModel();
            // Reads the column by view index to get that column's sort flags.
            AppLoggerTableColumn col = (AppLoggerTableColumn) columnModel.getColumn(column);

            if (col.isSortColumn()) {
                label.setIcon(col.isAscending() ? getStudioResources().getAscendingIcon() :
                                                  getStudioResources().getDescendingIcon());
            }
            else {
                label.setIcon(null);
            }

            return label;
        }

        private StudioResources getStudioResources() {
            return studioManager.getStudioContext().getStudioResources();
        }
    }

    /**
     * Single-line status area showing the logger count, followed by a separator; the glue pushes
     * both to the left edge.
     */
    private class StatusBar extends JPanel {

        private JLabel appLoggerCountLabel;

        StatusBar() {
            this.appLoggerCountLabel = createAppLoggerCountLabel();

            setBorder(new EmptyBorder(3, 3, 3, 3));
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

            add(appLoggerCountLabel);
            add(createSeparator());
            add(Box.createHorizontalGlue());
        }

        /**
         * Picks one of two resource messages: one for 0 or 1 logger, the other for 2 or more,
         * passing the count as text. Callers pass the table row count minus the add row, so the
         * value is never negative.
         */
        void setAppLoggerCount(int count) {
            String message = "";
            if ((count == 0) || (count == 1)) {
                message = ResourceManager.getString(Res.STATUSBAR_APPLOGGER_COUNT_0_OR_1, String.valueOf(count));
            }
            else {
                message = ResourceManager.getString(Res.STATUSBAR_APPLOGGER_COUNT_MORE_THAN_1, String.valueOf(count));
            }
            appLoggerCountLabel.setText(message);
        }

        /**
         * Minimum, preferred and maximum sizes are all 150x16, so the label's width in the box
         * layout stays fixed whatever the message length.
         */
        private JLabel createAppLoggerCountLabel() {
            JLabel label = new JLabel();
            label.setPreferredSize(new Dimension(150, 16));
            label.setMaximumSize(new Dimension(150, 16));
            label.setMinimumSize(new Dimension(150, 16));
            return label;
        }

        private JSeparator createSeparator() {
            JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
            separator.setMaximumSize(new Dimension(3, 16));
            return separator;
        }
    }

    /**
     * Mouse press selects the row under the pointer for any button, so a right-click selects a row
     * before the popup opens and its actions apply to that row.
     */
    private class AppLoggerTableMouseAdapter extends MouseAdapter {
        public void mousePressed(MouseEvent event) {
            Point point = event.getPoint();
            int row = appLoggerTable.rowAtPoint(point);
            if (row != -1) {
                appLoggerTable.setRowSelectionInterval(row, row);
            }
        }

        public void mouseClicked(MouseEvent event) {
            Point point = event.getPoint();
            int row = appLoggerTable.rowAtPoint(point);
            int col = appLoggerTable.columnAtPoint(point);

            // A left double-click acts only on the Name column: on the add row it starts the
            // create wizard, on a logger row it opens that logger's properties. Clicks below the
            // last row give -1 and are ignored.
            if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2) {
                if (row == -1) {
                    return;
                }

                if (col == INDEX_NAME_COL) {
                    if (row == INDEX_ADD_ROW) {
                        showCreateAppLoggerWizard();
                    }
                    else {
                        showPropertiesDialog();
                    }
                }
            }

            // The popup shows only over a row; the selection was already set when the button was
            // pressed.
            if (SwingUtilities.isRightMouseButton(event)) {
                if (row == -1) {
                    return;
                }
                popupMenu.show(event.getComponent(),
                               point.x,
                               point.y);
            }
        }
    }

    /**
     * Keeps selectedAppLoggerName in step with the selected row once the selection stops changing,
     * then updates which actions are enabled.
     */
    private class AppLoggerTableListSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent event) {
            if (!event.getValueIsAdjusting()) {
                int row = appLoggerTable.getSelectedRow();
                if (row == -1) {
                    // nothing selected
                    return;
                }

                if (row == INDEX_ADD_ROW) {
                    selectedAppLoggerName = null;
                }
                else {
                    // The Name column value is the logger name; the row is already past the add
                    // row, so this is never the "add" label.
                    selectedAppLoggerName = (String) appLoggerTable.getValueAt(row, INDEX_NAME_COL);
                }

                toggleActionMapEnabled();
            }
        }
    }

    /**
     * A click on the header sorts by the clicked column; a click to the right of the last column
     * gives -1, which sortAppLogger ignores.
     */
    private class AppLoggerTableHeaderMouseListener extends MouseAdapter {
        public void mouseClicked(MouseEvent event) {
            TableColumnModel columnModel = appLoggerTable.getColumnModel();
            int columnIndex = columnModel.getColumnIndexAtX(event.getX());
            sortAppLogger(columnIndex);
        }
    }

    private class AddAppLoggerAction extends AbstractAction {
        private AddAppLoggerAction() {
            super(ResourceManager.getString(Res.MENU_FILE_ADD));
            putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_ADD_MNEMONIC)));
        }

        public void actionPerformed(ActionEvent e) {
            showCreateAppLoggerWizard();
        }
    }

    private class DeleteAppLoggerAction extends AbstractAction {
        private DeleteAppLoggerAction() {
            super(ResourceManager.getString(Res.MENU_FILE_DELETE));
            putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_DELETE_MNEMONIC)));
            // The Delete key runs this action from anywhere in the frame through the input map
            // built in initGUI.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        }

        public void actionPerformed(ActionEvent e) {
            // Checked again here because a key binding can run this action even when no logger is
            // selected.
            if (selectedAppLoggerName != null) {
                showDeleteConfDialog();
            }
        }
    }

    private class ShowPropertiesAction extends AbstractAction {
        private ShowPropertiesAction() {
            super(ResourceManager.getString(Res.MENU_FILE_PROPERTIES));
            putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_PROPERTIES_MNEMONIC)));
        }

        public void actionPerformed(ActionEvent e) {
            if (selectedAppLoggerName != null) {
                showPropertiesDialog();
            }
        }
    }

    private class RefreshAction extends AbstractAction {
        private RefreshAction() {
            super(ResourceManager.getString(Res.MENU_VIEW_REFRESH));
            putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_VIEW_REFRESH_MNEMONIC)));
            // F5 reloads the table from the logging manager and keeps the current sort.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        }

        public void actionPerformed(ActionEvent e) {
            refreshAppLoggerTable();
        }
    }

    private class CloseAction extends AbstractAction {
        private CloseAction() {
            super(ResourceManager.getString(Res.MENU_FILE_CLOSE));
            putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_CLOSE_MNEMONIC)));
        }

        public void actionPerformed(ActionEvent e) {
            // Closes and releases this frame.
            dispose();
        }
    }

    /**
     * Has no name and is added to no menu; it is reachable only through its F1 accelerator.
     */
    private class HelpAction extends AbstractAction {
        private HelpAction() {
            super();
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        }

        public void actionPerformed(ActionEvent e) {
            // Asks the studio manager to launch the help viewer at this frame's help topic.
            studioManager.launch("Help",
                                 new HelpCommand("studio.control_panel.application_logger", false));
        }
    }
}

/*
 * Builds the control panel tab that lists the server's DS groups and offers buttons to add, delete
 * or modify them. A three-column table shows each group's name with an icon, its creation time and
 * its modification time. Rows come from getDSGroups when the panel is built, and again on refresh
 * or when a wizard or dialog returns OK; each reload replaces the model's array and fires a
 * data-changed event. Delete and modify work on the single selected row and do nothing when no row
 * is selected. Double-clicking a cell with the left button also opens the modify wizard.
 */
package com.zenlatix.ds.studio.cp.auth;

import com.zenlatix.ds.common.auth.DSGroup;
import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioResources;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Studio コントロールパネル用の Group タブに対応する JPanel
 * を構築するためのクラスです。
 * Group タブでは DataSpider Server が保持する DS グループの一覧を表示します。
 * また、この JPanel の下部には DS グループ操作用のボタンたちがあります。
 */
class GroupPanel extends UserAccountPanel {

    /**
     * Resolved once when the class loads and used as the titled border caption.
     */
    private static final String TITLE_GROUPLIST
        = ResourceManager.getString(Res.TITLE_GROUPLIST_TEXT);

    /**
     * Passed as the parent frame to the add and modify wizards.
     */
    private final DataSpiderInternalFrame owner;
    private final StudioManager studioManager;
    private final LaunchManager launchManager;
    /**
     * Queried each time the add and delete actions evaluate isEnabled.
     */
    private final DatabaseManager dbManager;
    /**
     * Created in createGroupListPanel; refresh, the dialogs and the mouse listener all rely on it,
     * so initGUI must run first.
     */
    private GroupListTable groupListTable;

    /**
     * 新しいインスタンスを構築します。
     *
     * @param owner このパネルが所属する DataSpiderInternalFrame
     * @param studioManager この studioManager を経由して既存インスタンスを取得
     * @param launchManager LaunchManager
     * @param userManager UserManager
     * @param dbManager DatabaseManager
     */
    GroupPanel (
        DataSpiderInternalFrame owner,
        StudioManager studioManager,
        LaunchManager launchManager,
        UserManager userManager,
        DatabaseManager dbManager)
    {
        super(userManager);

        Assert.notNull(owner, "DataSpiderInternalFrame");
        Assert.notNull(studioManager, "StudioManager");
        Assert.notNull(launchManager, "LaunchManager");
        Assert.notNull(dbManager, "DatabaseManager");

        this.owner = owner;
        this.studioManager = studioManager;
        this.launchManager = launchManager;
        this.dbManager = dbManager;

        // addListeners attaches to groupListTable, which only exists after initGUI.
        initGUI();
        addListeners();
    }

    /**
     * Reloads the table from getDSGroups through the same path used after a successful wizard.
     */
    protected void refresh () {
        refreshGroupListTable();
    }

    private void initGUI () {
        JPanel groupPanel = new JPanel(new BorderLayout());
        groupPanel.setBorder(new TitledBorder(TITLE_GROUPLIST));
        groupPanel.add(createGroupListPanel(), BorderLayout.CENTER);
        groupPanel.add(createGroupButtonPanel(), BorderLayout.SOUTH);

        // A 1x1 GridLayout makes the titled group panel fill this panel, inside a 5-pixel margin.
        setBorder(new EmptyBorder(5, 5, 5, 5));
        setLayout(new GridLayout(1, 1));
    
        add(groupPanel);
    }

    private JPanel createGroupListPanel () {
        JLabel iconLabel = new JLabel(ResourceManager.getUserAccountIcon());
        MultilineLabel descLabel = new MultilineLabel(
            ResourceManager.getString(Res.LABEL_GROUPLIST_TEXT));
        JPanel labelPanel = new JPanel(new BorderLayout(5, 5));
        labelPanel.add(iconLabel, BorderLayout.WEST);
        labelPanel.add(descLabel, BorderLayout.CENTER);

        // Loads the initial rows; later reloads reuse this table and its model instead of building
        // new ones.
        groupListTable = new GroupListTable(getDSGroups());
        JScrollPane scrollPane = new JScrollPane(groupListTable);
        scrollPane.getViewport().setBackground(Color.WHITE);

        JPanel tablePanel = new JPanel(new BorderLayout());
        // Struts 5 pixels wide keep the table off the titled border on both sides.
        tablePanel.add(Box.createHorizontalStrut(5), BorderLayout.WEST);
        tablePanel.add(scrollPane, BorderLayout.CENTER);
        tablePanel.add(Box.createHorizontalStrut(5), BorderLayout.EAST);

        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.add(labelPanel, BorderLayout.NORTH);
        panel.add(tablePanel, BorderLayout.CENTER);

        return panel;
    }

    private JPanel createGroupButtonPanel () {
        // Each button takes its text and enabled state from its action. Its preferred width is
        // fixed at 100 pixels while the look-and-feel height is kept.
        JButton addButton = new JButton(new GroupAddAction()) {
            public Dimension getPreferredSize () {
                Dimension pref = super.getPreferredSize();
                return new Dimension(100, pref.height);
            }
        };
        JButton removeButton = new JButton(new GroupDeleteAction()) {
            public Dimension getPreferredSize () {
                Dimension pref = super.getPreferredSize();
                return new Dimension(100, pref.height);
            }
        };
        JButton modifyButton = new JButton(new GroupModifyAction()) {
            public Dimension getPreferredSize () {
                Dimension pref = super.getPreferredSize();
                return new Dimension(100, pref.height);
            }
        };

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(addButton);
        panel.add(removeButton);
        panel.add(modifyButton);

        return panel;
    }

    /**
     * Fetches a fresh group array each time, so the table reflects changes made by the wizards and
     * dialogs.
     */
    private void refreshGroupListTable () {
        DSGroup[] groups = getDSGroups();
        groupListTable.reload(groups);
    }

    /**
     * This panel is passed to the wizard, and the table reloads only when showWizard returns
     * OK_OPTION; any other result leaves it as it was.
     */
    private void showGroupAddWizard () {
        GroupAddWizard wizard
            = new GroupAddWizard(owner, studioManager, launchManager, this);
        int retValue = wizard.showWizard();
        if (retValue == GroupAddWizard.OK_OPTION) {
            refreshGroupListTable();
        }
    }

    /**
     * Without a selected row the method returns before any dialog is built.
     */
    private void showGroupDeleteDialog () {
        DSGroup group = groupListTable.getSelectedGroup();
        if (group == null) {
            return;
        }

        GroupDeleteDialog dialog
            = new GroupDeleteDialog(this, this, group.getName());
        Integer retValue = (Integer) dialog.showDialog();
        if (retValue == GroupDeleteDialog.OK_OPTION) {
            refreshGroupListTable();
        }
    }

    /**
     * Works on the selected row, and returns without showing anything when no row is selected.
     */
    private void showGroupModifyWizard () {
        DSGroup group = groupListTable.getSelectedGroup();
        if (group == null) {
            return;
        }

        GroupModifyWizard wizard
            = new GroupModifyWizard(
                owner, studioManager, launchManager, this, group);
        int retValue = wizard.showWizard();
        if (retValue == GroupModifyWizard.OK_OPTION) {
            refreshGroupListTable();
        }
    }

    private void addListeners () {
        groupListTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked (MouseEvent event) {
                // Needs exactly two clicks with the left button. rowAtPoint and columnAtPoint
                // return -1 outside any cell, such as the empty area under the last row, so those
                // clicks are ignored. The wizard then uses the table's selected row, not the
                // clicked point.
                if (event.getClickCount() == 2
                    && SwingUtilities.isLeftMouseButton(event))
                {
                    Point point = event.getPoint();
                    int row = groupListTable.rowAtPoint(point);
                    int col = groupListTable.columnAtPoint(point);
                    if (row != -1 && col != -1) {
                        showGroupModifyWizard();
                    }
                }
            }
        });
    }

    /**
     * Looks up the icon through the studio context on every call; the group name renderer calls it
     * for each painted cell.
     */
    private ImageIcon getGroupSmallIcon () {
        StudioResources resources
            = studioManager.getStudioContext().getStudioResources();
        return resources.getGroupSmallIcon();
    }

    /**
     * Model column indexes, also used as indexes into columns and in the model's switch. The three
     * entries must stay in the same order.
     */
    private static final int INDEX_COL_GROUPNAME = 0;
    private static final int INDEX_COL_CREATED = 1;
    private static final int INDEX_COL_MODIFIED = 2;

    private final static String[] columns = new String[] {
        ResourceManager.getString(Res.TABLE_COL_GROUPNAME),
        ResourceManager.getString(Res.TABLE_COL_CREATED),
        ResourceManager.getString(Res.TABLE_COL_MODIFIED)
    };

    private class GroupListTable extends JTable {

        /**
         * An explicit column model attaches a renderer to each column. Single selection matches
         * getSelectedGroup, which reads only one row.
         */
        private GroupListTable (DSGroup[] groups) {
            setModel(new GroupListTableModel(groups));
            setColumnModel(createColumnModel());
            setRowHeight(18);
            getTableHeader().setReorderingAllowed(false);
            getSelectionModel().setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
        }

        private TableColumnModel createColumnModel () {
            TableColumn groupNameCol = new TableColumn(INDEX_COL_GROUPNAME);
            groupNameCol.setHeaderValue(columns[INDEX_COL_GROUPNAME]);
            groupNameCol.setCellRenderer(new GroupNameColumnCellRenderer());

            TableColumn createdCol = new TableColumn(INDEX_COL_CREATED);
            createdCol.setHeaderValue(columns[INDEX_COL_CREATED]);
            createdCol.setCellRenderer(new DateColumnCellRenderer());

            TableColumn modifiedCol = new TableColumn(INDEX_COL_MODIFIED);
            modifiedCol.setHeaderValue(columns[INDEX_COL_MODIFIED]);
            modifiedCol.setCellRenderer(new DateColumnCellRenderer());

            DefaultTableColumnModel colModel = new DefaultTableColumnModel();
            colModel.addColumn(groupNameCol);
            colModel.addColumn(createdCol);
            colModel.addColumn(modifiedCol);

            return colModel;
        }

        /**
         * Replaces the existing model's data, so the column model and renderers set up in the
         * constructor are kept.
         */
        private void reload (DSGroup[] groups) {
            GroupListTableModel model = (GroupListTableModel) getModel();
            model.reload(groups);
        }

        /**
         * Returns null when no row is selected. The view row index is used directly as a model
         * index, since no sorter is installed.
         */
        private DSGroup getSelectedGroup () {
            DSGroup group = null;
            int row = getSelectedRow();
            if (row != -1) {
                GroupListTableModel model = (GroupListTableModel) getModel();
                group = model.getGroupAt(row);
            }
            return group;
        }

    }

    private class GroupListTableModel extends AbstractTableModel {

        private DSGroup[] groups;

        private GroupListTableModel (DSGroup[] groups) {
            this.groups = groups;
        }

        public int getColumnCount () {
            return columns.length;
        }

        /**
         * A null array is shown as an empty table instead of failing.
         */
        public int getRowCount () {
            if (groups == null) {
                return 0;
            }
            return groups.length;
        }

        public Object getValueAt (int row, int col) {
            DSGroup group = groups[row];
            switch (col) {
                case INDEX_COL_GROUPNAME:
                    return group.getName();
                // A timestamp of 0 is returned as null, which the date renderer shows as an empty
                // cell; any other value is wrapped in a Date. For example, a created value of 0
                // gives null and an empty cell.
                case INDEX_COL_CREATED: {
                    long created = group.getCreated();
                    return created == 0L ? null : new Date(created);
                }
                case INDEX_COL_MODIFIED: {
                    long modified = group.getModified();
                    return modified == 0L ? null : new Date(modified);
                }
            }
            // Reached only for a column index outside the three defined ones.
            throw new IllegalArgumentException("unknown col index: " + col);
        }

        /**
         * Edits are discarded; AbstractTableModel reports no editable cells, so the table stays
         * read-only.
         */
        public void setValueAt (Object value, int row, int col) {
            // do nothing
        }

        /**
         * Swaps in the new array, then fires a full data-changed event so the table asks again for
         * its row count and every cell.
         */
        private void reload (DSGroup[] groups) {
            this.groups = groups;
            fireTableDataChanged();
        }

        /**
         * The row must be a valid index into the current array.
         */
        private DSGroup getGroupAt (int row) {
            return groups[row];
        }

    }

    private class GroupNameColumnCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent (
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int col)
        {
            super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, col);
            // The superclass sets the group name text and the colours, and the same group icon is
            // applied to every row.
            setIcon(getGroupSmallIcon());
            return this;
        }

    }

    private class DateColumnCellRenderer extends DefaultTableCellRenderer {

        /**
         * Pattern for year/month/day and 24-hour time. Each renderer instance has its own
         * formatter, and the created and modified columns each get a separate renderer.
         */
        private DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        public Component getTableCellRendererComponent (
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int col)
        {
            super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, col);

            // Replaces the superclass text with the formatted date, or with an empty string for
            // null, then centres it in the cell.
            String text = value == null ? "" : df.format((Date) value);
            setText(text);
            setHorizontalAlignment(SwingConstants.CENTER);

            return this;
        }

    }

    private class GroupAddAction extends AbstractAction {

        private GroupAddAction () {
            super(ResourceManager.getString(Res.BUTTON_ADD_TEXT));
        }

        public void actionPerformed (ActionEvent event) {
            showGroupAddWizard();
        }

        /**
         * Computed each time it is asked: false when the database manager is not available,
         * otherwise true only for a logged-in root user. With no login user the result is false.
         */
        public boolean isEnabled () {
            if (! dbManager.isAvailable()) {
                return false;
            }

            DSUser loginUser = getLoginUser();
            if (loginUser != null) {
                return loginUser.isRoot();
            }
            return false;
        }

    }

    private class GroupDeleteAction extends AbstractAction {

        private GroupDeleteAction () {
            super(ResourceManager.getString(Res.BUTTON_DELETE_TEXT));
        }

        public void actionPerformed (ActionEvent event) {
            showGroupDeleteDialog();
        }

        /**
         * Same rule as the add action: the database must be available and the login user must
         * exist and be root.
         */
        public boolean isEnabled () {
            if (! dbManager.isAvailable()) {
                return false;
            }

            DSUser loginUser = getLoginUser();
            if (loginUser != null) {
                return loginUser.isRoot();
            }
            return false;
        }

    }

    /**
     * Does not override isEnabled, so its enabled state is AbstractAction's own flag and is not
     * tied to the database or to root; the double-click path reaches the same wizard.
     */
    private class GroupModifyAction extends AbstractAction {

        private GroupModifyAction () {
            super(ResourceManager.getString(Res.BUTTON_MODIFY_TEXT));
        }

        public void actionPerformed (ActionEvent event) {
            showGroupModifyWizard();
        }

    }

}

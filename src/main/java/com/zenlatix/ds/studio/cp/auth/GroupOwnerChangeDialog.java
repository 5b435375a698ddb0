/*
 * Lets the user choose which members of a DS group are its owners and sends that choice to the
 * UserManagerProxy. The constructor asks the proxy for the group's member names and resolves each
 * one to a DSUser. It records the names that already own the group, then builds a table with one
 * row per member: a checkbox, pre-checked for current owners, and the user name. Checkbox edits
 * are stored in the table model's Boolean array. OK, by click or Enter key, passes the group name,
 * the owner snapshot from construction and the checked names to proxy.updateGroupOwners, and
 * continues with the SubmitListener handling only when that call returns true.
 */
package com.zenlatix.ds.studio.cp.auth;

import com.zenlatix.ds.common.auth.DSGroup;
import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.dialog.XInputDialog;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioResources;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * DS グループ・オーナーの変更を行うためのダイアログ・クラスです。
 * グループに所属するユーザの一覧からオーナーを選択し、
 * [OK] ボタンを押下すると変更内容が UserManagerProxy に反映されます。
 * [Cancel] ボタンを押下すれば、変更は反映されません。
 */
class GroupOwnerChangeDialog extends XInputDialog {

    /**
     * Model column indexes, also used as indexes into columns; header reordering is disabled, so
     * view and model indexes stay equal.
     */
    private static final int INDEX_CHECKBOX_COL = 0;
    private static final int INDEX_USERNAME_COL = 1;

    /**
     * Header texts, resolved once when the class loads; its length also gives the model's column
     * count.
     */
    private static final String[] columns = new String[] {
        ResourceManager.getString(Res.DIALOG_GROUPOWNER_TABLE_CHECKBOX_COL),
        ResourceManager.getString(Res.DIALOG_GROUPOWNER_TABLE_USERNAME_COL)
    };

    private final StudioManager studioManager;
    private final UserManagerProxy proxy;
    private final DSGroup targetGroup;
    /**
     * Owner names captured once in the constructor, before any checkbox edit, and sent unchanged
     * as the "before" state on each OK attempt.
     */
    private final String[] originalOwnerNames;

    private JButton okButton;
    private JButton cancelButton;
    private UserListTable userListTable;
    /**
     * Set by createGroupOwnerPanel during initGUI; updateGroupOwners reads the checked owners from
     * this model.
     */
    private UserListTableModel userListTableModel;

    /**
     * 新しいインスタンスを構築します。
     *
     * @param owner ダイアログ表示の基準になる Component
     * @param studioManager StudioManager
     * @param proxy UserManagerProxy
     * @param targetGroup 操作対象の DSGroup
     */
    GroupOwnerChangeDialog (
        Component owner,
        StudioManager studioManager,
        UserManagerProxy proxy,
        DSGroup targetGroup)
    {
        super(owner, ResourceManager.getString(Res.DIALOG_GROUPOWNER_TITLE));

        // All three references are used while the GUI is built (proxy and targetGroup for the
        // member list, studioManager for the row icon), so they are checked before any assignment
        // or GUI work.
        Assert.notNull(studioManager, "StudioManager");
        Assert.notNull(proxy, "UserManagerProxy");
        Assert.notNull(targetGroup, "targetGroup");

        this.studioManager = studioManager;
        this.proxy = proxy;
        this.targetGroup = targetGroup;
        originalOwnerNames = getGroupOwnerNames();

        // initGUI must run before addListeners, because okButton and cancelButton are only created
        // inside createBottomPanel.
        initGUI();
        addListeners();
    }

    /**
     * @return 対象となっている DSGroup のインスタンス
     */
    protected Object handleUserInput () {
        return targetGroup;
    }

    /**
     * Fetches the members and keeps the names whose user reports isOwnerOf for this group. For
     * example, with members A, B and C where only B owns the group, the result is {"B"}. The
     * result is an empty array, not null, when no member owns it.
     */
    private String[] getGroupOwnerNames () {
        DSUser[] users = getDSUsersInGroup();
        List list = new ArrayList();
        for (int i = 0; i < users.length; i++) {
            DSUser user = users[i];
            if (user.isOwnerOf(targetGroup.getName())) {
                list.add(user.getName());
            }
        }
        return (String[]) list.toArray(new String[0]);
    }

    /**
     * Makes one proxy call for the member names, then one getUserFor call per name, keeping the
     * proxy's order. This method is called twice, in the constructor and again while building the
     * table, so each call queries the proxy afresh.
     */
    private DSUser[] getDSUsersInGroup () {
        String[] userNames = proxy.getUsersInGroup(targetGroup.getName());
        DSUser[] users = new DSUser[userNames.length];
        for (int i = 0; i < userNames.length; i++) {
            users[i] = proxy.getUserFor(userNames[i]);
        }
        return users;
    }

    private void initGUI () {
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(createMessagePanel(), BorderLayout.NORTH);
        mainPanel.add(createGroupOwnerPanel(), BorderLayout.CENTER);
        mainPanel.add(createBottomPanel(), BorderLayout.SOUTH);

        Container contentPane = getContentPane();
        contentPane.setLayout(new GridLayout(1, 1));
        contentPane.add(mainPanel);
        // pack lays out the children, then setSize forces a fixed 250 x 300 window that the user
        // cannot resize.
        pack();
        setResizable(false);
        setSize(250, 300);
    }

    private JPanel createMessagePanel () {
        MultilineLabel label = new MultilineLabel(
            ResourceManager.getString(Res.DIALOG_GROUPOWNER_MESSAGE,
                                      targetGroup.getName()));
        JPanel panel = new JPanel(new GridLayout(1, 1));
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.add(label);
        return panel;
    }

    private JPanel createGroupOwnerPanel () {
        DSUser[] users = getDSUsersInGroup();
        userListTableModel = new UserListTableModel(users);
        userListTable = createUserListTable(userListTableModel);
        JScrollPane scrollPane = new JScrollPane(userListTable);
        scrollPane.getViewport().setBackground(Color.WHITE);
    
        JPanel panel = new JPanel(new GridLayout(1, 1));
        panel.setBorder(new EmptyBorder(0, 10, 0, 10));
        panel.add(scrollPane);
        return panel;
    }

    /**
     * Row selection is turned off, so clicks only toggle checkboxes and no row is highlighted; the
     * grid lines are hidden.
     */
    private UserListTable createUserListTable (UserListTableModel model) {
        UserListTable table = new UserListTable();
        table.setModel(model);
        table.setColumnModel(createUserListTableColumnModel());
        table.getSelectionModel().setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);
        table.setRowSelectionAllowed(false);
        table.setRowHeight(20);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);
        table.setShowGrid(false);
        return table;
    }

    /**
     * The checkbox column is limited to 20 pixels, and the name column gets the renderer that adds
     * the user icon.
     */
    private TableColumnModel createUserListTableColumnModel () {
        TableColumn checkBoxCol = new TableColumn(INDEX_CHECKBOX_COL);
        checkBoxCol.setHeaderValue(columns[INDEX_CHECKBOX_COL]);
        checkBoxCol.setMaxWidth(20);

        TableColumn userNameCol = new TableColumn(INDEX_USERNAME_COL);
        userNameCol.setHeaderValue(columns[INDEX_USERNAME_COL]);
        userNameCol.setCellRenderer(new UserNameColumnCellRenderer());

        DefaultTableColumnModel colModel = new DefaultTableColumnModel();
        colModel.addColumn(checkBoxCol);
        colModel.addColumn(userNameCol);

        return colModel;
    }

    private JPanel createBottomPanel () {
        // Both buttons keep their look-and-feel height but report a fixed preferred width of 100
        // pixels, so OK and Cancel line up at equal size.
        okButton = new JButton(UIManager.getString("OptionPane.okButtonText")) {
            public Dimension getPreferredSize () {
                Dimension pref = super.getPreferredSize();
                return new Dimension(100, pref.height);
            }
        };
        cancelButton = new JButton(
            UIManager.getString("OptionPane.cancelButtonText")) {
                public Dimension getPreferredSize () {
                    Dimension pref = super.getPreferredSize();
                    return new Dimension(100, pref.height);
                }
            };

        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
        bottomPanel.add(okButton);
        bottomPanel.add(cancelButton);

        return bottomPanel;
    }

    private void addListeners () {
        OKListener okListener = new OKListener();
        okButton.addActionListener(okListener);
        okButton.addKeyListener(okListener);

        // Each listener is added both as an action listener and as a key listener.
        CancelListener cancelListener = new CancelListener(this);
        cancelButton.addActionListener(cancelListener);
        cancelButton.addKeyListener(cancelListener);
    }

    /**
     * Sends the group name, the construction-time owners and the currently checked names. The
     * boolean it returns decides whether OKListener goes on with the submit handling.
     */
    private boolean updateGroupOwners () {
        String groupID = targetGroup.getName();
        String[] newOwners = userListTableModel.getSelectedOwnerNames();
        return proxy.updateGroupOwners(groupID, originalOwnerNames, newOwners);
    }

    private ImageIcon getUserSmallIcon () {
        StudioResources resources
            = studioManager.getStudioContext().getStudioResources();
        return resources.getUserSmallIcon();
    }

    private class UserListTable extends JTable {

        /**
         * Returning Boolean for the checkbox column makes JTable use its checkbox renderer and
         * editor there; every other column is treated as text.
         */
        public Class getColumnClass (int column) {
            if (column == INDEX_CHECKBOX_COL) {
                return Boolean.class;
            }
            return String.class;
        }

        /**
         * Only the checkbox column accepts edits; user names are read-only.
         */
        public boolean isCellEditable (int row, int column) {
            if (column == INDEX_CHECKBOX_COL) {
                return true;
            }
            return false;
        }

    }

    private class UserListTableModel extends AbstractTableModel {

        /**
         * One flag per entry in users, kept at the same index; it is sized and filled once in the
         * constructor.
         */
        private Boolean[] ownerData;
        private DSUser[] users;

        private UserListTableModel (DSUser[] users) {
            this.users = users;
            ownerData = initOwnerData();
        }

        public int getColumnCount () {
            return columns.length;
        }

        public int getRowCount () {
            return users.length;
        }

        public Object getValueAt (int row, int col) {
            switch (col) {
                // The checkbox column returns the stored flag, and the name column asks the DSUser
                // at the same row.
                case INDEX_CHECKBOX_COL: return ownerData[row];
                case INDEX_USERNAME_COL: return users[row].getName();
            }
            throw new IllegalArgumentException(
                "unknown row/col index: row=" + row + ", col=" + col);
        }

        /**
         * Only checkbox edits are stored; the value is cast to Boolean, so the editor must deliver
         * a Boolean. Writes to other columns are ignored.
         */
        public void setValueAt (Object value, int row, int col) {
            if (col == INDEX_CHECKBOX_COL) {
                ownerData[row] = (Boolean) value;
            }
        }

        /**
         * Initial state per row is whether that member already owns the group. For example,
         * members A and B where only B owns it give [false, true].
         */
        private Boolean[] initOwnerData () {
            Boolean[] data = new Boolean[users.length];
            for (int i = 0; i < users.length; i++) {
                data[i] = new Boolean(users[i].isOwnerOf(targetGroup.getName()));
            }
            return data;
        }

        /**
         * Collects names in row order for every checked row. For example, flags [true, false,
         * true] for A, B and C give {"A", "C"}. With nothing checked the result is an empty array.
         */
        private String[] getSelectedOwnerNames () {
            List list = new ArrayList();
            for (int i = 0; i < ownerData.length; i++) {
                Boolean owner = ownerData[i];
                if (owner.booleanValue()) {
                    list.add(users[i].getName());
                }
            }
            return (String[]) list.toArray(new String[0]);
        }
    
    } // End of UserListTableModel subclass

    private class UserNameColumnCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent (
            JTable table,
            Object value,
            boolean selected,
            boolean focus,
            int row,
            int col)
        {
            // The superclass sets the name text and the colours; the icon is set again on each
            // call because one renderer instance paints every row.
            super.getTableCellRendererComponent(
                table, value, selected, focus, row, col);
            setIcon(getUserSmallIcon());
            return this;
        }

    }

    private class OKListener extends SubmitListener {

        private OKListener () {
            super(GroupOwnerChangeDialog.this);
        }
    
        /**
         * Mouse or keyboard activation of OK: the proxy update runs first, and the superclass
         * handling runs only if it succeeded.
         */
        public void actionPerformed (ActionEvent event) {
            boolean succeeded = updateGroupOwners();
            if (succeeded) {
                super.actionPerformed(event);
            }
        }

        public void keyPressed (KeyEvent event) {
            // Only the Enter key triggers the update; the superclass keyPressed handling is
            // skipped for other keys and whenever the update fails.
            if (event.getKeyCode() == KeyEvent.VK_ENTER) {
                boolean succeeded = updateGroupOwners();
                if (succeeded) {
                    super.keyPressed(event);
                }
            }
        }

    }

}

/*
 * Lets an administrator move users into and out of one group. The constructor records the group's
 * current members through the proxy, builds two single-column tables (users outside the group on
 * the left, members on the right) and then wires the OK and Cancel listeners. The Add and Remove
 * actions move the selected name from one table model to the other, so together the two models
 * always hold the same names they started with. Nothing reaches the proxy until OK is chosen. Then
 * the member model's contents and the recorded original members are sent together, and the submit
 * step runs only if that update reports success.
 */
package com.zenlatix.ds.studio.cp.auth;

import com.zenlatix.ds.common.auth.DSGroup;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.dialog.XInputDialog;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioResources;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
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
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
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

/*
 * Dialog for modifying the group members.
 */
class GroupUserChangeDialog extends XInputDialog {

    /**
     * Only column index in both tables. The model's getValueAt and the column built in
     * createUserListTableColumnModel both rely on it being 0, and it also indexes the one-entry
     * header arrays below.
     */
    private static final int INDEX_USERNAME_COL = 0;
    /**
     * Header texts are read once, when the class is initialised, and kept in static arrays for
     * every dialog instance.
     */
    private static final String[] otherColumnNames = new String[] {
        ResourceManager.getString(Res.DIALOG_OTHER_TABLE_COL),
    };
    private static final String[] groupUserColumnNames = new String[] {
        ResourceManager.getString(Res.DIALOG_GROUPUSER_TABLE_COL),
    };

    // variables
    private final StudioManager studioManager;
    private final UserManagerProxy proxy;
    private final DSGroup targetGroup;
    /**
     * Member list as it stood when the dialog opened. On OK it is passed to the proxy alongside
     * the edited list, so the proxy receives both the before and the after state.
     */
    private final String[] originalUsers;
    // gui components
    private JButton addButton;
    private JButton removeButton;
    private JButton okButton;
    private JButton cancelButton;
    private UserListTable otherUserListTable;
    private UserListTable groupUserListTable;
    /**
     * The two models own the working lists. Add and Remove move names between them, and the tables
     * only display them.
     */
    private UserListTableModel otherUserListTableModel;
    private UserListTableModel groupUserListTableModel;

    /*
     * Creates a new instance of GroupUserChangeDialog.
     */
    GroupUserChangeDialog(final Component parent, final StudioManager studioManager, final UserManagerProxy proxy, final DSGroup targetGroup) {
        super(parent, ResourceManager.getString(Res.DIALOG_GROUPUSER_TITLE));
        Assert.notNull(studioManager, "StudioManager");
        Assert.notNull(proxy, "UserManagerProxy");
        Assert.notNull(targetGroup, "targetGroup");

        this.studioManager = studioManager;
        this.proxy = proxy;
        this.targetGroup = targetGroup;
        // Snapshot taken before initGUI, which asks the proxy for the same members again to fill
        // the right-hand table.
        this.originalUsers = proxy.getUsersInGroup(targetGroup.getName());

        // initGUI must run before addListeners, because the OK and Cancel buttons that
        // addListeners uses are still null until initGUI creates them.
        initGUI();
        addListeners();
    }

    /**
     * Returns the same group object that was passed in. Membership edits are not carried in it;
     * they were already sent through the proxy in the OK path.
     */
    @Override
    protected Object handleUserInput() {
        return targetGroup;
    }

    // private methods



    //    --- Inits the gui components & creates a panel... ---
    private void initGUI() {
        final JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(createMessagePanel(), BorderLayout.NORTH);
        mainPanel.add(createGroupUserPanel(), BorderLayout.CENTER);
        mainPanel.add(createBottomPanel(), BorderLayout.SOUTH);

        final Container contentPane = this.getContentPane();
        contentPane.setLayout(new GridLayout(1, 1));
        contentPane.add(mainPanel);

        // pack lays out the components, then setSize replaces the packed size with a fixed 450 by
        // 300 window that the user cannot resize.
        this.pack();
        this.setResizable(false);
        this.setSize(450, 300);
    }

    private JPanel createMessagePanel() {
        // The group name is passed as an extra argument to the message lookup.
        final MultilineLabel label = new MultilineLabel(ResourceManager.getString(Res.DIALOG_GROUPUSER_MESSAGE, targetGroup.getName()));
        final JPanel panel = new JPanel(new GridLayout(1, 1));
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.add(label);
        return panel;
    }

    private JPanel createGroupUserPanel() {
        // Gets all users & group's users...
        final String[] allUsers = proxy.getUsers();
        final String[] groupUsers = proxy.getUsersInGroup(targetGroup.getName());
        // Example: all users {u1, u2, u3} with group users {u2} give other users {u1, u3}.
        final String[] otherUsers = getOtherUsers(allUsers, groupUsers);

        // creates other & group user list panels
        this.otherUserListTableModel = new UserListTableModel(otherUsers);
        otherUserListTable = createUserListTable(otherUserListTableModel, false);
        final JScrollPane otherPane = new JScrollPane(otherUserListTable);
        otherPane.getViewport().setBackground(Color.WHITE);
        this.groupUserListTableModel = new UserListTableModel(groupUsers);
        groupUserListTable = createUserListTable(groupUserListTableModel, true);
        final JScrollPane groupUserPane = new JScrollPane(groupUserListTable);
        groupUserPane.getViewport().setBackground(Color.WHITE);

        // creates a panel with other & group user panels & add/remove button panel...
        final CellConstraints cc = new CellConstraints();
        // Three columns in one 120dlu row: the two 96dlu tables, with the 50dlu add/remove button
        // column between them.
        final FormLayout layout = new FormLayout("96dlu, 50dlu, 96dlu", "120dlu");
        final PanelBuilder builder = new PanelBuilder(layout);
        builder.add(otherPane, cc.xy(1, 1));
        builder.add(createButtonPanel(), cc.xy(2, 1));
        builder.add(groupUserPane, cc.xy(3, 1));

        final JPanel panel = builder.getPanel();
        panel.setBorder(new EmptyBorder(0, 10, 0, 10));
        return panel;
    }

    /**
     * Keeps each entry of allUsers, in its original order, that does not occur in groupUsers.
     * List.contains compares with equals, so matching is exact and case-sensitive, and a name
     * repeated in allUsers is kept each time it appears.
     */
    private String[] getOtherUsers(final String[] allUsers, final String[] groupUsers) {
        final List otherUserList = new ArrayList();
        final List groupUserList = Arrays.asList(groupUsers);
        for (int i = 0; i < allUsers.length; i++) {
            final String user = allUsers[i];
            if (!groupUserList.contains(user)) {
                otherUserList.add(user);
            }
        }
        return (String[]) otherUserList.toArray(new String[0]);
    }

    private UserListTable createUserListTable(final UserListTableModel model, final boolean groupUser) {
        final UserListTable table = new UserListTable();
        table.setModel(model);
        table.setColumnModel(createUserListTableColumnModel(groupUser));
        // Single selection fits the actions, since Add and Remove each read only getSelectedRow
        // and move one name per click.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setRowHeight(20);
        table.getTableHeader().setReorderingAllowed(false);
        table.setShowGrid(false);
        return table;
    }

    private TableColumnModel createUserListTableColumnModel(final boolean groupUser) {
        final TableColumn userNameCol = new TableColumn(INDEX_USERNAME_COL);
        // The flag picks the header: true gives the members table header, false gives the others
        // table header.
        final String headerValue = (groupUser) ? groupUserColumnNames[INDEX_USERNAME_COL] : otherColumnNames[INDEX_USERNAME_COL];
        userNameCol.setHeaderValue(headerValue);
        userNameCol.setCellRenderer(new UserNameColumnCellRenderer());

        final DefaultTableColumnModel colModel = new DefaultTableColumnModel();
        colModel.addColumn(userNameCol);

        return colModel;
    }

    private JPanel createButtonPanel() {
        this.addButton = new JButton(new AddUserAction());
        this.removeButton = new JButton(new RemoveUserAction());

        final CellConstraints cc = new CellConstraints();
        // The outer 10dlu columns frame the 30dlu-wide buttons. Add sits in row 2 and Remove in
        // row 4, with a 10dlu gap row between them and 30dlu padding above and below.
        final FormLayout layout = new FormLayout("10dlu, 30dlu, 10dlu", "30dlu, pref, 10dlu, pref, 30dlu");
        final PanelBuilder builder = new PanelBuilder(layout);
        builder.add(addButton, cc.xy(2, 2));
        builder.add(removeButton, cc.xy(2, 4));
        return builder.getPanel();
    }

    private JPanel createBottomPanel() {
        // Width is pinned to 100 pixels while height follows the look and feel, so OK and Cancel
        // come out the same width whatever their captions.
        okButton = new JButton(UIManager.getString("OptionPane.okButtonText")) {
            @Override
            public Dimension getPreferredSize() {
                final Dimension pref = super.getPreferredSize();
                return new Dimension(100, pref.height);
            }
        };

        cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText")) {
            @Override
            public Dimension getPreferredSize() {
                final Dimension pref = super.getPreferredSize();
                return new Dimension(100, pref.height);
            }
        };

        final JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
        bottomPanel.add(okButton);
        bottomPanel.add(cancelButton);
        return bottomPanel;
    }

    //    --- Adds appropriate listeners on the components ---
    private void addListeners() {
        final OKListener okListener = new OKListener();
        okButton.addActionListener(okListener);
        // The key listener lets Enter, pressed while OK has focus, run the same update as a click.
        okButton.addKeyListener(okListener);

        final CancelListener cancelListener = new CancelListener(this);
        cancelButton.addActionListener(cancelListener);
        cancelButton.addKeyListener(cancelListener);
    }

    private boolean updateUsersInGroup() {
        final String groupID = targetGroup.getName();
        final String[] newUsers = groupUserListTableModel.getUsers();
        // The group name serves as the group's identifier. The returned flag decides whether
        // OKListener goes on to the submit step.
        return proxy.updateUsersInGroup(groupID, originalUsers, newUsers);
    }

    private ImageIcon getUserSmallIcon() {
        // Looked up on every call rather than cached, so each rendered cell asks the studio
        // context again.
        final StudioResources resources = studioManager.getStudioContext().getStudioResources();
        return resources.getUserSmallIcon();
    }

    // inner classes

    //    --- Model for the table ---
    private class UserListTableModel extends AbstractTableModel {

        /**
         * Held as a LinkedList so addUser can append with addLast. Removal is by row index.
         */
        private LinkedList userList;

        private UserListTableModel(final String[] users) {
            this.userList = new LinkedList(Arrays.asList(users));
        }

        public int getColumnCount() {
            // Both header arrays have one entry, so every model reports one column, whichever
            // table it serves.
            return otherColumnNames.length;
        }

        public int getRowCount() {
            return userList.size();
        }

        public Object getValueAt(final int row, final int col) {
            switch (col) {
                case INDEX_USERNAME_COL :
                    // The row is used directly as the list index. No row sorter is installed on
                    // these tables, so view rows and model rows coincide.
                    return userList.get(row);
                default:
                    throw new IllegalArgumentException("unknown row/col index: row=" + row + ", col=" + col);
            }
        }

        /**
         * Left empty. UserListTable marks every cell non-editable, so no edit is routed here.
         */
        public void setValueAt(final Object value, final int row, final int col) {
        }

        private String removeUserAt(final int index) {
            final String removed = (String) userList.remove(index);
            // Fires a whole-table change after each single move, so the table redraws all rows.
            fireTableDataChanged();
            return removed;
        }

        private void addUser(final String user) {
            // A moved name always goes to the end of the target list, not back to its former
            // position.
            userList.addLast(user);
            fireTableDataChanged();
        }

        private String[] getUsers() {
            // Returns a fresh array in the current display order. This is the new member list sent
            // on OK.
            return (String[]) userList.toArray(new String[0]);
        }
    }

    //    --- Renderer for the Table Columns ---
    private class UserNameColumnCellRenderer extends DefaultTableCellRenderer {

        public UserNameColumnCellRenderer() {
        }

        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean selected, final boolean focus, final int row, final int col) {
            // super fills in the text, colours and border for the selection and focus state. Only
            // the icon is added here, and it is the same on every row.
            super.getTableCellRendererComponent(table, value, selected, focus, row, col);
            setIcon(getUserSmallIcon());
            return this;
        }
    }

    //    --- Updates the group's users when OK is chosen; submits only on success ---
    private class OKListener extends SubmitListener {

        private OKListener() {
            super(GroupUserChangeDialog.this);
        }

        /**
         * The update runs before the submit step, and the submit step is skipped when the proxy
         * returns false.
         */
        public void actionPerformed(final ActionEvent ae) {
            final boolean succeeded = updateUsersInGroup();
            if (succeeded) {
                super.actionPerformed(ae);
            }
        }

        public void keyPressed(final KeyEvent ke) {
            // Only the Enter key triggers the update. Any other key is ignored here and not passed
            // to the superclass.
            if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                final boolean succeeded = updateUsersInGroup();
                if (succeeded) {
                    super.keyPressed(ke);
                }
            }
        }
    }

    private class AddUserAction extends AbstractAction {

        private AddUserAction() {
            super(ResourceManager.getString(Res.BUTTON_ADD_USER_TEXT));
        }

        public void actionPerformed(final ActionEvent ae) {
            final int row = otherUserListTable.getSelectedRow();
            // -1 means no row is selected, in which case the click does nothing.
            if (row != -1) {
                // Removing from the source model first and then appending to the target keeps each
                // name in exactly one of the two tables.
                final String user = otherUserListTableModel.removeUserAt(row);
                groupUserListTableModel.addUser(user);
            }
        }
    }

    private class RemoveUserAction extends AbstractAction {

        private RemoveUserAction() {
            super(ResourceManager.getString(Res.BUTTON_REMOVE_USER_TEXT));
        }

        public void actionPerformed(final ActionEvent ae) {
            final int row = groupUserListTable.getSelectedRow();
            if (row != -1) {
                // Mirror of AddUserAction: the selected member is appended to the end of the
                // others table.
                final String user = groupUserListTableModel.removeUserAt(row);
                otherUserListTableModel.addUser(user);
            }
        }
    }

    private class UserListTable extends JTable {

        @Override
        public boolean isCellEditable(final int row, final int column) {
            // Blocks editing in both tables, so double-clicking a name never opens an editor.
            return false;
        }
    }
}

/*
 * Dialog for editing one user's umask as a grid of three rows (owner, group, others) by read and
 * write checkboxes. The table model turns the user's umask into a file mode and reads the six bits
 * from it. Each checkbox edit adds up the checked bits into a mode, converts it back to a umask
 * and enables OK only when it differs from the user's stored umask. OK sends the new umask through
 * the proxy, fetches the updated user and closes the dialog, and handleUserInput returns that
 * user.
 */
package com.zenlatix.ds.studio.cp.auth;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.auth.Umask;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.FilePermission;
import com.zenlatix.ds.gui.comp.dialog.XInputDialog;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class UmaskSettingDialog extends XInputDialog {

    /**
     * Used both to store the new umask and to fetch the updated user afterwards.
     */
    private final UserManagerProxy proxy;

    /**
     * Not final, because a successful update replaces it with the user fetched from the proxy.
     */
    private DSUser targetUser;

    private JButton okButton;
    private JButton cancelButton;

    private UmaskTable umaskTable;
    private UmaskTableModel umaskTableModel;

    UmaskSettingDialog(Component owner, UserManagerProxy proxy, DSUser targetUser) {
        super(owner, ResourceManager.getString(Res.DIALOG_UMASK_TITLE));
        Assert.notNull(proxy, "UserManagerProxy");
        Assert.notNull(targetUser, "targetUser");
        this.proxy = proxy;
        this.targetUser = targetUser;
        // initGUI must run first, because createButtonPanel creates the buttons that addListeners
        // attaches to.
        initGUI();
        addListeners();
    }

    /**
     * After OK with a changed umask this is the fetched user, otherwise the user passed in.
     */
    protected Object handleUserInput() {
        return targetUser;
    }

    private void initGUI() {
        JPanel mainPanel = new JPanel(new BorderLayout(10, 10));
        mainPanel.add(createMessagePanel(), BorderLayout.NORTH);
        mainPanel.add(createUmaskPanel(), BorderLayout.CENTER);
        mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new GridLayout(1, 1));
        contentPane.add(mainPanel);
        // The dialog is packed to its preferred size and then can no longer be resized.
        this.pack();
        this.setResizable(false);
    }

    private JPanel createMessagePanel() {
        // The user's name is passed as the argument to the message text.
        MultilineLabel label = new MultilineLabel(ResourceManager.getString(Res.DIALOG_UMASK_MESSAGE, targetUser.getName()));
        JPanel panel = new JPanel(new GridLayout(1, 1));
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.add(label);
        return panel;
    }

    // --------------------------------------------------------------------
    // PermissionTable
    // --------------------------------------------------------------------

    private JPanel createUmaskPanel() {
        // The field must be set here, because the OK listener and enableOKButtonIfNeeded read the
        // umask from it.
        umaskTableModel = new UmaskTableModel();
        umaskTable = createUmaskTable(umaskTableModel);
        JScrollPane scrollPane = new JScrollPane(umaskTable);
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 1));
        panel.setBorder(new EmptyBorder(0, 10, 0, 10));
        panel.add(scrollPane);        
        // The header's preferred height is added to the scroll pane's preferred height when sizing
        // the panel.
        panel.setPreferredSize(
                new Dimension(
                        scrollPane.getPreferredSize().width,
                        scrollPane.getPreferredSize().height + umaskTable.getTableHeader().getPreferredSize().height));
        return panel;
    }

    private UmaskTable createUmaskTable(UmaskTableModel model) {
        UmaskTable table = new UmaskTable();
        table.setModel(model);
        // Setting an explicit column model means the three columns come from
        // createUmaskTableColumnModel, with their own headers and renderer.
        table.setColumnModel(createUmaskTableColumnModel(table));
        table.setRowHeight(20);
        table.getTableHeader().setReorderingAllowed(false);
        return table;
    }

    private class UmaskTable extends JTable {
        /**
         * Only the grantee label column is read-only, and the read and write columns can be
         * edited.
         */
        public boolean isCellEditable(int row, int column) {
            if (column == INDEX_GRANTEES_COL) {
                return false;
            }
            return true;
        }
        /**
         * Reporting Boolean.class makes JTable use its standard checkbox renderer and editor for
         * the read and write columns.
         */
        public Class getColumnClass(int column) {
            if (column == INDEX_GRANTEES_COL) {
                return String.class;
            }
            return Boolean.class;
        }
        public boolean getRowSelectionAllowed() {
            return false;
        }
        /**
         * The viewport asks for the table's full preferred size, so the scroll pane is sized to
         * show all three rows.
         */
        public Dimension getPreferredScrollableViewportSize() {
            return getPreferredSize();
        }
    }

    // --------------------------------------------------------------------
    // PermissionTableColumnModel
    // --------------------------------------------------------------------

    private static final int INDEX_GRANTEES_COL = 0;
    /**
     * The read and write indexes minus one are also the indexes into each row of permissionData.
     */
    private static final int INDEX_READ_COL = 1;
    private static final int INDEX_WRITE_COL = 2;

    /**
     * Static, so the header strings are looked up once, when the class is initialized.
     */
    private static final String[] columnNames = {
            ResourceManager.getString(Res.DIALOG_UMASK_TABLE_COL_GRANTEES),
            ResourceManager.getString(Res.DIALOG_UMASK_TABLE_COL_READ),
            ResourceManager.getString(Res.DIALOG_UMASK_TABLE_COL_WRITE)};

    private TableColumnModel createUmaskTableColumnModel(JTable table) {

        TableColumn granteeCol = new TableColumn(INDEX_GRANTEES_COL);
        granteeCol.setHeaderValue(columnNames[INDEX_GRANTEES_COL]);
        // The grantee labels are drawn with the table header's default renderer.
        granteeCol.setCellRenderer(new GranteesColumnCellRenderer(table.getTableHeader().getDefaultRenderer()));

        TableColumn readCol = new TableColumn(INDEX_READ_COL);
        readCol.setHeaderValue(columnNames[INDEX_READ_COL]);

        TableColumn writeCol = new TableColumn(INDEX_WRITE_COL);
        writeCol.setHeaderValue(columnNames[INDEX_WRITE_COL]);

        DefaultTableColumnModel colModel = new DefaultTableColumnModel();
        colModel.addColumn(granteeCol);
        colModel.addColumn(readCol);
        colModel.addColumn(writeCol);

        return colModel;

    }

    /**
     * Passes every call straight to the wrapped renderer.
     */
    private class GranteesColumnCellRenderer implements TableCellRenderer {

        private final TableCellRenderer realRenderer;

        private GranteesColumnCellRenderer(TableCellRenderer realRenderer) {
            this.realRenderer = realRenderer;
        }

        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean selected, boolean focus, int row, int col) {
            return realRenderer.getTableCellRendererComponent(table, value, selected, focus, row, col);
        }

    }

    // --------------------------------------------------------------------
    // PermissionTableModel
    // --------------------------------------------------------------------
    private class UmaskTableModel extends AbstractTableModel {

        /**
         * Three rows in the order owner, group, others; index 0 is read and index 1 is write.
         */
        private Boolean[][] permissionData;

        private UmaskTableModel() {
            super();
            initPermissionData();
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return grantees.length;
        }

        public Object getValueAt(int row, int col) {
            switch (col) {
                case INDEX_GRANTEES_COL:
                    // Any row outside 0 to 2, or any unknown column, ends at the exception below.
                    if (row < 0 || row > 2) {
                        break;
                    }
                    return grantees[row];
                case INDEX_READ_COL:
                case INDEX_WRITE_COL:
                    if (row < 0 || row > 2) {
                        break;
                    }
                    // For example, the write column (2) in the group row (1) reads
                    // permissionData[1][1].
                    return permissionData[row][col - 1];
            }

            throw new IllegalArgumentException("unknown row/col index: row=" + row + ", col=" + col);
        }

        public void setValueAt(Object value, int row, int col) {

            // Edits to the grantee column or to rows outside 0 to 2 are ignored.
            if (col < INDEX_READ_COL || col > INDEX_WRITE_COL) {
                return;
            }
            if (row < 0 || row > 2) {
                return;
            }

            permissionData[row][col - 1] = (Boolean) value;
            // The OK button is checked again after each edit, so toggling a box back to its first
            // value disables OK again.
            enableOKButtonIfNeeded();

        }

        private void initPermissionData() {
            int mask = targetUser.getUmask();
            // The grid is filled from the file mode derived from the umask, not from the umask
            // bits themselves.
            int mode = Umask.toFileMode(mask);
            permissionData = new Boolean[][]{
                    {new Boolean(FilePermission.userCanRead(mode)), new Boolean(FilePermission.userCanWrite(mode))},
                    {new Boolean(FilePermission.groupCanRead(mode)), new Boolean(FilePermission.groupCanWrite(mode))},
                    {new Boolean(FilePermission.othersCanRead(mode)), new Boolean(FilePermission.othersCanWrite(mode))}};
        }

        private int getUmask() {
            // The parts are the octal mode bits: owner read 256 (0400), write 128 (0200); group 32
            // and 16; others 4 and 2. For example, owner read and write, group read and others
            // read give 256+128+32+4 = 420 (0644), which is then converted with Umask.toUmask.
            // Execute bits are never set.
            int permission = getOwnerPermission() + getGroupPermission() + getOthersPermission();
            return Umask.toUmask(permission);
        }

        private int getOwnerPermission() {
            int permission = 0;
            Boolean[] ownerPermissions = permissionData[INDEX_OWNER_ROW];
            if (ownerPermissions[0]) { // READ
                permission = permission + 256;
            }
            if (ownerPermissions[1]) { // WRITE
                permission = permission + 128;
            }
            return permission;
        }

        private int getGroupPermission() {
            int permission = 0;
            Boolean[] groupPermissions = permissionData[INDEX_GROUP_ROW];
            if (groupPermissions[0]) { // READ
                permission = permission + 32;
            }
            if (groupPermissions[1]) { // WRITE
                permission = permission + 16;
            }
            return permission;
        }

        private int getOthersPermission() {
            int permission = 0;
            Boolean[] othersPermissions = permissionData[INDEX_OTHERS_ROW];
            if (othersPermissions[0]) { // READ
                permission = permission + 4;
            }
            if (othersPermissions[1]) { // WRITE
                permission = permission + 2;
            }
            return permission;
        }

    }

    // --------------------------------------------------------------------
    // RowHeader
    // --------------------------------------------------------------------

    private static final int INDEX_OWNER_ROW = 0;
    /**
     * These follow the row order of permissionData and of the grantees labels.
     */
    private static final int INDEX_GROUP_ROW = 1;
    private static final int INDEX_OTHERS_ROW = 2;

    private static final String[] grantees = {
            ResourceManager.getString(Res.DIALOG_UMASK_TABLE_ROW_OWNER),
            ResourceManager.getString(Res.DIALOG_UMASK_TABLE_ROW_GROUP),
            ResourceManager.getString(Res.DIALOG_UMASK_TABLE_ROW_OTHERS)};

    // --------------------------------------------------------------------
    // Buttons
    // --------------------------------------------------------------------

    private JPanel createButtonPanel() {

        // Both buttons keep their look-and-feel height but take a fixed width of 100.
        okButton = new JButton(UIManager.getString("OptionPane.okButtonText")) {
            public Dimension getPreferredSize() {
                Dimension pref = super.getPreferredSize();
                return new Dimension(100, pref.height);
            }
        };
        // OK starts disabled because the grid starts out equal to the stored umask.
        okButton.setEnabled(false);

        cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText")) {
            public Dimension getPreferredSize() {
                Dimension pref = super.getPreferredSize();
                return new Dimension(100, pref.height);
            }
        };

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        return buttonPanel;

    }

    private void addListeners() {
        okButton.addActionListener(new OKListener());
        // Cancel closes the dialog without calling the proxy.
        cancelButton.addActionListener(new CancelListener(this));
    }

    private class OKListener extends SubmitListener {

        private OKListener() {
            super(UmaskSettingDialog.this);
        }

        /**
         * If the umask is unchanged, the proxy is not called and the dialog simply closes.
         */
        public void actionPerformed(ActionEvent event) {

            String userID = targetUser.getName();
            int umask = umaskTableModel.getUmask();

            if (targetUser.getUmask() != umask) {
                boolean updated = proxy.updateUmask(userID, umask);
                if (!updated) {
                    // A failed update returns early and leaves the dialog open.
                    return;
                }
                targetUser = proxy.getUserFor(userID); // getUMask 를 하기 위해 client 캐시를 최신화한다.
            }

            // The dialog is closed only after the server call has succeeded or was not needed.
            super.actionPerformed(event);

        }

    }

    // --------------------------------------------------------------------

    private void enableOKButtonIfNeeded() {

        // The umask from the grid is compared with the stored one on every edit.
        if (targetUser.getUmask() != umaskTableModel.getUmask()) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }

    }

}

/*
 * Builds a wizard page that shows a DSFile's name, location, size and dates, and lets a permitted
 * user pick a new owner, group and permission bits. createWizardContent must run before the
 * getters, since it creates the two combo boxes and the permission table model they read. Every
 * combo change or table edit calls enableApplyButtonIfNeeded, which compares the selections with
 * the file's current owner, group and mode, sets the chown, chgrp and chmod flags and enables or
 * disables the APPLY button. Code handling Apply can then read needsChown, needsChgrp and
 * needsChmod together with getOwnerUser, getGroup and getPermission.
 */
package com.zenlatix.ds.studio.fo.props;

import com.jidesoft.dialog.ButtonEvent;
import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.auth.LoginIsRequiredException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.FilePermission;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.studio.StudioContext;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.wizard.AbstractWizardPage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A wizard page which displays file properties.
 */
class FilePropertiesPage extends AbstractWizardPage {

    // ////////// layout variables ////////////

    private static final String columns = "right:pref, 5dlu, 45dlu, 45dlu, 45dlu, 45dlu";

    /**
     * With the column spec above, column 1 holds right-aligned labels, column 2 is a gap and
     * columns 3 to 6 are 45dlu each, so a value spanning 3 to 6 gets 180dlu and a combo spanning 3
     * to 4 gets 90dlu. Row 19 is top-aligned so the permissions label lines up with the table's
     * top, rows 20 to 22 leave room below it, and row 24, after a 5dlu gap, holds the
     * no-repository notice.
     */
    private static final String rows = "pref, 3dlu, " + "pref, 3dlu, pref, 3dlu, pref, 3dlu, "
            + "pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, " + "pref, 3dlu, top:pref, pref, pref, pref, "
            + "5dlu, pref";

    private final UserManager userManager;

    private final StudioContext context;

    /**
     * Null until createWizardContent runs, so getOwnerUser and getGroup must not be called before
     * then.
     */
    private JComboBox ownerCombo;

    private JComboBox groupCombo;

    private PermissionTable permissionTable;

    private PermissionTableModel permissionTableModel;

    /**
     * The file whose current owner, group and mode are shown and compared against; reinit replaces
     * it.
     */
    private DSFile file;

    /**
     * Filled lazily by getLoginUser and then reused.
     */
    private DSUser user;

    /**
     * These three flags are set only by enableApplyButtonIfNeeded and cleared by reinit; true
     * means the selection differs from the file's current value.
     */
    private boolean chown = false;

    private boolean chgrp = false;

    private boolean chmod = false;

    /**
     * A null argument is rejected by Assert before any field is assigned; the empty string is
     * passed as the page title.
     */
    FilePropertiesPage(StudioContext context, DSFile file, UserManager userManager) {
        super("");
        Assert.notNull(context, "StudioContext");
        Assert.notNull(file, "DSFile");
        Assert.notNull(userManager, "UserManager");
        this.context = context;
        this.file = file;
        this.userManager = userManager;
    }

    // ////////// implement WizardPage method ////////////

    public JComponent createWizardContent() {
        FormLayout layout = new FormLayout(columns, rows);
        JLabel iconLabel = new JLabel(getFileIcon());
        ownerCombo = createOwnerComboBox();
        groupCombo = createGroupComboBox();
        // The model is created first because createPermissionTable installs it on the new table.
        permissionTableModel = new PermissionTableModel();
        permissionTable = createPermissionTable(permissionTableModel);
        String general = ResourceManager.getString(Res.DIALOG_SEPARATOR_GENERAL);
        String location = ResourceManager.getString(Res.DIALOG_LABEL_LOCATION);
        String size = ResourceManager.getString(Res.DIALOG_LABEL_SIZE);
        String created = ResourceManager.getString(Res.DIALOG_LABEL_CREATED);
        String modified = ResourceManager.getString(Res.DIALOG_LABEL_MODIFIED);
        String security = ResourceManager.getString(Res.DIALOG_SEPARATOR_SECURITY);
        String owner = ResourceManager.getString(Res.DIALOG_LABEL_OWNER);
        String group = ResourceManager.getString(Res.DIALOG_LABEL_GROUP);
        String permissions = ResourceManager.getString(Res.DIALOG_LABEL_PERMISSIONS);
        String noRepositoryAvailable = ResourceManager.getString(Res.DIALOG_LABEL_NO_REPOSITORY_AVAILABLE);
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        // xy places a component in one cell; xyw spans it over the given number of columns
        // starting at that column.
        builder.add(iconLabel, cc.xy(1, 1));
        builder.addLabel(getFileName(), cc.xyw(3, 1, 4));
        builder.addSeparator(general, cc.xyw(1, 3, 6));
        builder.addLabel(location, cc.xy(1, 5));
        builder.addLabel(getParentDirectoryPath(), cc.xyw(3, 5, 4));
        builder.addLabel(size, cc.xy(1, 7));
        builder.addLabel(getFileSizeString(), cc.xyw(3, 7, 4));
        builder.addLabel(created, cc.xy(1, 9));
        builder.addLabel(getCreatedString(), cc.xyw(3, 9, 4));
        builder.addLabel(modified, cc.xy(1, 11));
        builder.addLabel(getModifiedString(), cc.xyw(3, 11, 4));
        builder.addSeparator(security, cc.xyw(1, 13, 6));
        builder.addLabel(owner, cc.xy(1, 15));
        builder.add(ownerCombo, cc.xyw(3, 15, 2));
        builder.addLabel(group, cc.xy(1, 17));
        builder.add(groupCombo, cc.xyw(3, 17, 2));
        builder.addLabel(permissions, cc.xy(1, 19));
        builder.add(new JScrollPane(permissionTable), cc.xyw(3, 19, 4));
        // The same availability check also disables both combos and table editing, so this notice
        // explains why nothing can be changed.
        if (!isRepositoryAvailable()) {
            builder.addLabel(noRepositoryAvailable, cc.xyw(1, 24, 6));
        }
        JPanel panel = builder.getPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        return panel;
    }

    /**
     * Apply starts disabled and is enabled only once an edit makes a selection differ from the
     * file.
     */
    public void setupWizardButtons() {
        // disable the apply button
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "APPLY");
    }

    public boolean showBannerPane() {
        return (false);
    }

    // ////////// class methods ////////////

    boolean needsChown() {
        return chown;
    }

    String getOwnerUser() {
        // The combo items are Strings from the user list or the fallback array, so the cast holds.
        return (String) ownerCombo.getSelectedItem();
    }

    boolean needsChgrp() {
        return chgrp;
    }

    String getGroup() {
        return (String) groupCombo.getSelectedItem();
    }

    boolean needsChmod() {
        return chmod;
    }

    int getPermission() {
        // Sum of the permission bits currently ticked in the table, not the file's stored mode.
        return permissionTableModel.getPermission();
    }

    DSFile getFile() {
        return file;
    }

    /**
     * Points the page at another file, disables Apply and clears all three flags; only the file
     * reference, the button and the flags change here.
     */
    void reinit(DSFile file) {
        this.file = file;
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "APPLY");
        chown = false;
        chgrp = false;
        chmod = false;
    }

    /**
     * Example: a file with mode 420 (owner read and write, group read, others read) where the user
     * ticks group write gives getPermission 436, so chmod becomes true and Apply is enabled;
     * unticking it gives 420 again and, with owner and group unchanged, Apply is disabled.
     */
    private void enableApplyButtonIfNeeded() {
        // The file's owner and group are dereferenced, so they must be non-null here.
        chown = !file.getOwner().equals(getOwnerUser());
        chgrp = !file.getGroup().equals(getGroup());
        chmod = file.getMode() != getPermission();
        if (chown || chgrp || chmod) {
            // enable the apply button
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "APPLY");
        } else {
            // disable the apply button
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "APPLY");
        }
    }

    private Icon getFileIcon() {
        return file.isDirectory() ? context.getStudioResources().getDirectoryIcon() : context.getStudioResources()
                .getFileIcon();
    }

    private String getFileName() {
        return file.getName();
    }

    private String getParentDirectoryPath() {
        FilePath parent = file.getAbsoluteFilePath().getParentPath();
        // A path with no parent, such as the root, shows an empty location.
        return parent == null ? "" : parent.toString();
    }

    private String getFileSizeString() {
        String unit = ResourceManager.getString(Res.DIALOG_LABEL_SIZE_UNIT);
        // The size is grouped by the default locale, e.g. 1234567 in an English locale becomes
        // "1,234,567 bytes" with the English unit string.
        return NumberFormat.getInstance().format(file.getSize()) + unit;
    }

    /**
     * Shared by both date getters; the pattern gives year/month/day with 24-hour time.
     */
    DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm", getLocale());

    private String getCreatedString() {
        long created = file.getCreated();
        // A timestamp of 0 is shown as blank rather than formatted.
        return created == 0 ? "" : df.format(new Date(created));
    }

    private String getModifiedString() {
        long modified = file.getModified();
        return modified == 0 ? "" : df.format(new Date(modified));
    }

    private JComboBox createOwnerComboBox() {
        String owner = file.getOwner();
        String[] users = null;
        try {
            users = userManager.selectUsers();
        } catch (Exception ex) {
            // If the user list cannot be fetched, the combo holds only the current owner, so the
            // owner can still be displayed and selected.
            Res.studio().finfo("user list cannot be retrieved.", ex);
            users = new String[] { owner };
        }
        JComboBox combo = new JComboBox(users);
        combo.setSelectedItem(owner);
        // Only a root login with the repository available may change the owner.
        combo.setEnabled(isRoot() && isRepositoryAvailable());
        combo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                enableApplyButtonIfNeeded();
            }
        });
        return combo;
    }

    private JComboBox createGroupComboBox() {
        String group = file.getGroup();
        String[] groups = null;
        try {
            // Root may choose any group; other users only the groups they belong to. A null login
            // user makes the else branch throw, which also lands in the fallback below.
            if (isRoot()) {
                groups = userManager.selectGroups();
            } else {
                groups = getLoginUser().getGroups();
            }
        } catch (Exception ex) {
            Res.studio().finfo("group list cannot be retrieved.", ex);
            groups = new String[] { group };
        }
        JComboBox combo = new JComboBox(groups);
        combo.setSelectedItem(group);
        // Selecting an item that is not in the list leaves the selection unchanged, so the file's
        // group is appended and selected; this keeps the first comparison in
        // enableApplyButtonIfNeeded from seeing a change.
        if (!group.equals(combo.getSelectedItem())) {
            combo.addItem(group);
            combo.setSelectedItem(group);
        }
        // The group may be changed by the file's owner or by root, and only with the repository
        // available.
        combo.setEnabled((isOwner() || isRoot()) && isRepositoryAvailable());
        combo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                enableApplyButtonIfNeeded();
            }
        });
        return combo;
    }

    private boolean isOwner() {
        String owner = file.getOwner();
        DSUser loginUser = getLoginUser();
        // False when no login user could be fetched.
        return loginUser != null && loginUser.isSameUser(owner);
    }

    private boolean isRoot() {
        DSUser loginUser = getLoginUser();
        return loginUser != null && loginUser.isRoot();
    }

    /**
     * The login user is fetched once and cached; when login is required the exception is logged
     * and null is returned, so isOwner and isRoot then report false.
     */
    private DSUser getLoginUser() {
        if (user == null) {
            try {
                user = userManager.getUser();
            } catch (LoginIsRequiredException lire) {
                Res.studio().finfo("login user cannot be retrieved.", lire);
            }
        }
        return user;
    }

    /**
     * Resolved once when the class loads; the order must match the INDEX_*_COL constants.
     */
    private static final String[] columnNames = { //
    ResourceManager.getString(Res.DIALOG_TABLE_COLUMN_GRANTEES), //
            ResourceManager.getString(Res.DIALOG_TABLE_COLUMN_READ), //
            ResourceManager.getString(Res.DIALOG_TABLE_COLUMN_WRITE), //
            ResourceManager.getString(Res.DIALOG_TABLE_COLUMN_EXEC) //
    };

    private static final int INDEX_GRANTEE_COL = 0;

    private static final int INDEX_READ_COL = 1;

    private static final int INDEX_WRITE_COL = 2;

    private static final int INDEX_EXEC_COL = 3;

    /**
     * Row indices must match the order of the grantees array below.
     */
    private static final int INDEX_OWNER_ROW = 0;

    private static final int INDEX_GROUP_ROW = 1;

    private static final int INDEX_OTHERS_ROW = 2;

    private static final String[] grantees = { //
    ResourceManager.getString(Res.DIALOG_TABLE_GRANTEES_OWNER), //
            ResourceManager.getString(Res.DIALOG_TABLE_GRANTEES_GROUP), //
            ResourceManager.getString(Res.DIALOG_TABLE_GRANTEES_OTHERS) //
    };

    private PermissionTable createPermissionTable(PermissionTableModel model) {
        PermissionTable table = new PermissionTable();
        table.setModel(model);
        table.setColumnModel(createPermissionTableColumnModel(table));
        // Rows are 20 pixels high, and header dragging is turned off so the grantee column stays
        // first.
        table.setRowHeight(20);
        table.getTableHeader().setReorderingAllowed(false);
        return table;
    }

    private TableColumnModel createPermissionTableColumnModel(JTable table) {
        // Each TableColumn is bound to a fixed model index, so view columns map straight onto
        // model columns.
        TableColumn granteeCol = new TableColumn(INDEX_GRANTEE_COL);
        granteeCol.setHeaderValue(columnNames[INDEX_GRANTEE_COL]);
        // Grantee cells are drawn by the header's default renderer, so they look like row headers.
        granteeCol.setCellRenderer(new GranteeColumnCellRenderer(table.getTableHeader().getDefaultRenderer()));
        TableColumn readCol = new TableColumn(INDEX_READ_COL);
        readCol.setHeaderValue(columnNames[INDEX_READ_COL]);
        TableColumn writeCol = new TableColumn(INDEX_WRITE_COL);
        writeCol.setHeaderValue(columnNames[INDEX_WRITE_COL]);
        TableColumn execCol = new TableColumn(INDEX_EXEC_COL);
        execCol.setHeaderValue(columnNames[INDEX_EXEC_COL]);
        DefaultTableColumnModel colModel = new DefaultTableColumnModel();
        colModel.addColumn(granteeCol);
        colModel.addColumn(readCol);
        colModel.addColumn(writeCol);
        colModel.addColumn(execCol);
        return colModel;
    }

    private boolean isRepositoryAvailable() {
        int licenseType = context.getLicensePackageType();
        // license package type 2 never allows repository access
        return licenseType == 2 ? false : context.isRepositoryAvailable();
    }

    // ////////// inner classes ////////////

    private class PermissionTable extends JTable {

        /**
         * JTable consults this method before editing, so it governs edits: checkboxes are editable
         * only for the owner or root while the repository is available, and the grantee column
         * never is.
         */
        public boolean isCellEditable(int row, int column) {
            if (!isOwner() && !isRoot() || !isRepositoryAvailable()) {
                return false;
            }
            if (column == INDEX_GRANTEE_COL) {
                return false;
            }
            return true;
        }

        /**
         * Returning Boolean makes JTable use its checkbox renderer and editor for the three
         * permission columns.
         */
        public Class getColumnClass(int column) {
            if (column == INDEX_GRANTEE_COL) {
                return String.class;
            }
            return Boolean.class;
        }

        /**
         * Rows cannot be selected; only checkbox cells react to clicks.
         */
        public boolean getRowSelectionAllowed() {
            return false;
        }

        public Dimension getPreferredScrollableViewportSize() {
            // The scroll pane is sized to the whole table, so all three rows show with no blank
            // space.
            return getPreferredSize();
        }
    }

    /**
     * Keeps a 3x3 grid of Booleans, one row per grantee and one column per read, write and
     * execute; model column col maps to grid index col - 1 because column 0 holds the grantee
     * label.
     */
    private class PermissionTableModel extends AbstractTableModel {

        private Boolean[][] permissionData;

        private PermissionTableModel() {
            initPermissionData();
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return grantees.length;
        }

        /**
         * Example: row 1, column 3 returns permissionData[1][2], the group execute bit; any row
         * outside 0 to 2 or column outside 0 to 3 reaches the exception.
         */
        public Object getValueAt(int row, int col) {
            file.getMode();
            switch (col) {
            case INDEX_GRANTEE_COL:
                if (row >= INDEX_OWNER_ROW && row <= INDEX_OTHERS_ROW) {
                    return grantees[row];
                }
            case INDEX_READ_COL:
            case INDEX_WRITE_COL:
            case INDEX_EXEC_COL:
                if (row >= INDEX_OWNER_ROW && row <= INDEX_OTHERS_ROW) {
                    return permissionData[row][col - 1];
                }
            }
            throw new IllegalArgumentException("unknown row/col index: row=" + row + ", " + "col=" + col);
        }

        public void setValueAt(Object value, int row, int col) {
            // Out-of-range cells are ignored silently; after a valid store the Apply state is
            // recomputed at once.
            if (col < INDEX_READ_COL || col > INDEX_EXEC_COL) {
                return;
            }
            if (row < INDEX_OWNER_ROW || row > INDEX_OTHERS_ROW) {
                return;
            }
            permissionData[row][col - 1] = (Boolean) value;
            enableApplyButtonIfNeeded();
        }

        private void initPermissionData() {
            // The grid is a snapshot of the mode taken when the model is built.
            int mode = file.getMode();
            permissionData = new Boolean[][] { //
            { // owner row
            new Boolean(FilePermission.userCanRead(mode)), //
                    new Boolean(FilePermission.userCanWrite(mode)), //
                    new Boolean(FilePermission.userCanExecute(mode)) }, //
                    { // group row
                    new Boolean(FilePermission.groupCanRead(mode)), //
                            new Boolean(FilePermission.groupCanWrite(mode)), //
                            new Boolean(FilePermission.groupCanExecute(mode)) }, //
                    { // others row
                    new Boolean(FilePermission.othersCanRead(mode)), //
                            new Boolean(FilePermission.othersCanWrite(mode)), //
                            new Boolean(FilePermission.othersCanExecute(mode)) } };

        }

        private int getPermission() {
            // Example: owner read, write and execute with group read and execute gives 256 + 128 +
            // 64 + 32 + 8 + 0 = 488, the Unix mode 0750.
            return getOwnerPermission() + getGroupPermission() + getOthersPermission();
        }

        /**
         * Owner weights 256, 128 and 64 are octal 400, 200 and 100.
         */
        private int getOwnerPermission() {
            int permission = 0;
            Boolean[] ownerPermissions = permissionData[INDEX_OWNER_ROW];
            if (ownerPermissions[INDEX_READ_COL - 1].booleanValue()) {
                permission += 256;
            }
            if (ownerPermissions[INDEX_WRITE_COL - 1].booleanValue()) {
                permission += 128;
            }
            if (ownerPermissions[INDEX_EXEC_COL - 1].booleanValue()) {
                permission += 64;
            }
            return permission;
        }

        /**
         * Group weights 32, 16 and 8 are octal 40, 20 and 10.
         */
        private int getGroupPermission() {
            int permission = 0;
            Boolean[] groupPermissions = permissionData[INDEX_GROUP_ROW];
            if (groupPermissions[INDEX_READ_COL - 1].booleanValue()) {
                permission += 32;
            }
            if (groupPermissions[INDEX_WRITE_COL - 1].booleanValue()) {
                permission += 16;
            }
            if (groupPermissions[INDEX_EXEC_COL - 1].booleanValue()) {
                permission += 8;
            }
            return permission;
        }

        /**
         * Others weights 4, 2 and 1 are the lowest three bits.
         */
        private int getOthersPermission() {
            int permission = 0;
            Boolean[] othersPermissions = permissionData[INDEX_OTHERS_ROW];
            if (othersPermissions[INDEX_READ_COL - 1].booleanValue()) {
                permission += 4;
            }
            if (othersPermissions[INDEX_WRITE_COL - 1].booleanValue()) {
                permission += 2;
            }
            if (othersPermissions[INDEX_EXEC_COL - 1].booleanValue()) {
                permission += 1;
            }
            return permission;
        }
    }

    /**
     * Passes every call to the renderer given at construction, here the table header's default
     * renderer.
     */
    private class GranteeColumnCellRenderer implements TableCellRenderer {

        private final TableCellRenderer realRenderer;

        private GranteeColumnCellRenderer(TableCellRenderer realRenderer) {
            this.realRenderer = realRenderer;
        }

        public Component getTableCellRendererComponent(JTable table, //
                Object value, //
                boolean isSelected, //
                boolean hasFocus, //
                int row, //
                int col) {
            return realRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
        }
    }
}

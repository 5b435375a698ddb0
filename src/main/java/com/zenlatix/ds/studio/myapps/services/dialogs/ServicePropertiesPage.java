/*
 * Shows a file's name, location, size and timestamps, and lets the user change its owner, group
 * and read/write permission bits. createWizardContent builds the owner and group combo boxes and
 * the permission table model from the current file, then lays them out in a form grid. Every combo
 * selection or check-box change calls enableApplyButtonIfNeeded. That method compares the chosen
 * values with the file, sets the chown, chgrp and chmod flags, and enables or disables APPLY from
 * them. The caller reads those flags together with getOwnerUser, getGroup and getPermission to
 * decide what to apply. Which controls are editable depends on whether the login user is root or
 * the file's owner, and on whether a repository is available.
 */
package com.zenlatix.ds.studio.myapps.services.dialogs;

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

class ServicePropertiesPage extends AbstractWizardPage {
	private final UserManager userManager;
	private final StudioContext context;

	private JComboBox ownerCombo; // StringComboBox
	private JComboBox groupCombo; // StringComboBox
	private PermissionTable permissionTable;
	private PermissionTableModel permissionTableModel;
	/**
	 * Replaced by reinit; every later comparison reads this field.
	 */
	private DSFile file; // current file.
	/**
	 * Cache filled by getLoginUser; stays null until a lookup succeeds.
	 */
	private DSUser user;
	/**
	 * Written only by enableApplyButtonIfNeeded and cleared by reinit; each flag is true while the
	 * matching chosen value differs from the file.
	 */
	private boolean chown = false;
	private boolean chgrp = false;
	private boolean chmod = false;

	/**
	 * Each argument is checked with Assert.notNull before it is stored. The page title is empty,
	 * and no controls exist until createWizardContent runs.
	 */
	ServicePropertiesPage(StudioContext context, DSFile file, UserManager userManager) {
		super(""); // NOI18N
		Assert.notNull(context, "StudioContext");
		Assert.notNull(file, "DSFile");
		Assert.notNull(userManager, "UserManager");
		this.context = context;
		this.file = file;
		this.userManager = userManager;
	}

	public JComponent createWizardContent() {
		// Grid comes from the static columns and rows specs at the end of the class. Content sits
		// on odd rows 1 to 19 with 3dlu gaps between them, and the no-repository message sits on
		// row 24.
		FormLayout layout = new FormLayout(ServicePropertiesPage.columns, ServicePropertiesPage.rows);

		JLabel iconLabel = new JLabel(getFileIcon());
		ownerCombo = createOwnerComboBox(); // String Combo Box
		groupCombo = createGroupComboBox(); // String Combo Box
		// Must exist before any combo listener can fire, because enableApplyButtonIfNeeded reads
		// this model through getPermission.
		permissionTableModel = new PermissionTableModel(); // Boolean[][]
		permissionTable = createPermissionTable(permissionTableModel);

		// messages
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
		// Combos span columns 3 and 4, 90dlu in all, while value labels and the table span columns
		// 3 to 6.
		builder.add(ownerCombo, cc.xyw(3, 15, 2));

		builder.addLabel(group, cc.xy(1, 17));
		builder.add(groupCombo, cc.xyw(3, 17, 2));

		builder.addLabel(permissions, cc.xy(1, 19));
		builder.add(new JScrollPane(permissionTable), cc.xyw(3, 19, 4));

		// When a repository is available, row 24 receives no component.
		if (!isRepositoryAvailable()) {
			builder.addLabel(noRepositoryAvailable, cc.xyw(1, 24, 6));
		}

		JPanel panel = builder.getPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		return panel;
	}

	public void setupWizardButtons() {
		// apply stays off until a value changes
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "APPLY");
	}

	public boolean showBannerPane() {
		return false;
	}

	/**
	 * These flags stay false until enableApplyButtonIfNeeded runs, both after creation and after
	 * reinit.
	 */
	boolean needsChown() {
		return chown;
	}

	/**
	 * The cast holds because both combos are built from String arrays.
	 */
	String getOwnerUser() {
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
		return permissionTableModel.getPermission();
	}

	DSFile getFile() {
		return file;
	}

	/**
	 * Only the file, the three flags and the button change here; the combos and the permission
	 * grid keep what createWizardContent loaded.
	 */
	void reinit(DSFile file) {
		this.file = file;
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "APPLY");
		chown = false;
		chgrp = false;
		chmod = false;
	}

	private void enableApplyButtonIfNeeded() {
		// Choosing the original value again clears its flag, so APPLY turns off once every value
		// matches the file again.
		chown = !file.getOwner().equals(getOwnerUser());
		chgrp = !file.getGroup().equals(getGroup());
		// Execute bits in getPermission come from the file, so the check boxes change only the
		// read and write part of the compared value.
		chmod = file.getMode() != getPermission();

		if (chown || chgrp || chmod) {
			fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "APPLY");
		} else {
			fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "APPLY");
		}
	}

	private Icon getFileIcon() {
		return context.getStudioResources().getServiceIcon();
	}

	private String getFileName() {
		return file.getName();
	}

	private String getParentDirectoryPath() {
		FilePath parent = file.getAbsoluteFilePath().getParentPath();
		// A file whose path has no parent shows an empty location.
		return (parent == null) ? "" : parent.toString();
	}

	private String getFileSizeString() {
		String unit = ResourceManager.getString(Res.DIALOG_LABEL_SIZE_UNIT);
		// The default locale's number format groups digits, so a size of 1234567 shows as
		// 1,234,567 in an English locale, followed by the unit string.
		return NumberFormat.getInstance().format(file.getSize()) + unit;
	}

	private String getCreatedString() {
		final long created = file.getCreated();
		// A time of 0 is shown as an empty label rather than as the epoch.
		return (created == 0) ? "" : df.format(new Date(created));
	}
	/**
	 * Prints year/month/day and 24-hour time in the component's locale; both timestamp labels
	 * share this format.
	 */
	DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm", getLocale());

	private String getModifiedString() {
		final long modified = file.getModified();
		return (modified == 0) ? "" : df.format(new Date(modified));
	}

	/** @return StringComboBox */
	private JComboBox createOwnerComboBox() {
		String owner = file.getOwner();

		String[] users = null;
		try {
			// If this lookup throws, the combo offers only the file's current owner.
			users = userManager.selectUsers();
		} catch (Exception e) {
			Res.studio().finfo("user list cannot be retrieved.", e); // Log purpose message. No localization required.
			users = new String[] { owner };
		}
		JComboBox combo = new JComboBox(users);

		// Set before the listener is attached, so this selection does not run
		// enableApplyButtonIfNeeded while the permission model does not yet exist.
		combo.setSelectedItem(owner);
		// Only root may change the owner, and only while a repository is available.
		combo.setEnabled(isRoot() && isRepositoryAvailable());
		combo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				enableApplyButtonIfNeeded();
			}
		});

		return combo;
	}

	/** @return StringComboBox */
	private JComboBox createGroupComboBox() {
		String group = file.getGroup();

		String[] groups = null;
		try {
			// Root chooses from every group the user manager returns; anyone else chooses only
			// from the login user's groups. A null login user makes the getGroups call throw,
			// which lands in the same fallback as a failed lookup.
			if (isRoot()) {
				groups = userManager.selectGroups();
			} else {
				groups = getLoginUser().getGroups();
			}
		} catch (Exception e) {
			Res.studio().finfo("group list cannot be retrieved.", e); // Log purpose message. No localization required.
			groups = new String[] { group };
		}
		JComboBox combo = new JComboBox(groups);
		combo.setSelectedItem(group);
		// A non-editable combo keeps its old selection when setSelectedItem gets an item missing
		// from the list. This check therefore detects a file group the list lacks and adds it, so
		// the combo still shows the file's group.
		if (group != null && !group.equals(combo.getSelectedItem())) {
			combo.addItem(group);
			combo.setSelectedItem(group);
		}

		// The owner or root may change the group, while a repository is available.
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
		return loginUser != null && loginUser.isSameUser(owner);
	}

	private boolean isRoot() {
		DSUser loginUser = getLoginUser();
		return loginUser != null && loginUser.isRoot();
	}

	/**
	 * The user is looked up only once and then cached. If login is required, the lookup leaves it
	 * null, so isOwner and isRoot report false, and later calls try again.
	 */
	private DSUser getLoginUser() {
		if (user == null) {
			try {
				user = userManager.getUser();
			} catch (LoginIsRequiredException lire) {
			}
		}
		return user;
	}

	/**
	 * Resolved once when the class is initialized, so headers and grantee labels keep the strings
	 * loaded at that time.
	 */
	private static final String[] columnNames = new String[] { ResourceManager.getString(Res.DIALOG_TABLE_COLUMN_GRANTEES), ResourceManager.getString(Res.DIALOG_TABLE_COLUMN_READ),
			ResourceManager.getString(Res.DIALOG_TABLE_COLUMN_WRITE) };

	/**
	 * Model column indexes; read and write map to permission grid indexes 0 and 1 through col - 1.
	 */
	private static final int INDEX_GRANTEE_COL = 0;
	private static final int INDEX_READ_COL = 1;
	private static final int INDEX_WRITE_COL = 2;

	private static final int INDEX_OWNER_ROW = 0;
	private static final int INDEX_GROUP_ROW = 1;
	private static final int INDEX_OTHERS_ROW = 2;

	/**
	 * Row labels in the order of the row indexes above; getRowCount returns this length, 3.
	 */
	private static final String[] grantees = { ResourceManager.getString(Res.DIALOG_TABLE_GRANTEES_OWNER), ResourceManager.getString(Res.DIALOG_TABLE_GRANTEES_GROUP),
			ResourceManager.getString(Res.DIALOG_TABLE_GRANTEES_OTHERS) };

	/** @return PermissionTable */
	private PermissionTable createPermissionTable(PermissionTableModel model) {
		PermissionTable table = new PermissionTable();
		table.setModel(model);
		// This explicit column model replaces the auto-created one, so headers come from
		// columnNames and only the grantee column gets a custom renderer.
		table.setColumnModel(createPermissionTableColumnModel(table));
		table.setRowHeight(20);
		// PermissionTable's overrides receive view column indexes. Fixing the column order keeps
		// those equal to the model indexes they test.
		table.getTableHeader().setReorderingAllowed(false);
		return table;
	}

	private TableColumnModel createPermissionTableColumnModel(JTable table) {
		TableColumn granteeCol = new TableColumn(INDEX_GRANTEE_COL); // Grantee
		granteeCol.setHeaderValue(columnNames[INDEX_GRANTEE_COL]);
		// Grantee cells use the header's renderer, so the row labels look like header cells.
		granteeCol.setCellRenderer(new GranteeColumnCellRenderer(table.getTableHeader().getDefaultRenderer()));
		TableColumn readCol = new TableColumn(INDEX_READ_COL); // Read
		readCol.setHeaderValue(columnNames[INDEX_READ_COL]);
		TableColumn writeCol = new TableColumn(INDEX_WRITE_COL); // Write
		writeCol.setHeaderValue(columnNames[INDEX_WRITE_COL]);

		DefaultTableColumnModel colModel = new DefaultTableColumnModel();
		colModel.addColumn(granteeCol);
		colModel.addColumn(readCol);
		colModel.addColumn(writeCol);
		return colModel;
	}

	private boolean isRepositoryAvailable() {
		// A license package type of 2 reports no repository whatever the context says; any other
		// type defers to the context.
		final int licenseType = context.getLicensePackageType();
		if (licenseType == 2) {
			return false;
		}
		return context.isRepositoryAvailable();
	}

	private class PermissionTable extends JTable {
		@Override
		public boolean isCellEditable(int row, int column) {
			// Edits need owner or root rights and an available repository; even then, only the
			// read and write columns are editable.
			if (!(isOwner() || isRoot()) || !isRepositoryAvailable()) {
				return false;
			}

			if (column == INDEX_GRANTEE_COL) {
				return false;
			} else {
				return true;
			}
		}

		@Override
		public Class getColumnClass(int column) {
			// Returning Boolean makes JTable use its standard check-box renderer and editor for
			// the read and write columns.
			if (column == INDEX_GRANTEE_COL) {
				return String.class;
			} else {
				return Boolean.class;
			}
		}

		@Override
		public boolean getRowSelectionAllowed() {
			return false;
		}

		@Override
		public Dimension getPreferredScrollableViewportSize() {
			// The viewport takes the table's full preferred size, so the scroll pane shows all
			// three rows without extra empty space.
			return getPreferredSize();
		}
	}

	/**
	 * Holds a 3x3 Boolean grid with one row per grantee, in read, write, execute order. It is
	 * loaded once from the file's mode when the model is created, and the table shows only read
	 * and write.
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

		public Object getValueAt(int row, int col) {
			file.getMode();

			switch (col) {
			case INDEX_GRANTEE_COL:
				if (row < INDEX_OWNER_ROW || row > INDEX_OTHERS_ROW) {
					break;
				}
				return grantees[row];
			case INDEX_READ_COL:
			case INDEX_WRITE_COL:
				if (row < INDEX_OWNER_ROW || row > INDEX_OTHERS_ROW) {
					break;
				}
				// Read column 1 and write column 2 map to grid indexes 0 and 1, so the execute
				// entry at index 2 is never returned. Any other row or column falls through to the
				// exception.
				return permissionData[row][col - 1];
			}

			throw new IllegalArgumentException("unknown row/col index: row=" + row + ", col=" + col);
		}

		@Override
		public void setValueAt(Object value, int row, int col) {
			// The grantee column and out-of-range cells are ignored silently, unlike getValueAt,
			// which throws.
			if (col < INDEX_READ_COL || col > INDEX_WRITE_COL) {
				return;
			}
			if (row < INDEX_OWNER_ROW || row > INDEX_OTHERS_ROW) {
				return;
			}
			permissionData[row][col - 1] = (Boolean) value;

			// Recomputes the flags after every check-box change, so APPLY follows the current
			// grid.
			enableApplyButtonIfNeeded();
		}

		private void initPermissionData() {
			// No table column reaches the execute values loaded here, so they pass unchanged into
			// getPermission.
			int mode = file.getMode();
			permissionData = new Boolean[][] {
					// owner.read,. owner.write,. owner.execute
					{ new Boolean(FilePermission.userCanRead(mode)), new Boolean(FilePermission.userCanWrite(mode)), new Boolean(FilePermission.userCanExecute(mode)) },
					// group.read, group.write, group.execute
					{ new Boolean(FilePermission.groupCanRead(mode)), new Boolean(FilePermission.groupCanWrite(mode)), new Boolean(FilePermission.groupCanExecute(mode)) },
					// others.read, others.write, others.execute
					{ new Boolean(FilePermission.othersCanRead(mode)), new Boolean(FilePermission.othersCanWrite(mode)), new Boolean(FilePermission.othersCanExecute(mode)) } };
		}

		/**
		 * Builds a Unix-style mode from the read and write check boxes. Execute bits are kept as
		 * they were read from the file. Example: owner read and write plus group read gives 256 +
		 * 128 + 32 = 416 (octal 640).
		 */
		private int getPermission() {
			return getOwnerPermission() + getGroupPermission() + getOthersPermission();
		}

		private int getOwnerPermission() {
			int permission = 0;
			Boolean[] ownerPermissions = permissionData[INDEX_OWNER_ROW];
			if (ownerPermissions[INDEX_READ_COL - 1]) {
				permission += 256;
			}
			if (ownerPermissions[INDEX_WRITE_COL - 1]) {
				permission += 128;
			}
			// Index 2 is the execute value loaded from the file.
			if (ownerPermissions[2]) {
				permission += 64;
			}
			return permission;
		}

		private int getGroupPermission() {
			int permission = 0;
			Boolean[] groupPermissions = permissionData[INDEX_GROUP_ROW];
			// Group bits are 32, 16 and 8 (octal 040, 020, 010); for example, read plus a loaded
			// execute bit gives 40, octal 050.
			if (groupPermissions[INDEX_READ_COL - 1]) {
				permission += 32;
			}
			if (groupPermissions[INDEX_WRITE_COL - 1]) {
				permission += 16;
			}
			if (groupPermissions[2]) {
				permission += 8;
			}
			return permission;
		}

		private int getOthersPermission() {
			int permission = 0;
			Boolean[] othersPermissions = permissionData[INDEX_OTHERS_ROW];
			// Others bits are 4, 2 and 1; write alone gives 2, octal 002.
			if (othersPermissions[INDEX_READ_COL - 1]) {
				permission += 4;
			}
			if (othersPermissions[INDEX_WRITE_COL - 1]) {
				permission += 2;
			}
			if (othersPermissions[2]) {
				permission += 1;
			}
			return permission;
		}
	}

	private class GranteeColumnCellRenderer implements TableCellRenderer {
		private final TableCellRenderer realRenderer;

		private GranteeColumnCellRenderer(TableCellRenderer realRenderer) {
			this.realRenderer = realRenderer;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col) {
			// Passes every argument through unchanged to the wrapped renderer.
			return realRenderer.getTableCellRendererComponent(table, value, selected, focus, row, col);
		}
	}

	/**
	 * Column 1 is the right-aligned label column, column 2 a 5dlu gap, and columns 3 to 6 are
	 * 45dlu each for values.
	 */
	private static final String columns =
      "right:pref, 5dlu, 45dlu, 45dlu, 45dlu, 45dlu";

  /**
   * Row 19 is top-aligned, so the permissions label sits level with the table's top. Rows 20 to 22
   * receive no component, and a 5dlu gap comes before row 24, which holds the no-repository
   * message.
   */
  private static final String rows =
      "pref, 3dlu, "  + // line 1: name, icon
      "pref, 3dlu, "  +
        "pref, 3dlu, " +// line 2: location
        "pref, 3dlu, " +// line 3: size
        "pref, 3dlu, " +// line 4: created
        "pref, 3dlu, " +// line 5: modified
      "pref, 3dlu, "  +
        "pref, 3dlu, " +// line 6  owner
        "pref, 3dlu, " +// line 7  group
        "top:pref, "   +// line 8  permissions
        "pref, " +
        "pref, " +
        "pref, "  +
      "5dlu, pref";                           // no repository message
}

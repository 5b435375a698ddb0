/*
 * Builds the Swing panel for user accounts: a titled section with a table of users and buttons to
 * add, delete and modify them, and a section that lets the logged-in user change their own
 * password. User data comes from the inherited getDSUsers and getLoginUser. UserListTableModel
 * holds the current user array, and refresh or an OK result from a wizard or dialog replaces that
 * array whole. Button actions and a double-click listener all route to the show* methods, which
 * read the table selection where they need a user. The constructor must build the components
 * before it adds listeners.
 */
package com.zenlatix.ds.studio.cp.auth;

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
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class UserPanel extends UserAccountPanel {

	private final DataSpiderInternalFrame owner;
	private final StudioManager studioManager;
	private final LaunchManager launchManager;
	/**
	 * Read only by the add and delete actions, which stay disabled while it reports the database
	 * as unavailable.
	 */
	private final DatabaseManager dbManager;
	private static final String TITLE_USERLIST = ResourceManager.getString(Res.TITLE_USERLIST_TEXT);
	private static final String TITLE_PASSWORD = ResourceManager.getString(Res.TITLE_PASSWORD_TEXT);
	/**
	 * Assigned inside createUserListPanel during initGUI, so it is null until initGUI has run.
	 */
	private UserListTable userListTable;

	UserPanel(DataSpiderInternalFrame owner, StudioManager studioManager, LaunchManager launchManager, UserManager userManager, DatabaseManager dbManager) {
		super(userManager);
		Assert.notNull(owner, "DataSpiderInternalFrame");
		Assert.notNull(studioManager, "StudioManager");
		Assert.notNull(launchManager, "LaunchManager");
		Assert.notNull(dbManager, "DatabaseManager");
		this.owner = owner;
		this.studioManager = studioManager;
		this.launchManager = launchManager;
		this.dbManager = dbManager;
		// initGUI must come first, because addListeners attaches to userListTable, which only
		// exists once the GUI is built.
		initGUI();
		addListeners();
	}

	/**
	 * Re-reads the users and replaces the table rows; any row selection is lost, since the model
	 * fires a full data change.
	 */
	protected void refresh() {
		refreshUserListTable();
	}

	private void initGUI() {
		// -- [ create components ] -----------------------------------
		JPanel userPanel = new JPanel(new BorderLayout());
		userPanel.setBorder(new TitledBorder(TITLE_USERLIST));
		userPanel.add(createUserListPanel(), BorderLayout.CENTER);
		userPanel.add(createUserButtonPanel(), BorderLayout.SOUTH);

		JPanel pwdPanel = new JPanel();
		pwdPanel.setBorder(new TitledBorder(TITLE_PASSWORD));
		pwdPanel.setLayout(new BoxLayout(pwdPanel, BoxLayout.Y_AXIS));
		pwdPanel.add(createPwdDescPanel());
		pwdPanel.add(createPwdButtonPanel());

		// -- [ root panel ] -----------------------------------
		setBorder(new EmptyBorder(5, 5, 5, 5));
		// A vertical BoxLayout stacks the user-list section above the password section.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(userPanel);
		add(pwdPanel);
	}

	private JPanel createUserListPanel() {
		// -- [ description label ] -----------------------------------
		JLabel iconLabel = new JLabel(ResourceManager.getUserAccountIcon());
		MultilineLabel descLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_USERLIST_TEXT));
		JPanel labelPanel = new JPanel(new BorderLayout(5, 5));
		labelPanel.add(iconLabel, BorderLayout.WEST);
		labelPanel.add(descLabel, BorderLayout.CENTER);

		// -- [ userlist table ] -----------------------------------
		userListTable = new UserListTable(getDSUsers());
		JScrollPane scrollPane = new JScrollPane(userListTable);
		scrollPane.getViewport().setBackground(Color.WHITE);
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(Box.createHorizontalStrut(5), BorderLayout.WEST);
		tablePanel.add(scrollPane, BorderLayout.CENTER);
		tablePanel.add(Box.createHorizontalStrut(5), BorderLayout.EAST);

		// -- [ userlist panel ] -----------------------------------
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.add(labelPanel, BorderLayout.NORTH);
		panel.add(tablePanel, BorderLayout.CENTER);
		return panel;
	}

	private JPanel createUserButtonPanel() {
		// The width is fixed at 100 so the three buttons line up at the same size whatever their
		// label length, while the height still comes from the look and feel.
		JButton addButton = new JButton(new UserAddAction()) {
			public Dimension getPreferredSize() {
				Dimension pref = super.getPreferredSize();
				return new Dimension(100, pref.height);
			}
		};
		JButton removeButton = new JButton(new UserDeleteAction()) {
			public Dimension getPreferredSize() {
				Dimension pref = super.getPreferredSize();
				return new Dimension(100, pref.height);
			}
		};
		JButton modifyButton = new JButton(new UserModifyAction()) {
			public Dimension getPreferredSize() {
				Dimension pref = super.getPreferredSize();
				return new Dimension(100, pref.height);
			}
		};
		// -- [ button panel ] -----------------------------------
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.add(addButton);
		panel.add(removeButton);
		panel.add(modifyButton);
		return panel;
	}

	private JPanel createPwdDescPanel() {
		DSUser loginUser = getLoginUser();
		// The login user's name is placed into the message once, when the panel is built.
		MultilineLabel pwdDescLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_PASSWORD_TEXT, loginUser.getName()));
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.add(pwdDescLabel, BorderLayout.CENTER);
		return panel;
	}

	private JPanel createPwdButtonPanel() {
		// Fixed at 175 wide, which fits the longer password label.
		JButton pwdChangeButton = new JButton(new PasswordChangeAction()) {
			public Dimension getPreferredSize() {
				Dimension pref = super.getPreferredSize();
				return new Dimension(175, pref.height);
			}
		};
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.add(pwdChangeButton);
		return panel;
	}

	private void refreshUserListTable() {
		DSUser[] users = getDSUsers();
		userListTable.reload(users);
	}

	private void showUserAddWizard() {
		UserAddWizard wizard = new UserAddWizard(owner, studioManager, launchManager, this);
		// Only an OK result reloads the table, so a cancelled wizard leaves the rows as they were.
		int retValue = wizard.showWizard();
		if (retValue == UserAddWizard.OK_OPTION) {
			refreshUserListTable();
		}
	}

	private void showUserDeleteDialog() {
		DSUser user = userListTable.getSelectedUser();
		// With no row selected the button does nothing.
		if (user == null) {
			return;
		}
		UserDeleteDialog dialog = new UserDeleteDialog(this, this, user.getName());
		// The result is cast to Integer and unboxed for the comparison with OK_OPTION.
		Integer retValue = (Integer) dialog.showDialog();
		if (retValue == UserDeleteDialog.OK_OPTION) {
			refreshUserListTable();
		}
	}

	private void showUserModifyWizard() {
		DSUser user = userListTable.getSelectedUser();
		if (user == null) {
			return;
		}
		UserModifyWizard wizard = new UserModifyWizard(owner, studioManager, launchManager, this, user);
		int retValue = wizard.showWizard();
		if (retValue == UserModifyWizard.OK_OPTION) {
			refreshUserListTable();
		}
	}

	private void showSelfPasswordResetDialog() {
		DSUser loginUser = getLoginUser();
		// The password change does not touch the user list, so no refresh follows.
		PasswordResetDialog dialog = new PasswordResetDialog(this, this, loginUser, true);
		dialog.showDialog();
	}

	private void addListeners() {
		// a left double click on a cell opens the modify wizard
		userListTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				if (event.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(event)) {
					Point point = event.getPoint();
					int row = userListTable.rowAtPoint(point);
					int col = userListTable.columnAtPoint(point);
					// A point outside every row or column gives -1, and such clicks are ignored.
					// The first click of the pair has already selected the row that
					// showUserModifyWizard reads.
					if ((row != -1) && (col != -1)) {
						showUserModifyWizard();
					}
				}
			}
		});
	}

	/**
	 * Looked up through the studio context on every call, and the renderer calls it once per
	 * painted name cell.
	 */
	private ImageIcon getUserSmallIcon() {
		StudioResources resources = studioManager.getStudioContext().getStudioResources();
		return resources.getUserSmallIcon();
	}

	/**
	 * Header texts in model column order. Each INDEX_COL constant below is a position in this
	 * array and also the model index that getValueAt switches on, so the two must stay in step.
	 */
	private static final String[] columns = { ResourceManager.getString(Res.TABLE_COL_USERNAME), ResourceManager.getString(Res.TABLE_COL_PRIMARYGROUP),
			ResourceManager.getString(Res.TABLE_COL_GROUPS) };
	private static final int INDEX_COL_USERNAME = 0;
	private static final int INDEX_COL_PRIMARYGROUP = 1;
	private static final int INDEX_COL_GROUPS = 2;

	private class UserListTable extends JTable {

		private UserListTable(DSUser[] users) {
			// setModel first builds default columns from the model. setColumnModel then replaces
			// them with columns that carry the name renderer.
			setModel(new UserListTableModel(users));
			setColumnModel(createColumnModel());
			setRowHeight(18);
			// Column reordering is turned off and only one row can be selected, so getSelectedUser
			// always yields at most one user.
			getTableHeader().setReorderingAllowed(false);
			getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}

		private TableColumnModel createColumnModel() {
			TableColumn userNameCol = new TableColumn(INDEX_COL_USERNAME);
			userNameCol.setHeaderValue(columns[INDEX_COL_USERNAME]);
			userNameCol.setCellRenderer(new UserNameColumnCellRenderer());
			TableColumn primaryGroupCol = new TableColumn(INDEX_COL_PRIMARYGROUP);
			primaryGroupCol.setHeaderValue(columns[INDEX_COL_PRIMARYGROUP]);
			TableColumn groupsCol = new TableColumn(INDEX_COL_GROUPS);
			groupsCol.setHeaderValue(columns[INDEX_COL_GROUPS]);

			DefaultTableColumnModel colModel = new DefaultTableColumnModel();
			colModel.addColumn(userNameCol);
			colModel.addColumn(primaryGroupCol);
			colModel.addColumn(groupsCol);
			return colModel;
		}

		private void reload(DSUser[] users) {
			UserListTableModel model = (UserListTableModel) getModel();
			model.reload(users);
		}

		/**
		 * Returns null when nothing is selected. No row sorter is set up, so the view row from
		 * getSelectedRow is also the index into the model's array.
		 */
		private DSUser getSelectedUser() {
			DSUser user = null;
			int row = getSelectedRow();
			if (row != -1) {
				UserListTableModel model = (UserListTableModel) getModel();
				user = model.getUserAt(row);
			}
			return user;
		}
	}

	private class UserListTableModel extends AbstractTableModel {
		private DSUser[] users;

		private UserListTableModel(DSUser[] users) {
			this.users = users;
		}

		public int getColumnCount() {
			return columns.length;
		}

		public int getRowCount() {
			// A null array counts as zero rows, so the table shows up empty.
			if (users == null) {
				return 0;
			} else {
				return users.length;
			}
		}

		public Object getValueAt(int row, int col) {
			// col is the model index from the TableColumn, not the position on screen.
			DSUser user = users[row];
			switch (col) {
			case INDEX_COL_USERNAME:
				return user.getName();
			case INDEX_COL_PRIMARYGROUP:
				return user.getPrimaryGroup();
			case INDEX_COL_GROUPS:
				// The groups cell shows one joined string, not an array.
				return createGroupString(user.getGroups());
			default:
				throw new IllegalArgumentException("unknown col index: " + col);
			}
		}

		/**
		 * AbstractTableModel's default isCellEditable returns false, so the table never starts an
		 * edit that would call this.
		 */
		public void setValueAt(Object value, int row, int col) {
		}

		/**
		 * Joins the group names with a comma and a space, adding no separator after the last one.
		 * For example, {"admin", "dev"} gives "admin, dev", one group gives just its name, and an
		 * empty array gives "".
		 */
		private String createGroupString(String[] groups) {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < groups.length; i++) {
				buffer.append(groups[i]);
				if (i != groups.length - 1) {
					buffer.append(", ");
				}
			}
			return buffer.toString();
		}

		private void reload(DSUser[] users) {
			this.users = users;
			// A full data-change event makes the JTable clear its selection and repaint all rows.
			// Because this is not a structure change, the custom column model and its renderer
			// stay in place.
			fireTableDataChanged();
		}

		private DSUser getUserAt(int row) {
			// row must lie within the current array; getSelectedUser only calls this with a
			// selected row.
			return users[row];
		}
	}

	private class UserNameColumnCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			// The superclass sets the text, colours and focus border. The same renderer instance
			// paints every name cell, so the icon is set again on each call.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
			setIcon(getUserSmallIcon());
			return this;
		}
	}

	private class UserAddAction extends AbstractAction {
		private UserAddAction() {
			super(ResourceManager.getString(Res.BUTTON_ADD_TEXT));
		}

		public void actionPerformed(ActionEvent event) {
			showUserAddWizard();
		}

		/**
		 * The button built from this action takes its enabled state from this method. It stays
		 * disabled while the database is unavailable, while there is no login user, or when the
		 * login user is not root.
		 */
		public boolean isEnabled() {
			if (dbManager.isAvailable() == false) {
				return false;
			}
			DSUser loginUser = getLoginUser();
			if (loginUser != null) {
				return loginUser.isRoot();
			}
			return false;
		}
	}

	private class UserDeleteAction extends AbstractAction {
		private UserDeleteAction() {
			super(ResourceManager.getString(Res.BUTTON_DELETE_TEXT));
		}

		public void actionPerformed(ActionEvent event) {
			showUserDeleteDialog();
		}

		/**
		 * Uses the same rule as the add action: the database must be available and the login user
		 * must be root.
		 */
		public boolean isEnabled() {
			if (dbManager.isAvailable() == false) {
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
	 * This action does not override isEnabled, so it keeps AbstractAction's enabled default. With
	 * no row selected, showUserModifyWizard just returns.
	 */
	private class UserModifyAction extends AbstractAction {
		private UserModifyAction() {
			super(ResourceManager.getString(Res.BUTTON_MODIFY_TEXT));
		}

		public void actionPerformed(ActionEvent event) {
			showUserModifyWizard();
		}
	}

	/**
	 * Always acts on the login user, never on the table selection.
	 */
	private class PasswordChangeAction extends AbstractAction {
		private PasswordChangeAction() {
			super(ResourceManager.getString(Res.BUTTON_PASSWORD_TEXT));
		}

		public void actionPerformed(ActionEvent event) {
			showSelfPasswordResetDialog();
		}
	}

}

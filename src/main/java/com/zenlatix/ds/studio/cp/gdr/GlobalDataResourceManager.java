/*
 * Shows the global data resources reported by a controller in a sortable single-selection table
 * inside a studio internal frame, with a status bar counting them. Menus, popups and key bindings
 * all share one set of actions, which open wizards to create, duplicate or edit a resource, delete
 * it, copy and paste its pool configuration, refresh or close. Selecting a row stores that
 * resource's name and execution type in fields that the actions and the permission check read, and
 * enables or disables the actions to match. Every change that succeeds reloads the list from the
 * controller and reapplies the last sort column and direction.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.dp.DataProcessingModuleInfo;
import com.zenlatix.ds.common.dp.ResourceInfo;
import com.zenlatix.ds.common.dp.connection.DataProcessingModuleMetaData;
import com.zenlatix.ds.common.dp.connection.PoolConf;
import com.zenlatix.ds.common.dp.connection.PoolInfo;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.script.ExecutionTypes;
import com.zenlatix.ds.gui.comp.InputMapUtil;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.LaunchManager;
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
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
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

/**
 * Internal frame that holds the table, the current selection, the copied pool configuration and
 * the last sort state. The six column index constants serve as view indexes and as model indexes,
 * since column reordering is turned off.
 */
public class GlobalDataResourceManager extends StudioInternalFrame {
	private static final int INDEX_NAME_COL = 0;
	private static final int INDEX_TYPE_COL = 1;
	private static final int INDEX_RESOURCE_TYPE_COL = 2;
	private static final int INDEX_OWNER_COL =3;
	private static final int INDEX_CURRENTLOAD_COL = 4;
	private static final int INDEX_MAXCAPACITY_COL = 5;

	/**
	 * Header titles, indexed by the column constants above; their count also fixes the model's
	 * column count.
	 */
	private static final String[] columns = {
		ResourceManager.getString(Res.TABLE_COL_NAME),
		ResourceManager.getString(Res.TABLE_COL_TYPE),
		ResourceManager.getString(Res.TABLE_COL_RESOURCETYPE),
		ResourceManager.getString(Res.TABLE_COL_OWNER),
		ResourceManager.getString(Res.TABLE_COL_CURRENTLOAD),
		ResourceManager.getString(Res.TABLE_COL_MAXCAPACITY)
	};

	/**
	 * The model always shows an "add" entry at this row, ahead of all resources, so resource rows
	 * start at index 1.
	 */
	private static final int INDEX_ADD_ROW = 0;
	private static final String CREATE_GDR_ACTION = "createGlobalDataResource";
	private static final String DUPLICATE_GDR_ACTION = "duplicateGlobalDataResource";
	private static final String COPY_GDR_ACTION = "copyGlobalDataResource";
	private static final String PASTE_GDR_ACTION = "pasteGlobalDataResource";
	private static final String DELETE_GDR_ACTION = "deleteGlobalDataResource";
	private static final String SHOW_PROPERTIES_ACTION = "showProperties";
	private static final String CLOSE_ACTION = "close";
	private static final String REFRESH_ACTION = "refresh";
	private static final String HELP_ACTION = "help";

	private final GlobalDataResourceController gdrController;
	private final LaunchManager launchManager;
	private final UserManager userManager;
	private final Services services;

	private JTable gdrTable;
	private JScrollPane scrollPane;
	private JPopupMenu tablePopupMenu ;
	private JPopupMenu viewportPopupMenu ;
	private StatusBar statusBar;

	/**
	 * Name and execution type of the selected resource, or null while nothing or the add row is
	 * selected; together they identify a resource when querying the controller.
	 */
	private String selectedGDRName = null;
	private String selectedGDRType = null;
	/**
	 * Pool configuration kept by copy; while it is null the paste action stays disabled.
	 */
	private PoolConf poolConfToCopy = null;

	/**
	 * Last applied sort, so a refresh can restore it; -1 means no sort, which doSortGDR ignores.
	 */
	private int lastSortColumn = -1;
	private boolean lastAscending = true;

	/**
	 * The GUI must be built before listeners are added, because they attach to the table and
	 * viewport that initGUI creates. The final call sorts the first load by name, ascending.
	 */
	public GlobalDataResourceManager(StudioManager studioManager, LaunchManager launchManager, UserManager userManager, Services services) {
		super(studioManager, ResourceManager.getString(Res.TITLE_GDRMANAGER), true, true, true, true);

		Assert.notNull(launchManager, "LaunchManager");
		Assert.notNull(userManager, "userManager");
		Assert.notNull(services, "Services");

		this.gdrController = new GlobalDataResourceController(studioManager.getStudioContext().getShell());
		this.launchManager = launchManager;
		this.userManager = userManager;
		this.services = services;

		initGUI();
		addListeners();
		doSortGDR(INDEX_NAME_COL, true);
	}



	Services getServices() {
		return services;
	}

	/**
	 * The action map is installed first because the popups, the table key bindings and the menu
	 * bar all fetch their actions from it.
	 */
	private void initGUI() {
		setActionMap(createActionMap());
		setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, InputMapUtil.createInputMap(getActionMap()));
		tablePopupMenu = createTablePopupMenu();
		viewportPopupMenu = createViewportPopupMenu();
		gdrTable = createGDRTable();
		scrollPane = new JScrollPane(gdrTable);
		scrollPane.getViewport().setBackground(Color.WHITE);

		statusBar = new StatusBar();
		// The row count includes the add row, so one is subtracted; with three resources the table
		// has four rows and the bar shows 3.
		statusBar.setGDRCount(gdrTable.getRowCount() - 1);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollPane, BorderLayout.CENTER);
		panel.add(statusBar, BorderLayout.SOUTH);

		getContentPane().add(panel);


		setJMenuBar(createMenuBar());
		setSize(600, 450);
	}

	/**
	 * Each action is registered under a key string so that the same instance appears in menus and
	 * popups and serves key bindings; enabling or disabling it affects all of them at once.
	 */
	private ActionMap createActionMap() {
		ActionMap am = new ActionMapUIResource();
		am.put(CREATE_GDR_ACTION, new AddGDRAction());
		am.put(DUPLICATE_GDR_ACTION, new AddSameNameGDRAction());
		am.put(COPY_GDR_ACTION, new CopyGDRAction());
		am.put(PASTE_GDR_ACTION, new PasteGDRAction());
		am.put(DELETE_GDR_ACTION, new DeleteGDRAction());
		am.put(SHOW_PROPERTIES_ACTION, new ShowPropertiesAction());
		am.put(CLOSE_ACTION, new CloseAction());
		am.put(REFRESH_ACTION, new RefreshAction());
		am.put(HELP_ACTION, new HelpAction());

		return am;
	}

	/**
	 * Popup shown on a right-click over a table row, with the full set of row actions.
	 */
	private JPopupMenu createTablePopupMenu() {
		JPopupMenu popup = new JPopupMenu();
		ActionMap am = getActionMap();

		popup.add(am.get(REFRESH_ACTION));
		popup.addSeparator();
		popup.add(am.get(CREATE_GDR_ACTION));
		popup.add(am.get(DUPLICATE_GDR_ACTION));
		popup.add(am.get(COPY_GDR_ACTION));
		popup.add(am.get(PASTE_GDR_ACTION));
		popup.add(am.get(DELETE_GDR_ACTION));
		popup.addSeparator();
		popup.add(am.get(SHOW_PROPERTIES_ACTION));

		return popup;
	}

	/**
	 * Popup for a right-click on empty viewport space, offering only refresh and paste since no
	 * row is involved.
	 */
	private JPopupMenu createViewportPopupMenu() {
		JPopupMenu popup = new JPopupMenu();
		ActionMap am = getActionMap();

		popup.add(am.get(REFRESH_ACTION));
		popup.addSeparator();
		popup.add(am.get(PASTE_GDR_ACTION));

		return popup;
	}

	/**
	 * Builds the table with the model and the custom column model that carries per-column sort
	 * flags.
	 */
	private JTable createGDRTable() {
		GlobalDataResource[] resources = getGlobalDataResources();

		JTable table = new JTable();
		table.setModel(new GDRTableModel(resources));
		table.setColumnModel(new GDRTableColumnModel());
		table.getTableHeader().setReorderingAllowed(false);
		table.setShowGrid(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		Font font = table.getFont();
		// Row height is the font size raised to at least 19, plus 3: a 12-point font gives 22, a
		// 24-point font gives 27.
		table.setRowHeight(Math.max(font.getSize(), 19) + 3);

		table.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, InputMapUtil.createInputMap(getActionMap()));

		return table;
	}

	/**
	 * Any failure from the controller yields an empty array, so the table shows only the add row
	 * and the count reads 0 instead of the frame failing.
	 */
	private GlobalDataResource[] getGlobalDataResources() {
		GlobalDataResource[] resources = null;

		try {
			resources = this.gdrController.getGlobalDataResources();
		} catch (Exception e) {
			resources = new GlobalDataResource[0];
		}
		return resources;
	}

	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(createFileMenu());
		menuBar.add(createEditMenu());
		menuBar.add(createViewMenu());

		return menuBar;
	}

	private JMenu createFileMenu() {
		ActionMap am = getActionMap();

		JMenu fileMenu = new JMenu(ResourceManager.getString(Res.MENU_FILE));
		fileMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_FILE_MNEMONIC));

		fileMenu.add(am.get(CREATE_GDR_ACTION));
		fileMenu.addSeparator();
		fileMenu.add(am.get(SHOW_PROPERTIES_ACTION));
		fileMenu.addSeparator();
		fileMenu.add(am.get(CLOSE_ACTION));

		return fileMenu;
	}

	private JMenu createEditMenu() {
		ActionMap am = getActionMap();

		JMenu editMenu = new JMenu(ResourceManager.getString(Res.MENU_EDIT));
		editMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_EDIT_MNEMONIC));
		editMenu.add(am.get(COPY_GDR_ACTION));
		editMenu.add(am.get(PASTE_GDR_ACTION));
		editMenu.add(am.get(DELETE_GDR_ACTION));

		return editMenu;
	}

	private JMenu createViewMenu() {
		ActionMap am = getActionMap();

		JMenu viewMenu = new JMenu(ResourceManager.getString(Res.MENU_VIEW));
		viewMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_VIEW_MNEMONIC));
		viewMenu.add(am.get(REFRESH_ACTION));

		return viewMenu;
	}

	private void addListeners() {
		gdrTable.addMouseListener(new GDRTableMouseAdapter());
		gdrTable.getSelectionModel().addListSelectionListener(new GDRTableListSelectionListener());
		gdrTable.getTableHeader().addMouseListener(new GDRTableHeaderMouseListener());
		scrollPane.getViewport().addMouseListener(new GDRTableScrollPaneViewportMouseListener());
	}

	/**
	 * Duplicate, delete, properties and copy are enabled only while a resource row is selected,
	 * that is while selectedGDRName is non-null; the local flag is true when nothing is selected.
	 */
	private void toggleActionMapEnabled() {
		ActionMap am = getActionMap();

		boolean enabled = (selectedGDRName == null);

		am.get(DUPLICATE_GDR_ACTION).setEnabled(!enabled);
		am.get(DELETE_GDR_ACTION).setEnabled(!enabled);

		am.get(SHOW_PROPERTIES_ACTION).setEnabled(!enabled);
		am.get(COPY_GDR_ACTION).setEnabled(!enabled);
	}

	private void togglePasteActionEnabled() {
		ActionMap am = getActionMap();
		am.get(PASTE_GDR_ACTION).setEnabled(poolConfToCopy != null);
	}

	/**
	 * Opens the create wizard and reloads the table only when the wizard reports success.
	 */
	private void showCreateGDRWizard() {
		ConfigWizard wizard = new CreateWizard(this, this.gdrController, this.userManager, this.services);
		int option = wizard.showWizard();

		if (option == ConfigWizard.SUCCEEDED_OPTION)
			refreshGDRTable();
	}

	private void showEditDialog() {
		showEditDialog(false);
	}

	/**
	 * Opens the duplicate wizard when createNewGDR is true, otherwise the edit wizard, which also
	 * receives whether the user may modify the resource. Pool info and resource type are looked up
	 * fresh from the controller; if either comes back null the table is refreshed instead. Any
	 * exception on the way is shown in an error dialog.
	 */
	private void showEditDialog(boolean createNewGDR) {
		try {
			PoolInfo poolInfo = getSelectedPoolInfo();
			GlobalDataResourceType globalDataResourceType = createSelectedResourceTypeFor(poolInfo.getConf());

			if (poolInfo == null || globalDataResourceType == null) {
				refreshGDRTable();
				return;
			}

			ConfigWizard wizard = null;

			if (createNewGDR)
				wizard = new DuplicateWizard(this, this.gdrController, this.userManager, globalDataResourceType, poolInfo, this.services);
			else
				wizard = new EditWizard(studioManager, launchManager, this, this.gdrController, this.userManager, globalDataResourceType, poolInfo, selectedGDRType, this.services, isAuthorizedToModifyGDR());

			int option = wizard.showWizard();

			if (option == ConfigWizard.SUCCEEDED_OPTION)
				refreshGDRTable();
		} catch (Exception e) {
			new ErrorDialog(this, ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager.getString(Res.ERROR_DIALOG_MSG), e, true).show();
		}
	}

	/**
	 * Returns null when nothing is selected; otherwise asks the controller for the pool matching
	 * the selected name and type.
	 */
	private PoolInfo getSelectedPoolInfo() throws Exception {
		if (selectedGDRName == null)
			return null;

		return this.gdrController.getPoolInfo(selectedGDRName, selectedGDRType);
	}

	/**
	 * Builds the wizard's resource type from module metadata: the module label comes from the
	 * module's "label" attribute and the resource label from "resource.label". When that label is
	 * null or empty the resource name is used, so a resource "jdbc" with no label shows as "jdbc".
	 * Returns null when no pool configuration is given.
	 */
	private GlobalDataResourceType createSelectedResourceTypeFor(PoolConf poolConf) throws Exception {
		if (poolConf == null)
			return null;

		String moduleName = poolConf.getModuleName();
		String resourceName = poolConf.getResourceName();
		DataProcessingModuleMetaData metaData = this.gdrController.getModuleInfo(moduleName);

		DataProcessingModuleInfo moduleInfo = metaData.getModuleInfo();
		String moduleLabel = moduleInfo.getStringAttribute("label");
		ModuleItem moduleItem = new ModuleItem(moduleName, moduleLabel);

		ResourceInfo resourceInfo = metaData.getResourceInfo(resourceName);
		String resourceLabel = resourceInfo.getStringAttribute("resource.label");
		boolean globalResource = isGlobalResource(resourceInfo);
		boolean poolSupported = isPoolSupported(resourceInfo);

		if (resourceLabel == null || resourceLabel.equals(""))
			resourceLabel = resourceName;

		GlobalDataResourceItem globalDataResourceItem = new GlobalDataResourceItem(resourceName, resourceLabel, globalResource, poolSupported);

		return new GlobalDataResourceType(moduleItem, globalDataResourceItem);
	}


	private boolean isGlobalResource(ResourceInfo info) {
		Assert.notNull(info, "ResourceInfo");

		String type = info.getStringAttribute("resource.defaulttype");
		// A resource without the default type attribute is treated as non-global.
		return "globalresource".equals(type);
	}

	/**
	 * Reads the resource's "pool.supported" boolean attribute.
	 */
	private boolean isPoolSupported(ResourceInfo info) {
		Assert.notNull(info, "ResourceInfo");

		return (info.getBooleanAttribute("pool.supported"));
	}

	/**
	 * Stops early when nothing is selected, and shows a refusal dialog when the user may not
	 * modify the resource. After a successful delete the table is reloaded and the selection
	 * fields are cleared, so later actions no longer act on the removed resource.
	 */
	private void showDeleteConfDialog() throws Exception {
		if (selectedGDRName == null)
			return;

		if (isAuthorizedToModifyGDR() == false) {
			CannotModifyDialog dialog = new CannotModifyDialog(this,
												ResourceManager.getString(Res.CANNOT_DELETE_GDR_TITLE),
												ResourceManager.getString(Res.CANNOT_DELETE_GDR_MSG));
			dialog.showDialog();
			return;
		}

		DeleteDialog dialog = new DeleteDialog(this, this.gdrController, selectedGDRName, selectedGDRType);
		Integer retValue = (Integer)dialog.showDialog();

		if (retValue == DeleteDialog.SUCCEEDED) {
			refreshGDRTable();
			selectedGDRName = null;
			selectedGDRType = null;
		}
	}

	/**
	 * Grants modification in three steps: a root user always may; otherwise a user whose name
	 * equals the owner of the resource in the loaded model matching both selected name and type;
	 * otherwise the controller decides from the selected pool's configuration. Returns false when
	 * nothing is selected.
	 */
	private boolean isAuthorizedToModifyGDR() throws Exception {
		if (selectedGDRName == null)
			return false;

		if (isLoginUserRoot())
			return true;

		GDRTableModel model = (GDRTableModel)gdrTable.getModel();
		GlobalDataResource[] resources = model.getGlobalDataResources();

		for (int i = 0, length = resources.length; i < length; i++) {
			GlobalDataResource gdr = resources[i];

			if (gdr.getName().equals(selectedGDRName) && gdr.getType().equals(selectedGDRType)) {
				DSUser loginUser = getLoginUser();
				String owner = gdr.getOwner();

				if (loginUser.getName().equals(owner))
					return true;
			}
		}

		PoolInfo poolInfo = getSelectedPoolInfo();
		return gdrController.canWrite(poolInfo.getConf(), selectedGDRType);
	}

	/**
	 * Reloads resources from the controller, re-sorts them by the last column and direction so a
	 * refresh does not lose the order, and updates the count without the add row.
	 */
	private void refreshGDRTable() {
		GDRTableModel model = (GDRTableModel)gdrTable.getModel();
		model.resetGDRModel(getGlobalDataResources());
		doSortGDR(lastSortColumn, lastAscending);
		statusBar.setGDRCount(gdrTable.getRowCount() - 1);
	}

	/**
	 * Header clicks toggle direction on the column already sorted and start ascending on any
	 * other: with names ascending, clicking Name sorts descending, then clicking Owner sorts
	 * owners ascending. Negative indexes, such as a click beyond the last column, are ignored.
	 */
	private void sortGDR(int columnIndex) {
		if (columnIndex < 0)
			return;

		TableColumnModel columnModel = gdrTable.getColumnModel();
		GDRTableColumn column = (GDRTableColumn)columnModel.getColumn(columnIndex);
		boolean ascending = column.isSortColumn() ? !column.isAscending() : true;

		doSortGDR(columnIndex, ascending);
	}

	/**
	 * Sorts the model, records direction and sort flag on the column for the header renderer, and
	 * stores the choice for later refreshes.
	 */
	private void doSortGDR(int columnIndex, boolean ascending) {
		if (columnIndex < 0)
			return;

		TableColumnModel columnModel = gdrTable.getColumnModel();
		GDRTableColumn column = (GDRTableColumn)columnModel.getColumn(columnIndex);
		// Column reordering is disabled, so this conversion returns the view index unchanged.
		int modelIndex = gdrTable.convertColumnIndexToModel(columnIndex);

		GDRTableModel model = (GDRTableModel)gdrTable.getModel();
		model.sort(modelIndex, ascending);

		column.setAscending(ascending);
		setSortColumn(columnIndex);

		lastSortColumn = columnIndex;
		lastAscending = ascending;
	}

	/**
	 * Marks exactly one column as the sort column and repaints the header so the arrow icon moves
	 * to it.
	 */
	private void setSortColumn(int columnIndex) {
		TableColumnModel columnModel = gdrTable.getColumnModel();
		int count = columnModel.getColumnCount();

		for (int i = 0; i < count; i++) {
			GDRTableColumn column = (GDRTableColumn)columnModel.getColumn(i);
			column.setSortColumn(i == columnIndex);
		}

		gdrTable.getTableHeader().repaint();
	}

	/**
	 * On failure to fetch the user an error dialog is shown and false is returned, so the
	 * permission check goes on to its owner and controller tests.
	 */
	private boolean isLoginUserRoot() {
		try {
			DSUser loginUser = userManager.getUser();
			return loginUser.isRoot();
		} catch (Exception e) {
			new ErrorDialog(this, ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager.getString(Res.ERROR_DIALOG_MSG), e, true).show();
			return false;
		}
	}

	/**
	 * Returns null after showing an error dialog when the user cannot be fetched.
	 */
	private DSUser getLoginUser() {
		try {
			return userManager.getUser();
		} catch (Exception e) {
			new ErrorDialog(this, ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager.getString(Res.ERROR_DIALOG_MSG), e, true).show();
			return null;
		}
	}

	/**
	 * Keeps the selected resource's pool configuration for a later paste and enables the paste
	 * action; nothing changes when no pool is found for the selection.
	 */
	private void copyGDR() {
		try {
			PoolInfo info = getSelectedPoolInfo();

			if (info == null)
				return;

			this.poolConfToCopy = info.getConf();
			togglePasteActionEnabled();
		} catch (Exception e) {
			new ErrorDialog(this, ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager.getString(Res.ERROR_DIALOG_MSG), e, true).show();
		}
	}

	/**
	 * Asks the controller to copy the stored configuration, defines the copy as a pool with the
	 * argument "default", then reloads the table; errors are shown in a dialog. The stored
	 * configuration stays, so it can be pasted again.
	 */
	private void pasteGDR() {
		try {
			if (poolConfToCopy == null)
				return;

			PoolConf poolConf = this.gdrController.copyPoolConf(poolConfToCopy);
			this.gdrController.definePool(poolConf, "default");
			refreshGDRTable();
		} catch (Exception e) {
			new ErrorDialog(this, ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager.getString(Res.ERROR_DIALOG_MSG), e, true).show();
		}
	}

	/**
	 * Table model over the resource array with one extra leading add row; it also acts as the
	 * comparator that orders the array by the current sort column and direction.
	 */
	private class GDRTableModel extends AbstractTableModel implements Comparator {
		private GlobalDataResource[] resources;

		/**
		 * Column the comparator sorts by; -1 or any unknown value makes every pair compare equal.
		 */
		private int sortColIndex = -1;
		private boolean ascending = false;

		private GDRTableModel(GlobalDataResource[] resources) {
			Assert.notNull(resources, "GlobalDataResource[]");
			this.resources = resources;
		}

		public int getColumnCount() {
			return columns.length;
		}

		// the first row is the "add new resource" entry
		public int getRowCount() {
			return resources.length + 1;
		}

		/**
		 * Row 0 shows the add label in the name column and empty text elsewhere. Any other row r
		 * reads resources[r - 1], so row 3 shows resources[2].
		 */
		public Object getValueAt(int row, int col) {
			if (row == INDEX_ADD_ROW) {
				switch (col) {
					case INDEX_NAME_COL :
						return ResourceManager.getString(Res.TABLE_ADD_GDR);
					case INDEX_TYPE_COL :
					case INDEX_RESOURCE_TYPE_COL :
					case INDEX_OWNER_COL :
					case INDEX_CURRENTLOAD_COL :
					case INDEX_MAXCAPACITY_COL :
						return "";
					default :
						throw new IllegalArgumentException("unknown col index: " + col);
				}
			}

			GlobalDataResource gdr = resources[row - 1];

			switch (col) {
				case INDEX_NAME_COL :
					return gdr.getName();
				case INDEX_TYPE_COL :
					// Shows the display name of the execution type; the selection listener
					// converts it back with ExecutionTypes.toType.
					return ExecutionTypes.toDisplayName(gdr.getType());
				case INDEX_RESOURCE_TYPE_COL :
					return gdr.getResourceType();
				case INDEX_OWNER_COL :
					return gdr.getOwner();
				case INDEX_CURRENTLOAD_COL :
					// Current load followed by the passive size in brackets: a load of 4 with
					// passive size 2 shows "4 (2)".
					return gdr.getCurrentLoad() + " (" + gdr.getPassiveSize() + ")";
				case INDEX_MAXCAPACITY_COL :
					return gdr.getMaxCapacity();
				default :
					throw new IllegalArgumentException("unknown col index: " + col);
			}
		}

		/**
		 * Edits are ignored; changes go through the wizards and the controller.
		 */
		public void setValueAt(Object value, int row, int col) {
		}

		/**
		 * Compares by the raw field of the sort column, so the type column sorts by the stored
		 * type, not the displayed name, and the load column by current load only. A descending
		 * sort negates the result.
		 */
		public int compare(Object o1, Object o2) {
			GlobalDataResource gdr1 = (GlobalDataResource)o1;
			GlobalDataResource gdr2 = (GlobalDataResource)o2;

			int result;
			switch (sortColIndex) {
				case INDEX_NAME_COL :
					result = gdr1.getName().compareTo(gdr2.getName());
					break;
				case INDEX_TYPE_COL :
					result = gdr1.getType().compareTo(gdr2.getType());
					break;
				case INDEX_RESOURCE_TYPE_COL :
					result = gdr1.getResourceType().compareTo(gdr2.getResourceType());
					break;
				case INDEX_OWNER_COL :
					result = gdr1.getOwner().compareTo(gdr2.getOwner());
					break;
				case INDEX_CURRENTLOAD_COL :
					result = gdr1.getCurrentLoad().compareTo(gdr2.getCurrentLoad());
					break;
				case INDEX_MAXCAPACITY_COL :
					result = gdr1.getMaxCapacity().compareTo(gdr2.getMaxCapacity());
					break;
				default :
					return 0;
			}

			return ascending ? result : -result;
		}

		/**
		 * Swaps in a new array without resetting sort state; callers re-sort afterwards, as
		 * refreshGDRTable does.
		 */
		private void resetGDRModel(GlobalDataResource[] newResources) {
			Assert.notNull(newResources, "GlobalDataResource[]");
			this.resources = newResources;
			fireTableDataChanged();
		}

		private GlobalDataResource[] getGlobalDataResources() {
			return resources;
		}

		/**
		 * Sorts the resource array in place; the add row is outside the array and so stays first.
		 * Arrays.sort on objects is stable, so equal entries keep their previous order.
		 */
		private void sort(int sortColIndex, boolean ascending) {
			this.sortColIndex = sortColIndex;
			this.ascending = ascending;
			Arrays.sort(resources, this);
			fireTableChanged(new TableModelEvent(this));
		}
	}

	/**
	 * Table column carrying the sort flag and direction that the header renderer reads to choose
	 * an arrow icon.
	 */
	private class GDRTableColumn extends TableColumn {
		private boolean ascending;
		private boolean sortColumn;

		private GDRTableColumn(int modelIndex, String headerValue) {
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
	 * Creates the six columns in index order, each with the sorting header renderer; only the name
	 * column has the icon cell renderer, and some get preferred widths.
	 */
	private class GDRTableColumnModel extends DefaultTableColumnModel {
		private GDRTableColumnModel() {
			GDRTableColumn nameCol = new GDRTableColumn(INDEX_NAME_COL, columns[INDEX_NAME_COL]);
			nameCol.setHeaderRenderer(new GDRTableHeaderRenderer());
			nameCol.setCellRenderer(new NameColumnCellRenderer());
			nameCol.setPreferredWidth(140);

			GDRTableColumn typeCol = new GDRTableColumn(INDEX_TYPE_COL, columns[INDEX_TYPE_COL]);
			typeCol.setHeaderRenderer(new GDRTableHeaderRenderer());

			GDRTableColumn resourceTypeCol = new GDRTableColumn(INDEX_RESOURCE_TYPE_COL, columns[INDEX_RESOURCE_TYPE_COL]);
			resourceTypeCol.setHeaderRenderer(new GDRTableHeaderRenderer());

			GDRTableColumn ownerCol = new GDRTableColumn(INDEX_OWNER_COL, columns[INDEX_OWNER_COL]);
			ownerCol.setHeaderRenderer(new GDRTableHeaderRenderer());
			ownerCol.setPreferredWidth(15);

			GDRTableColumn currentloadCol = new GDRTableColumn(INDEX_CURRENTLOAD_COL, columns[INDEX_CURRENTLOAD_COL]);
			currentloadCol.setHeaderRenderer(new GDRTableHeaderRenderer());
			currentloadCol.setPreferredWidth(50);

			GDRTableColumn maxcapacityCol = new GDRTableColumn(INDEX_MAXCAPACITY_COL, columns[INDEX_MAXCAPACITY_COL]);
			maxcapacityCol.setHeaderRenderer(new GDRTableHeaderRenderer());
			maxcapacityCol.setPreferredWidth(15);

			addColumn(nameCol);
			addColumn(typeCol);
			addColumn(resourceTypeCol);
			addColumn(ownerCol);
			addColumn(currentloadCol);
			addColumn(maxcapacityCol);
		}
	}

	/**
	 * Renders the name column with an icon next to the text.
	 */
	private class NameColumnCellRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int col) {

			// The superclass call sets up text and colours; the icon is set on every call because
			// the renderer component is reused for all rows and would otherwise keep the previous
			// row's icon.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

			Icon icon = getIcon(table, row);
			setIcon(icon);

			return this;
		}

		/**
		 * Row 0 uses the add icon; other rows use the icon of resources[row - 1].
		 */
		private Icon getIcon(JTable table, int row) {
			if (row == INDEX_ADD_ROW) {
				return ResourceManager.getImage(Res.ICON_ADD_SMALL);
			}

			GDRTableModel model = (GDRTableModel)table.getModel();
			GlobalDataResource[] resources = model.getGlobalDataResources();

			return resources[row - 1].getSmallIcon();
		}
	}

	/**
	 * Draws header cells through the header's default renderer, adding an ascending or descending
	 * arrow to the right of the sort column's text.
	 */
	private class GDRTableHeaderRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {

			TableCellRenderer realRenderer = gdrTable.getTableHeader().getDefaultRenderer();
			JLabel label = (JLabel)realRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			label.setHorizontalTextPosition(JLabel.LEFT);
			label.setIconTextGap(5);

			TableColumnModel columnModel = gdrTable.getColumnModel();
			GDRTableColumn col = (GDRTableColumn)columnModel.getColumn(column);

			if (col.isSortColumn()) {
				label.setIcon(col.isAscending() ? getStudioResources().getAscendingIcon() : getStudioResources().getDescendingIcon());
			} else {
				// The default renderer's label is shared among columns, so the icon is cleared for
				// columns that are not sorted.
				label.setIcon(null);
			}

			return label;
		}

		private StudioResources getStudioResources() {
			return studioManager.getStudioContext().getStudioResources();
		}
	}

	/**
	 * Bottom bar with a fixed-width label of 150 by 16 pixels holding the resource count, then a
	 * vertical separator and glue.
	 */
	private class StatusBar extends JPanel {
		private JLabel gdrCountLabel = createGDRCountLabel();

		StatusBar() {
			setBorder(new EmptyBorder(3, 3, 3, 3));
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			add(gdrCountLabel);
			add(createSeparator());
			add(Box.createHorizontalGlue());
		}

		void setGDRCount(int count) {
			String message = "";

			// Counts of 0 and 1 use one message key and larger counts another, both with the
			// number filled in.
			if (count == 0 || count == 1) {
				message = ResourceManager.getString(Res.STATUSBAR_GDR_COUNT_0_OR_1, String.valueOf(count));
			} else {
				message = ResourceManager.getString(Res.STATUSBAR_GDR_COUNT_MORE_THAN_1, String.valueOf(count));
			}

			gdrCountLabel.setText(message);
		}

		private JLabel createGDRCountLabel() {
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
	 * A press selects the row under the pointer, so a right-click acts on that row before its
	 * popup opens.
	 */
	private class GDRTableMouseAdapter extends MouseAdapter {
		public void mousePressed(MouseEvent event) {
			Point point = event.getPoint();
			int row = gdrTable.rowAtPoint(point);

			if (row != -1)
				gdrTable.setRowSelectionInterval(row, row);
		}

		public void mouseClicked(MouseEvent event) {
			Point point = event.getPoint();
			int row = gdrTable.rowAtPoint(point);
			int col = gdrTable.columnAtPoint(point);

			// A left double-click on the name column opens the create wizard on the add row and
			// the edit wizard on a resource row; clicks in other columns do nothing.
			if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2) {
				if (row == -1) {
					return;
				}

				if (col == INDEX_NAME_COL) {
					if (row == INDEX_ADD_ROW)
						showCreateGDRWizard();
					else
						showEditDialog();
				}
			}

			// Right-clicks outside any row show no table popup here; the viewport listener covers
			// empty space.
			if (SwingUtilities.isRightMouseButton(event)) {
				if (row == -1) {
					return;
				}

				tablePopupMenu.show(event.getComponent(), point.x, point.y);
			}
		}
	}

	/**
	 * Copies the selected row's name and execution type into the selection fields once the
	 * selection stops adjusting, then updates which actions are enabled.
	 */
	private class GDRTableListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {
			if (!event.getValueIsAdjusting()) {
				int row = gdrTable.getSelectedRow();

				// An empty selection keeps the previous selection fields and action states.
				if (row == -1)
					return;

				if (row == INDEX_ADD_ROW) {
					selectedGDRName = null;
					selectedGDRType = null;
				} else {
					selectedGDRName = (String)gdrTable.getValueAt(row, INDEX_NAME_COL);
					selectedGDRType = ExecutionTypes.toType((String)gdrTable.getValueAt(row, INDEX_TYPE_COL));
				}

				toggleActionMapEnabled();
			}
		}
	}

	private class GDRTableHeaderMouseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent event) {
			TableColumnModel columnModel = gdrTable.getColumnModel();
			int columnIndex = columnModel.getColumnIndexAtX(event.getX());

			sortGDR(columnIndex);
		}
	}

	/**
	 * A right-click on the viewport shows the smaller popup with refresh and paste.
	 */
	private class GDRTableScrollPaneViewportMouseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent event) {
			if (SwingUtilities.isRightMouseButton(event)) {
				Point point = event.getPoint();
				viewportPopupMenu.show(event.getComponent(), point.x, point.y);
			}
		}
	}

	private class AddGDRAction extends AbstractAction {
		private AddGDRAction() {
			super(ResourceManager.getString(Res.MENU_FILE_ADD));
			putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_ADD_MNEMONIC)));
		}

		public void actionPerformed(ActionEvent event) {
			showCreateGDRWizard();
		}
	}

	private class AddSameNameGDRAction extends AbstractAction {
		private AddSameNameGDRAction() {
			super(ResourceManager.getString(Res.MENU_FILE_ADDSAMENAME));
			putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_ADDSAMENAME_MNEMONIC)));
		}

		public void actionPerformed(ActionEvent event) {
			if (selectedGDRName != null) {
				showEditDialog(true);
			}
		}
	}

	/**
	 * Bound to the Delete key; errors from the permission check or dialog are shown in an error
	 * dialog.
	 */
	private class DeleteGDRAction extends AbstractAction {
		private DeleteGDRAction() {
			super(ResourceManager.getString(Res.MENU_EDIT_DELETE));
			putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_EDIT_DELETE_MNEMONIC)));
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		}

		public void actionPerformed(ActionEvent event) {
			if (selectedGDRName != null) {
				try {
					showDeleteConfDialog();
				} catch (Exception e) {
					new ErrorDialog(GlobalDataResourceManager.this, ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager.getString(Res.ERROR_DIALOG_MSG), e, true).show();
				}
			}
		}
	}

	/**
	 * The Ctrl accelerator's key comes from a resource entry.
	 */
	private class CopyGDRAction extends AbstractAction {
		private CopyGDRAction() {
			super(ResourceManager.getString(Res.MENU_EDIT_COPY));
			putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_EDIT_COPY_MNEMONIC)));
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getMnemonic(Res.MENU_EDIT_COPY_ACCELERATOR), InputEvent.CTRL_MASK));
		}

		public void actionPerformed(ActionEvent event) {
			if (selectedGDRName != null) {
				copyGDR();
			}
		}
	}

	/**
	 * Starts disabled because nothing has been copied yet; copyGDR enables it.
	 */
	private class PasteGDRAction extends AbstractAction {
		private PasteGDRAction() {
			super(ResourceManager.getString(Res.MENU_EDIT_PASTE));
			putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_EDIT_PASTE_MNEMONIC)));
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getMnemonic(Res.MENU_EDIT_PASTE_ACCELERATOR), InputEvent.CTRL_MASK));
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent event) {
			pasteGDR();
		}
	}

	private class ShowPropertiesAction extends AbstractAction {
		private ShowPropertiesAction() {
			super(ResourceManager.getString(Res.MENU_FILE_PROPERTIES));
			putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_PROPERTIES_MNEMONIC)));
		}

		public void actionPerformed(ActionEvent event) {
			if (selectedGDRName != null) {
				showEditDialog();
			}
		}
	}

	private class RefreshAction extends AbstractAction {
		private RefreshAction() {
			super(ResourceManager.getString(Res.MENU_VIEW_REFRESH));
			putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_VIEW_REFRESH_MNEMONIC)));
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
		}

		public void actionPerformed(ActionEvent event) {
			refreshGDRTable();
		}
	}

	/**
	 * Closes this frame by disposing it.
	 */
	private class CloseAction extends AbstractAction {
		private CloseAction() {
			super(ResourceManager.getString(Res.MENU_FILE_CLOSE));
			putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_CLOSE_MNEMONIC)));
		}

		public void actionPerformed(ActionEvent event) {
			dispose();
		}
	}
	
	/**
	 * Has no name, so it is not added to any menu and is reached through F1; it opens the help
	 * page for this control panel view.
	 */
	private class HelpAction extends AbstractAction {
		private HelpAction() {
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		}

		public void actionPerformed(ActionEvent event) {
			studioManager.launch("Help", new HelpCommand("studio.control_panel.global_resource", false));
		}
	}
}

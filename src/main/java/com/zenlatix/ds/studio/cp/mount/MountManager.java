/*
 * Shows the non-system mounts reported by a FileManager in a sortable table and lets the user add,
 * change, unmount, inspect and reload them. Row 0 of the table is a fixed "new mount point" entry,
 * and mount rows follow it offset by one. The selection listener records the selected mount's
 * absolute path in mountPointPath, which decides which actions are enabled and which mount the
 * wizards and dialogs act on. The action map is built first, and the input map, popup and menus
 * all reuse its Action objects, so enabling one Action updates every place it appears. Header
 * clicks store sort state on the custom columns and then sort the model's array in place.
 */
package com.zenlatix.ds.studio.cp.mount;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.MountInfo;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.gui.comp.InputMapUtil;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioResources;
import com.zenlatix.ds.studio.common.help.HelpCommand;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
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
 * Internal frame that owns the mount table, its status bar and the actions that work on the
 * selected mount.
 */
public class MountManager extends StudioInternalFrame {
	
	/**
	 * Model column indices, used both by the model's getValueAt switch and as view indices, which
	 * match because column reordering is disabled.
	 */
	private static final int INDEX_MOUNTPOINT_COL = 0;
	private static final int INDEX_TYPE_COL = 1;
	private static final int INDEX_DEVICE_COL = 2;
	/**
	 * Header labels indexed by the column constants; getColumnCount returns this array's length,
	 * so the table has three columns.
	 */
	private static final String [] columns = { ResourceManager.getString(Res.TABLE_COL_MOUNTPOINT),
                                        	   ResourceManager.getString(Res.TABLE_COL_TYPE),
                                   			   ResourceManager.getString(Res.TABLE_COL_DEVICE) };
	
    /**
     * Synthetic first row; a mount shown at table row r is mountInfos[r - 1] in the model.
     */
    private static final int INDEX_NEWMOUNTPOINT_ROW = 0;

    /**
     * Keys of the frame's action map; the same Action instances are placed in the popup, the File
     * and View menus and the input map.
     */
    private static final String NEW_MOUNT_POINT_ACTION     = "newMountPoint";
    private static final String CHANGE_MOUNT_POINT_ACTION  = "changeMountPoint";
    private static final String UNMOUNT_ACTION             = "unmount";
    private static final String SHOW_PROPERTIES_ACTION     = "showProperties";
    private static final String CLOSE_ACTION               = "close";
    private static final String REFRESH_ACTION             = "refresh";
    private static final String HELP_ACTION                = "help";

	
    /**
     * Source of the mount list and of files for the properties dialog; it must be set before
     * initGUI, which reads the mounts through it.
     */
    private final FileManager fileManager;
	private JTable      mountInfoTable;
	private JPopupMenu  popupMenu;
    private StatusBar   statusBar;
    
	/**
	 * Absolute path of the selected mount row, or null while the new-mount row is selected or
	 * nothing has been selected yet.
	 */
	private String      mountPointPath = null;
    
    /**
     * Order matters: the table needs fileManager, the listeners need the table, and the final
     * toggle with a null path leaves only the new-mount action enabled among the four it sets.
     */
    public MountManager(StudioManager studioManager, FileManager fileManager) throws Exception {
    	super(studioManager, ResourceManager.getString(Res.TITLE_MOUNTMANAGER),
                             true, true, true, true);
        this.fileManager = fileManager;
            
        initGUI();
        addListeners();
        toggleActionMapEnabled();
    }
	
    private void initGUI() throws Exception {
    	// Set before the popup and menus are created, because those read their Actions back from
    	// getActionMap.
    	setActionMap(createActionMap());
    	setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, 
    			    InputMapUtil.createInputMap(getActionMap()));
    	
        popupMenu    = createPopupMenu();
        mountInfoTable = createMountInfoTable();

        JScrollPane scrollPane = new JScrollPane(mountInfoTable);
        scrollPane.getViewport().setBackground(Color.WHITE);

        statusBar = new StatusBar();
        // Subtracts the synthetic row, so four mounts give five table rows and a count of 4.
        statusBar.setMountPointCount(mountInfoTable.getRowCount() - 1);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.add(statusBar, BorderLayout.SOUTH);
        getContentPane().add(panel);
        
        setJMenuBar(createMenuBar());
        // Fixed starting size in pixels.
        setSize(500, 425);
    }
    
	private ActionMap createActionMap() {
		ActionMap am = new ActionMapUIResource();
		am.put(NEW_MOUNT_POINT_ACTION,      new NewMountPointAction());
		am.put(CHANGE_MOUNT_POINT_ACTION,   new ChangeMountPointAction());
        am.put(UNMOUNT_ACTION,              new UnmountAction());
        am.put(SHOW_PROPERTIES_ACTION,      new ShowPropertiesAction());
        am.put(CLOSE_ACTION,                new CloseAction());
        am.put(REFRESH_ACTION,              new RefreshAction());
        am.put(HELP_ACTION,                 new HelpAction());
		return am;
	}

    private JPopupMenu createPopupMenu() {
        JPopupMenu popup = new JPopupMenu();
		ActionMap am = getActionMap();
        popup.add(am.get(REFRESH_ACTION));
        popup.addSeparator();
        popup.add(am.get(NEW_MOUNT_POINT_ACTION));
        popup.add(am.get(CHANGE_MOUNT_POINT_ACTION));
        popup.add(am.get(UNMOUNT_ACTION));
        popup.addSeparator();
        popup.add(am.get(SHOW_PROPERTIES_ACTION));
        return popup;
    }
        
    /**
     * Any exception from reading mounts propagates out of the constructor, so the frame is never
     * built without a list.
     */
    private JTable createMountInfoTable() throws Exception {
    	MountInfo [] infos = getMountInfos();
    	
        JTable table = new JTable();
        table.setModel(new MountInfoTableModel(infos));
        // Replaces the auto-created columns with MountInfoTableColumn instances, which the sort
        // and header code cast to. The model fires only data-change events, so Swing does not
        // rebuild these columns as plain TableColumns.
        table.setColumnModel(new MountInfoTableColumnModel());
        table.getTableHeader().setReorderingAllowed(false);
        table.setShowGrid(false);
        // Single selection lets getSelectedRow stand for the one chosen mount.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        Font f = table.getFont();
        // Row height is the font size but at least 19, plus 3, so a 12-point font gives 22 pixels.
        table.setRowHeight(Math.max(f.getSize(), 19) + 3);
            
        return table;
    }
    
    /**
     * Keeps the FileManager's order but drops system mounts, so the result can be an empty array;
     * the table then shows only the new-mount row.
     */
    private MountInfo [] getMountInfos() throws Exception {
    	MountInfo [] infos = fileManager.getMountInfo();
    	
        List list = new ArrayList();
        for (int i = 0; i < infos.length ; i++) {
            MountInfo info = infos[i];
            if (info.isSystemMount()) continue;
            list.add(info);
        }
        
        return (MountInfo [])list.toArray(new MountInfo[0]);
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
		fileMenu.add(am.get(NEW_MOUNT_POINT_ACTION));
		fileMenu.add(am.get(CHANGE_MOUNT_POINT_ACTION));
		fileMenu.add(am.get(UNMOUNT_ACTION));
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
        mountInfoTable.addMouseListener(new MountInfoTableMouseAdapter());
        mountInfoTable.getSelectionModel().addListSelectionListener(new MountInfoTableListSelectionListener());
        mountInfoTable.getTableHeader().addMouseListener(new MountInfoTableHeaderMouseListener());
	}
		
	/**
	 * With no mount selected, New is enabled and Change, Unmount and Properties are disabled;
	 * selecting a mount reverses all four. Close, Refresh and Help are left as they are.
	 */
	private void toggleActionMapEnabled() {
		ActionMap am = getActionMap();
		boolean enabled = mountPointPath == null;
		am.get(NEW_MOUNT_POINT_ACTION).setEnabled(enabled);
		am.get(CHANGE_MOUNT_POINT_ACTION).setEnabled(!enabled);
		am.get(UNMOUNT_ACTION).setEnabled(!enabled);
		am.get(SHOW_PROPERTIES_ACTION).setEnabled(!enabled);
	}
	
	/**
	 * The return value is read as soon as launch returns, and only MOUNT_OPTION reloads the table.
	 */
	private void showMountWizard() {
		MountWizard wizard = new MountWizard(this, studioManager.getStudioContext(), studioManager, fileManager);
		studioManager.launch("MountWizard", wizard);
		int option = wizard.getReturnValue();
		if (option == MountWizard.MOUNT_OPTION) refreshMountInfoTable();
	}
	
	/**
	 * Looks the mount up by path in the current model, and does nothing if it is no longer listed.
	 */
	private void showChangeMountPointWizard() {
		if (mountPointPath == null) return;
		
		MountInfoTableModel model = (MountInfoTableModel)mountInfoTable.getModel();
		MountInfo mountInfo = model.getMountInfo(mountPointPath);
		if (mountInfo == null) return;
		
		ChangeMountPointWizard wizard = new ChangeMountPointWizard(studioManager.getStudioContext(),
				                                           studioManager, fileManager, mountInfo);
		studioManager.launch("ChangeMountPointWizard", wizard);
		int option = wizard.getReturnValue();
		if (option == ChangeMountPointWizard.CHANGE_OPTION) refreshMountInfoTable();
	}
	
	/**
	 * If the path cannot be resolved or the dialog cannot be launched, an error dialog is shown
	 * with no parent frame instead of the exception propagating.
	 */
	private void showPropertiesDialog() {
		if (mountPointPath == null) return;
		
		try {
			DSFile file = fileManager.getFileFor(mountPointPath);
			studioManager.launch("FilePropertiesDialog", file);
		} catch (Exception e) {
			new ErrorDialog((Frame)null, 
					        ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
		                    ResourceManager.getString(Res.ERROR_DIALOG_MSG), 
		                    e, true).show();		
		}
	}

	/**
	 * After a successful unmount the table is reloaded and the stored path is cleared, since that
	 * mount no longer exists.
	 */
	private void showUnmountConfDialog() {
		if (mountPointPath == null) return;
		MountInfoTableModel model = (MountInfoTableModel)mountInfoTable.getModel();
		MountInfo mountInfo = model.getMountInfo(mountPointPath);
		
		if (mountInfo == null) return;
		
		UnmountConfDialog dialog = new UnmountConfDialog(this, fileManager, mountInfo);
		Integer retValue = (Integer)dialog.showDialog();
		if (retValue == UnmountConfDialog.SUCCEEDED) {
			refreshMountInfoTable();
			mountPointPath = null;
		}
	}
	
	/**
	 * If reading the mounts fails, an error dialog is shown and the table keeps its old rows and
	 * count.
	 */
	private void refreshMountInfoTable() {
		MountInfoTableModel model = (MountInfoTableModel)mountInfoTable.getModel();
		MountInfo [] newMountInfos = null;
		try {
			newMountInfos = getMountInfos();
		} catch (Exception e) {
			new ErrorDialog((Frame)null, 
					        ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
		                    ResourceManager.getString(Res.ERROR_DIALOG_MSG_GETMOUNTINFO), 
		                    e, true).show();
		    return;
		}
		model.resetMountInfos(newMountInfos);
		// Recomputed from the new row count, minus the synthetic row.
		statusBar.setMountPointCount(mountInfoTable.getRowCount() - 1);
	}
	
	/**
	 * columnIndex is a view index, and -1 comes from a click past the last column. Clicking the
	 * current sort column flips its direction, and clicking any other column starts ascending. For
	 * example, a first click on Type sorts ascending and a second click on Type sorts descending.
	 */
	private void sortMountInfo(int columnIndex) {
		if (columnIndex < 0) return;
		
		TableColumnModel columnModel = mountInfoTable.getColumnModel();
		MountInfoTableColumn column = (MountInfoTableColumn)columnModel.getColumn(columnIndex);
		boolean ascending = column.isSortColumn() ? !column.isAscending() : true;
		
		int modelIndex = mountInfoTable.convertColumnIndexToModel(columnIndex);
		MountInfoTableModel model = (MountInfoTableModel)mountInfoTable.getModel();
        model.sort(modelIndex, ascending);
        column.setAscending(ascending);
        
        // Done last so the header repaints with the direction that was just stored.
        setSortColumn(columnIndex);
	}
	
	/**
	 * Marks exactly one column as the sort column and clears the flag on the others; the header
	 * repaint makes the renderers redraw the arrow icons.
	 */
	private void setSortColumn(int columnIndex) {
        TableColumnModel columnModel = mountInfoTable.getColumnModel();
        int count = columnModel.getColumnCount();
        for (int i = 0; i < count; i++) {
            MountInfoTableColumn column = (MountInfoTableColumn)columnModel.getColumn(i);
            column.setSortColumn(i == columnIndex);
        }
        mountInfoTable.getTableHeader().repaint();
    }
    
	/**
	 * Table model over the mount array; it is also the Comparator used to sort that array, driven
	 * by the two sort fields below.
	 */
	private class MountInfoTableModel extends AbstractTableModel implements Comparator {

        private MountInfo [] mountInfos;
        /**
         * -1 means no sort column has been chosen; compare then returns 0 for every pair.
         */
        private int          sortColIndex   = -1;
        private boolean      ascending = false;
        
        /**
         * The array is checked with Assert.notNull and kept as given, not copied.
         */
        private MountInfoTableModel(MountInfo [] mountInfos) {
        	Assert.notNull(mountInfos, "MountInfo[]");
        	this.mountInfos = mountInfos;
        }
        
		public int getColumnCount() {
			return columns.length;
		}

		// the first row is the "new mount point" entry
		public int getRowCount() {
			if (mountInfos == null) return 1;
			return mountInfos.length + 1;
		}

		public Object getValueAt(int row, int col) {
			// The new-mount row has a label only in the mount-point column; its other cells are
			// empty strings.
			if (row == INDEX_NEWMOUNTPOINT_ROW) {
                switch (col) {
                case INDEX_MOUNTPOINT_COL : 
                	return ResourceManager.getString(Res.TABLE_NEW_MOUNTPOINT);
                case INDEX_TYPE_COL :
                case INDEX_DEVICE_COL :
                	return "";
                default                   : 
                	throw new IllegalArgumentException("unknown col index: " + col);
                }
			}
			
			// The offset skips the synthetic row, so table row 1 reads mountInfos[0].
			MountInfo info = mountInfos[row-1];
			switch (col) {
			case INDEX_MOUNTPOINT_COL : return info.getMountPoint();
			case INDEX_TYPE_COL       : return info.getType();
			case INDEX_DEVICE_COL     : return info.getDevice();
			default                   : 
				throw new IllegalArgumentException("unknown col index: " + col);
			}
		}
		
		/**
		 * Edits are discarded; AbstractTableModel reports no editable cells anyway.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {}
        
        /**
         * Mount points are compared by the string form of their paths. A null type or device
         * counts as "", so it sorts first when ascending. Descending negates the result, so type
         * "b" against "a" gives a positive value ascending and a negative one descending.
         */
        public int compare(Object o1, Object o2) {
            MountInfo info1 = (MountInfo)o1;
            MountInfo info2 = (MountInfo)o2;
            
            int result;
            switch (sortColIndex) {
            case INDEX_MOUNTPOINT_COL :
                result = info1.getMountPoint().toString().compareTo(info2.getMountPoint().toString());
                break;
            case INDEX_TYPE_COL :
            	String type1 = info1.getType() == null ? "" : info1.getType();
                String type2 = info2.getType() == null ? "" : info2.getType();
                result = type1.compareTo(type2);
                break;
            case INDEX_DEVICE_COL :
            	String device1 = info1.getDevice() == null ? "" : info1.getDevice();
                String device2 = info2.getDevice() == null ? "" : info2.getDevice();
                result = device1.compareTo(device2);
                break;
            default:
            	return 0;
            }
            
            return ascending ? result : -result;
        }
        
        /**
         * Replaces the rows and notifies the table, without re-sorting.
         */
        private void resetMountInfos(MountInfo [] mountInfos) {
        	Assert.notNull(mountInfos, "MountInfo[]");
        	this.mountInfos = mountInfos;
        	fireTableDataChanged();
        }
		
		/**
		 * Stores the sort key first because compare reads these fields during Arrays.sort. The
		 * array is reordered in place, and the plain TableModelEvent marks all rows as changed
		 * without touching the columns.
		 */
		private void sort(int sortColIndex, boolean ascending) {
        	this.sortColIndex = sortColIndex;
        	this.ascending    = ascending;
			Arrays.sort(mountInfos, this);
        	fireTableChanged(new TableModelEvent(this));
        }
        
        /**
         * Linear search by absolute path; returns null when no listed mount has that path.
         */
        private MountInfo getMountInfo(String mountPointPath) {
        	for (MountInfo mountInfo : mountInfos) {
        		String path = mountInfo.getMountPoint().getAbsolutePath();
        		if (path.equals(mountPointPath)) return mountInfo;
        	}
        	return null;
        }
	}

    /**
     * Column that carries its own sort direction and a flag saying whether it is the active sort
     * column, both read by the header renderer and sortMountInfo.
     */
    private class MountInfoTableColumn extends TableColumn {
        
        private boolean ascending;
        private boolean sortColumn;
        
        private MountInfoTableColumn(int modelIndex) {
        	super(modelIndex);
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
     * Builds the three columns in model order. Each column gets the sorting header renderer, and
     * the mount-point and type columns get custom cell renderers.
     */
    private class MountInfoTableColumnModel extends DefaultTableColumnModel {
    	
    	private MountInfoTableColumnModel() {
    		TableColumn mountPointCol = new MountInfoTableColumn(INDEX_MOUNTPOINT_COL);
    		mountPointCol.setHeaderValue(columns[INDEX_MOUNTPOINT_COL]);
    		mountPointCol.setCellRenderer(new MountPointColumnCellRenderer());
    		mountPointCol.setHeaderRenderer(new MountInfoTableHeaderRenderer());
    		mountPointCol.setPreferredWidth(150);
    			
            TableColumn typeCol = new MountInfoTableColumn(INDEX_TYPE_COL);
            typeCol.setHeaderValue(columns[INDEX_TYPE_COL]);
            typeCol.setCellRenderer(new TypeColumnCellRenderer());
            typeCol.setHeaderRenderer(new MountInfoTableHeaderRenderer());
            typeCol.setPreferredWidth(50);
            
            TableColumn deviceCol = new MountInfoTableColumn(INDEX_DEVICE_COL);
            deviceCol.setHeaderValue(columns[INDEX_DEVICE_COL]);
            // The device column keeps the default cell renderer.
            deviceCol.setHeaderRenderer(new MountInfoTableHeaderRenderer());
            
            addColumn(mountPointCol);
            addColumn(typeCol);
            addColumn(deviceCol);
    	}
    }
    
    
    /**
     * Row 0 holds a String label and every other row holds a FilePath, so the cast depends on the
     * row; the icon differs the same way.
     */
    private class MountPointColumnCellRenderer extends DefaultTableCellRenderer {
    	
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int col) {

            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            

            String mountPoint = row == INDEX_NEWMOUNTPOINT_ROW ?
            		            (String)value : ((FilePath)value).getAbsolutePath();
            ImageIcon icon = row == INDEX_NEWMOUNTPOINT_ROW ?
            		         ResourceManager.getMountSmallIcon() : ResourceManager.getMountPointIcon();
            setValue(mountPoint);
            setIcon(icon);
            return this;
        }
    }
    
    /**
     * Turns the stored type into a localized label. A type that none of the three checks accepts
     * leaves typeString null, which the renderer shows as an empty cell.
     */
    private class TypeColumnCellRenderer extends DefaultTableCellRenderer {
    	
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int col) {

            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            
            String type = (String)value;
            String typeString = null;
            
            if (MountTypeUtil.isLFS(type)) {
            	typeString = ResourceManager.getString(Res.TYPE_LFS);
            } else if (MountTypeUtil.isExtended(type)) {
            	typeString = ResourceManager.getString(Res.TYPE_EXTENDED);
            } else if (MountTypeUtil.isDBFS(type)) {
            	typeString = ResourceManager.getString(Res.TYPE_DBFS);
            }
            setValue(typeString);
            return this;
        }

    }
    
    /**
     * Draws each header through the header's default renderer, then adds an arrow on the sort
     * column.
     */
    private class MountInfoTableHeaderRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, 
        		                                       Object value,
        		                                       boolean isSelected,
        		                                       boolean hasFocus, 
        		                                       int row, 
        		                                       int column) {

            // The label comes from the header's single shared default renderer, so settings made
            // here carry over between columns unless they are reset.
            TableCellRenderer r = mountInfoTable.getTableHeader().getDefaultRenderer();
            JLabel label = (JLabel)r.getTableCellRendererComponent(table,
            		                                               value,
            		                                               isSelected,
            		                                               hasFocus,
            		                                               row, column);

            label.setHorizontalTextPosition(SwingConstants.LEFT);
            label.setIconTextGap(5);

            TableColumnModel columnModel = mountInfoTable.getColumnModel();
            // column is a view index, which is the same as the model index because reordering is
            // off.
            MountInfoTableColumn col = (MountInfoTableColumn)columnModel.getColumn(column);

            if (col.isSortColumn()) {
                label.setIcon(col.isAscending() ? 
                		      getStudioResources().getAscendingIcon() : 
                		      getStudioResources().getDescendingIcon());
            } else {
                // Clearing the icon stops an arrow set for the sort column from appearing on the
                // next column drawn with the shared label.
                label.setIcon(null);
            }

            return label;
        }

        private StudioResources getStudioResources() {
            return studioManager.getStudioContext().getStudioResources();
        }
    }
    
    /**
     * Bottom bar with a fixed-width mount count label, a separator and glue that takes up the
     * remaining width.
     */
    private class StatusBar extends JPanel {

        private JLabel mountPointCountLabel;

        StatusBar() {
            mountPointCountLabel = createMountPointCountLabel();

            setBorder(new EmptyBorder(3, 3, 3, 3));
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

            add(mountPointCountLabel);
            add(createSeparator());
            add(Box.createHorizontalGlue());
        }

        /**
         * Counts of 0 and 1 use one message key and every other count uses the plural key, so 2
         * gives the plural text. The count cannot go below 0 because the table always has at least
         * one row.
         */
        void setMountPointCount(int count) {
        	String message = "";
        	if (count == 0 || count == 1) {
        		message = ResourceManager.getString(Res.STATUSBAR_MOUNTPOINT_COUNT_0_OR_1,
        				                            String.valueOf(count));
        	} else {
        		message = ResourceManager.getString(Res.STATUSBAR_MOUNTPOINT_COUNT_MORE_THAN_1,
        				                            String.valueOf(count));
        	}
        	mountPointCountLabel.setText(message);
        }

        private JLabel createMountPointCountLabel() {
            JLabel label = new JLabel();
            label.setPreferredSize(new Dimension(150, 16));
            label.setMaximumSize(new Dimension(150, 16));
            label.setMinimumSize(new Dimension(150, 16));
            return label;
        }

        private JSeparator createSeparator() {
            JSeparator separator = new JSeparator(JSeparator.VERTICAL);
            separator.setMaximumSize(new Dimension(3, 16));
            return separator;
        }

    }
    
    /**
     * Turns mouse gestures on the table into selection, the mount wizard, the properties dialog or
     * the popup menu.
     */
    private class MountInfoTableMouseAdapter extends MouseAdapter {
    	
        /**
         * Selects the row under the pointer for every button, so a right-click updates
         * mountPointPath before the popup opens.
         */
        public void mousePressed(MouseEvent event) {
        	Point point = event.getPoint();
        	int row = mountInfoTable.rowAtPoint(point);
        	if (row != -1) {
        		mountInfoTable.setRowSelectionInterval(row, row);
        	}
        }

    	/**
    	 * A double-click acts only in the mount-point column: row 0 opens the mount wizard and any
    	 * other row opens properties. A right-click on any row opens the popup, and clicks below
    	 * the last row are ignored.
    	 */
    	public void mouseClicked(MouseEvent event) {
        	Point point = event.getPoint();
        	int row = mountInfoTable.rowAtPoint(point);
        	int col = mountInfoTable.columnAtPoint(point);
        	
        	if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2) {
        		if (row == -1) return;
        		if (col == INDEX_MOUNTPOINT_COL) {
        			if (row == INDEX_NEWMOUNTPOINT_ROW) {
        				showMountWizard();
        			} else {
        				showPropertiesDialog();
        			}
        		}
        	}
        	
        	if (SwingUtilities.isRightMouseButton(event)) {
        		if (row == -1) return;
        		popupMenu.show(event.getComponent(), point.x, point.y);
        	}
		}
    }
    
    /**
     * Keeps mountPointPath and the enabled actions in step with the selected row.
     */
    private class MountInfoTableListSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent event) {
			// Intermediate adjusting events are skipped. An empty selection returns early, so the
			// last stored path is kept.
			if (!event.getValueIsAdjusting()) {
			    int row = mountInfoTable.getSelectedRow();
			    if (row == -1) return;
			    if (row == INDEX_NEWMOUNTPOINT_ROW) {
			    	mountPointPath = null;
			    } else {
			    	// The table returns a FilePath for every mount row, unlike the String label on
			    	// row 0.
			    	FilePath filePath = (FilePath)mountInfoTable.getValueAt(row, INDEX_MOUNTPOINT_COL);
			    	mountPointPath = filePath.getAbsolutePath(); 
			    }
			    toggleActionMapEnabled();
			}
        }
    }
    
    /**
     * getColumnIndexAtX gives -1 beyond the last column, and sortMountInfo ignores that value.
     */
    private class MountInfoTableHeaderMouseListener extends MouseAdapter {

        public void mouseClicked(MouseEvent event) {
            TableColumnModel columnModel = mountInfoTable.getColumnModel();
            int columnIndex = columnModel.getColumnIndexAtX(event.getX());
            sortMountInfo(columnIndex);
        }
    }
    
    private class NewMountPointAction extends AbstractAction {
    	
    	private NewMountPointAction() {
    		super(ResourceManager.getString(Res.MENU_FILE_MOUNT));
    		putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_MOUNT_MNEMONIC)));
    	}
    	
		public void actionPerformed(ActionEvent event) {
			showMountWizard();
		}
    }
    
    private class ChangeMountPointAction extends AbstractAction {
    	
    	public ChangeMountPointAction() {
    		super(ResourceManager.getString(Res.MENU_FILE_CHANGE_MOUNTPOINT));
    		putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_CHANGE_MOUNTPOINT_MNEMONIC)));
    	}
    	
    	public void actionPerformed(ActionEvent event) {
    		showChangeMountPointWizard();
    	}
    }    

    /**
     * Unmount is also bound to the Delete key through its accelerator.
     */
    private class UnmountAction extends AbstractAction {
    	
    	private UnmountAction() {
    		super(ResourceManager.getString(Res.MENU_FILE_UNMOUNT));
    		putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_UNMOUNT_MNEMONIC)));
    		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    	}
    	
    	public void actionPerformed(ActionEvent event) {
    		// Checks the path again even though this action is disabled while no mount is
    		// selected.
    		if (mountPointPath != null) {
    		    showUnmountConfDialog();
    		}
    	}
    }

    private class ShowPropertiesAction extends AbstractAction {
    	
        private ShowPropertiesAction() {
        	super(ResourceManager.getString(Res.MENU_FILE_PROPERTIES));
    		putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_PROPERTIES_MNEMONIC)));
        }
        
    	public void actionPerformed(ActionEvent event) {
    		showPropertiesDialog();
    	}
    }
    
    private class CloseAction extends AbstractAction {
    		
    	private CloseAction() {
    		super(ResourceManager.getString(Res.MENU_FILE_CLOSE));
    		putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_CLOSE_MNEMONIC)));
    	}
    		
    	public void actionPerformed(ActionEvent event) {
    		// Closes this internal frame.
    		dispose();
    	}
    }
    
    /**
     * Reload is also bound to F5.
     */
    private class RefreshAction extends AbstractAction {
    	
        private RefreshAction() {
            super(ResourceManager.getString(Res.MENU_VIEW_REFRESH));
            putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_VIEW_REFRESH_MNEMONIC)));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        }
        
		public void actionPerformed(ActionEvent event) {
			refreshMountInfoTable();
		}
    }
    
    /**
     * Has no name, so it appears in no menu and is reached only through its F1 key binding.
     */
    private class HelpAction extends AbstractAction {
    	
    	private HelpAction() {
    		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
    	}
    	public void actionPerformed(ActionEvent event) {
    		// Opens the help topic for the mount panel of the control panel.
    		studioManager.launch("Help", new HelpCommand("studio.control_panel.mount", false));
    	}
    }

}

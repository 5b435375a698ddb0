/*
 * Shows saved log search conditions in the explorer's list and details views, next to a
 * placeholder row named MyLogs.ROW_NEW_CONDITION. The placeholder row cannot be renamed, has its
 * own icon, gets only the open action in its popup, and sorts apart from the ordinary conditions.
 * The inner details table model reads its rows from the inherited fileListModel. It returns the
 * file itself for the name column and a Date for each of the created and modified columns. Popup
 * menus are built from actions looked up by key in the manager's action map.
 */
package com.zenlatix.ds.studio.myapps.logs;

import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.common.explorer.AbstractExplorerFileListViewPanel;
import com.zenlatix.ds.studio.common.explorer.FileListViewPanel;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.zenlatix.ds.studio.common.explorer.actions.RefreshFromPopupAction;
import com.zenlatix.ds.studio.myapps.MyAppsManager;

import java.awt.Component;
import java.util.Date;

import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class MyLogsFileListViewPanel extends AbstractExplorerFileListViewPanel {
	/**
	 * Header labels in column order. Their positions must match COLUMN_NAME, COLUMN_CREATED and
	 * COLUMN_MODIFIED, and COLUMN_WIDTHS holds one width for each entry.
	 */
	private static final String[] COLUMN_NAMES = new String[] { 
			ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_NAME), 
			ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_CREATED),
			ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_MODIFIED), };

	private static final int[] COLUMN_WIDTHS = new int[] { 150, 100, 100 };

	/**
	 * These column indexes are shared by the details model's getColumnClass, getValueAt and
	 * compare, and by isRowNewCondition.
	 */
	private static final int COLUMN_NAME = 0;

	private static final int COLUMN_CREATED = 1;

	private static final int COLUMN_MODIFIED = 2;

	private RefreshFromPopupAction refreshFromPopupAction;

	protected MyLogsFileListViewPanel(StudioContext context,
			MyAppsManager myAppsManager) {
		super(context, myAppsManager);
		// Built once and reused by every general popup menu.
		refreshFromPopupAction = new RefreshFromPopupAction(manager);
	}

	public void editFileName(int index) {
		StudioFile file = (StudioFile) fileListModel.getElementAt(index);
		// The placeholder row is a fixed entry, so an in-place rename is refused for it; every
		// other row goes to the inherited editor.
		if (file.getName().equals(MyLogs.ROW_NEW_CONDITION))
			return;
		super.editFileName(index);
	}

	protected String[] getColumnNames() {
		return COLUMN_NAMES;
	}

	protected int[] getColumnWidths() {
		return COLUMN_WIDTHS;
	}

	protected FileListViewPanel.DetailsTableModel createDetailsTableModel() {
		return new MyLogsDetailsTableModel();
	}

	protected Icon getIcon(StudioFile file) {
		if (file.getName().equals(MyLogs.ROW_NEW_CONDITION))
			return ResourceManager.getImage(Res.NEW_CONDITION_ICON_SMALL);
		else
			return ResourceManager.getImage(Res.CONDITION_ICON_SMALL);
	}

	/**
	 * Popup for a click that lands on no file: it offers view switching, refresh, and creating a
	 * new search condition.
	 */
	protected void showGeneralPopupMenu(Component invoker, int x, int y) {
		ActionMap am = manager.getManagerActionMap();
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(createViewMenu());
		popupMenu.add(new JMenuItem(refreshFromPopupAction));
		popupMenu.addSeparator();
		popupMenu.add(new JMenuItem(am.get("createNewSearchCondition")));
		popupMenu.show(invoker, x, y);
	}

	/**
	 * The menu depends on the current selection in whichever view raised the popup, as judged by
	 * isRowNewCondition.
	 */
	protected void showFilePopupMenu(Component invoker, int x, int y) {
		ActionMap am = manager.getManagerActionMap();
		JPopupMenu popupMenu = new JPopupMenu();
		// Only for 'New Search Condition'
		if (isRowNewCondition(invoker)) {
			popupMenu.add(new JMenuItem(am.get("openFile")));
			popupMenu.show(invoker, x, y);
		} else {
			popupMenu.add(new JMenuItem(am.get("openFile")));
			popupMenu.addSeparator();
			popupMenu.add(new JMenuItem(am.get("runSearch")));
			popupMenu.addSeparator();
			popupMenu.add(new JMenuItem(am.get("delete")));
			popupMenu.add(new JMenuItem(am.get("rename")));
			popupMenu.addSeparator();
			popupMenu.add(new JMenuItem(am.get("editCondition")));
			popupMenu.show(invoker, x, y);
		}
	}

	private JMenu createViewMenu() {
		ActionMap am = manager.getManagerActionMap();
		JMenu viewMenu = new JMenu(ResourceManager.getString(Res.MENU_VIEW));
		viewMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_VIEW_MNEMONIC));
		viewMenu.add(new JMenuItem(am.get("changeToListView")));
		viewMenu.add(new JMenuItem(am.get("changeToDetailsView")));
		return viewMenu;
	}

	/**
	 * Reads the selected file from the list or from the details table, depending on which
	 * component invoked the popup. Any other invoker leaves file null, and the result is false.
	 */
	private boolean isRowNewCondition(Component invoker) {
		StudioFile file = null;
		if (invoker == fileList) {
			file = (StudioFile) fileList.getSelectedValue();
		}
		if (invoker == detailsTable) {
			int row = detailsTable.getSelectedRow();
			file = (StudioFile) detailsTable.getValueAt(row, COLUMN_NAME);
		}
		if (file != null) {
			return file.getName().equals(MyLogs.ROW_NEW_CONDITION);
		}
		return false;
	}

	class MyLogsDetailsTableModel extends FileListViewPanel.DetailsTableModel {
		MyLogsDetailsTableModel() {
			super();
		}

		/**
		 * The name column is typed as MyLogsFile and both time columns as Date; any other index is
		 * left to the base model.
		 */
		public Class getColumnClass(int column) {
			switch (column) {
			case COLUMN_NAME:
				return MyLogsFile.class;
			case COLUMN_CREATED:
			case COLUMN_MODIFIED:
				return Date.class;
			}
			return super.getColumnClass(column);
		}

		public Object getValueAt(int row, int col) {
			MyLogsFile f = (MyLogsFile) fileListModel.getElementAt(row);
			switch (col) {
			case COLUMN_NAME:
				return f;
			case COLUMN_CREATED: {
				long created = f.getCreated();
				// A non-positive timestamp counts as unset. For example, created = -1 becomes 0
				// and the cell value is null, while created = 1000 gives new Date(1000).
				created = (created <= 0) ? 0 : created;
				return (created == 0) ? null : new Date(f.getCreated());
			}
			case COLUMN_MODIFIED: {
				long modified = f.getModified();
				modified = (modified <= 0) ? 0 : modified;
				return (modified == 0) ? null : new Date(f.getModified());
			}
			}
			return null;
		}

		/**
		 * The inherited sortColIndex chooses the key. In name order the placeholder row compares
		 * greater than any other name, so an ascending sort puts it last, and the final negation
		 * puts it first when descending. Times compare as raw longs, so an unset value (zero or
		 * negative) sorts before real times when ascending.
		 */
		public int compare(Object o1, Object o2) {
			MyLogsFile file1 = (MyLogsFile) o1;
			MyLogsFile file2 = (MyLogsFile) o2;
			int result = 0;
			switch (sortColIndex) {
			case COLUMN_NAME: {
				String name1 = file1.getName();
				String name2 = file2.getName();
				if(name1.equals(MyLogs.ROW_NEW_CONDITION)){
					result = 1;
				} else if (name2.equals(MyLogs.ROW_NEW_CONDITION)){
					result = -1;
				} else {
					result = name1.compareTo(name2);
				}
				break;
			}
			case COLUMN_CREATED:
				result = Long.valueOf(file1.getCreated()).compareTo(file2.getCreated());
				break;
			case COLUMN_MODIFIED:
				result = Long.valueOf(file1.getModified()).compareTo(file2.getModified());
				break;
			}
			return ascending ? result : -result;
		}
	}
}

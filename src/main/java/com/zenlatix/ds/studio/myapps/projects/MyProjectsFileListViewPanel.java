/*
 * Shows My Projects entries in the shared explorer list and details views, adding five details
 * columns (name, owner, created, modified, shared) and the right-click menus. The panel supplies
 * the column titles and widths, and an inner table model maps each row's MyProjectsFile to cell
 * values and sorts rows by the chosen column. Both popup menus are assembled from actions looked
 * up by string key in the manager's action map, so those keys must exist there. The share item
 * appears only when a repository is available and the license package type is not the standalone
 * one.
 */
package com.zenlatix.ds.studio.myapps.projects;

import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.common.explorer.AbstractExplorerFileListViewPanel;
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

/**
 * Panel showing list view of MyProjectsFile instances.
 *
 */
public class MyProjectsFileListViewPanel extends AbstractExplorerFileListViewPanel {

	/**
	 * Titles are resolved once when the class is initialized; their order must match COLUMN_WIDTHS
	 * and the COLUMN_* indices below.
	 */
	private static final String[] COLUMN_NAMES = {
		ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_NAME),
		ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_OWNER),
		ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_CREATED),
		ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_MODIFIED),
		ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_SHARED)
	};

	private static final int[] COLUMN_WIDTHS = {
		150, 100, 100, 100, 50
	};

	/**
	 * Each index is the position of that column in COLUMN_NAMES and COLUMN_WIDTHS and is what the
	 * table model and sort switch on.
	 */
	private static final int COLUMN_NAME = 0;
	private static final int COLUMN_OWNER = 1;
	private static final int COLUMN_CREATED = 2;
	private static final int COLUMN_MODIFIED = 3;
	private static final int COLUMN_SHARED = 4;
	
	/**
	 * Field initializers run after super(...) returns, so this action is built with whatever
	 * manager the superclass constructor stored.
	 */
	private RefreshFromPopupAction refreshFromPopupAction = new RefreshFromPopupAction(manager);

	protected MyProjectsFileListViewPanel(StudioContext context, MyAppsManager myAppsManager) {
		super(context, myAppsManager);
	}

	/**
	 * @see com.zenlatix.ds.studio.common.explorer.AbstractExplorerFileListViewPanel#getColumnNames()
	 */
	protected String[] getColumnNames() {
		return COLUMN_NAMES;
	}

	/**
	 * @see com.zenlatix.ds.studio.common.explorer.AbstractExplorerFileListViewPanel#getColumnWidths()
	 */
	protected int[] getColumnWidths() {
		return COLUMN_WIDTHS;
	}
	
	/**
	 * @see com.zenlatix.ds.studio.common.explorer.FileListViewPanel#createDetailsTableModel()
	 */
	protected DetailsTableModel createDetailsTableModel() {
		return new MyProjectsDetailsTableModel();
	}

	/**
	 * @see com.zenlatix.ds.studio.common.explorer.AbstractExplorerFileListViewPanel#getIcon(StudioFile)
	 */
	protected Icon getIcon(final StudioFile file) {
		// Every row gets the same small project icon; the file argument is not consulted.
		return context.getStudioResources().getProjectSmallIcon();
	}

	/**
	 * @see com.zenlatix.ds.studio.common.explorer.AbstractExplorerFileListViewPanel#showGeneralPopupMenu(Component, int, int)
	 */
	protected void showGeneralPopupMenu(Component invoker, int x, int y) {

		// Each am.get key must match an action registered by the manager; the menu shows items in
		// this order, split by separators.
		ActionMap am = manager.getManagerActionMap();
		JPopupMenu popupMenu = new JPopupMenu();
		
		popupMenu.add(createViewMenu());
		popupMenu.add(new JMenuItem(refreshFromPopupAction));
		popupMenu.addSeparator();

		popupMenu.add(new JMenuItem(am.get("paste")));
		popupMenu.addSeparator();

		popupMenu.add(new JMenuItem(am.get("createNewProject")));
		popupMenu.addSeparator();

		popupMenu.add(new JMenuItem(am.get("upload")));
		
		popupMenu.show(invoker, x, y);
	}

	/**
	 * @see com.zenlatix.ds.studio.common.explorer.AbstractExplorerFileListViewPanel#showFilePopupMenu(Component, int, int)
	 */
	protected void showFilePopupMenu(Component invoker, int x, int y) {

		ActionMap am = manager.getManagerActionMap();
		JPopupMenu popupMenu = new JPopupMenu();

		popupMenu.add(new JMenuItem(am.get("openFile")));
		popupMenu.addSeparator();

		popupMenu.add(new JMenuItem(am.get("copy")));
		popupMenu.addSeparator();

		// Sharing is offered only when the repository is reachable and the license package is not
		// the standalone type checked below.
		if (isRepositoryAvailable() && !isStandalone()) {
            popupMenu.add(new JMenuItem(am.get("shareProjectAction")));
            popupMenu.addSeparator();
        }
		
		popupMenu.add(new JMenuItem(am.get("delete")));
		popupMenu.add(new JMenuItem(am.get("rename")));
		

		popupMenu.addSeparator();
		popupMenu.add(new JMenuItem(am.get("download")));
		
		popupMenu.addSeparator();
		popupMenu.add(new JMenuItem(am.get("showProperties")));
		
		popupMenu.show(invoker, x, y);
	}

	private JMenu createViewMenu() {
		ActionMap am = manager.getManagerActionMap();
		JMenu viewMenu = new JMenu(ResourceManager.getString(Res.MENU_VIEW));
		viewMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_VIEW_MNEMONIC));
		viewMenu.add(new JMenuItem(am.get("changeToListView")));
		viewMenu.add(new JMenuItem(am.get("changeToDetailsView")));
		return viewMenu;
	}
	
	private boolean isStandalone() {
        int type = context.getLicensePackageType();
        // Package type code 2 is what this panel treats as standalone.
        return type == 2;
    }
	
	private boolean isRepositoryAvailable() {
		return context.isRepositoryAvailable();
	}
	
	class MyProjectsDetailsTableModel extends DetailsTableModel {

		/**
		 * The name column reports MyProjectsFile and the two time columns report Date; owner and
		 * shared fall through to the superclass.
		 */
		public Class getColumnClass(int column) {
			switch (column) {
			case COLUMN_NAME:
				return MyProjectsFile.class;
			case COLUMN_CREATED:
			case COLUMN_MODIFIED:
				return Date.class;
			default:
				return super.getColumnClass(column);
			}
		}

		public Object getValueAt(int row, int col) {
			// Assumes every element in the list model is a MyProjectsFile; any other element type
			// makes this cast throw.
			MyProjectsFile f = (MyProjectsFile) fileListModel.getElementAt(row);
			switch (col) {
			case COLUMN_NAME:
				return f;
			case COLUMN_OWNER:
				return f.getOwner();
			case COLUMN_CREATED:
				// An entry without project info reports 0L, so its created and modified cells
				// become a Date at the epoch.
				return new Date(f.getCreated());
			case COLUMN_MODIFIED:
				return new Date(f.getModified());
			case COLUMN_SHARED:
				return getSharedDisplayString(f.isShared());
			default:
				return null;
			}
		}

		private String getSharedDisplayString(boolean shared) {
			// Non-shared rows show an empty string rather than a negative label.
			return shared ? ResourceManager.getString(Res.SHARED_DISPLAY_STRING) : "";
		}

		/**
		 * @see com.zenlatix.ds.studio.common.explorer.FileListViewPanel.DetailsTableModel#compare(Object, Object)
		 */
		public int compare(Object o1, Object o2) {
			
			MyProjectsFile file1 = (MyProjectsFile) o1;
			MyProjectsFile file2 = (MyProjectsFile) o2;
			
			int result;
			switch (sortColIndex) {
				case COLUMN_NAME:
					// String.compareTo orders names by character code, so uppercase letters sort
					// before lowercase.
					result = file1.getName().compareTo(file2.getName());
					break;
				case COLUMN_OWNER:
					// files without project info have no owner; sort them first
					String owner1 = file1.getOwner();
					String owner2 = file2.getOwner();
					if (owner1 == null) {
						// Example: owners null, "b", "a" sort ascending as null, "a", "b", and
						// descending as "b", "a", null because the sign is flipped at the end.
						result = (owner2 == null) ? 0 : -1;
					} else if (owner2 == null) {
						result = 1;
					} else {
						result = owner1.compareTo(owner2);
					}
					break;
				case COLUMN_CREATED:
					// Entries without project info carry 0L and so come first in ascending order.
					result = Long.valueOf(file1.getCreated()).compareTo(Long.valueOf(file2.getCreated()));
					break;
				case COLUMN_MODIFIED:
					result = Long.valueOf(file1.getModified()).compareTo(Long.valueOf(file2.getModified()));
					break;
				case COLUMN_SHARED:
					// Boolean ordering puts false before true, so unshared projects come first
					// when ascending.
					result = new Boolean(file1.isShared()).compareTo(new Boolean(file2.isShared()));
					break;
				default:
					// Returns directly, skipping the ascending flip, so an unknown sort column
					// leaves all rows equal.
					return 0;
			}
			
			// Negating the result reverses the order for a descending sort.
			return ascending ? result : -result;
		}
	}
}

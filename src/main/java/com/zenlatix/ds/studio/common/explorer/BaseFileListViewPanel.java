package com.zenlatix.ds.studio.common.explorer;

import com.zenlatix.ds.common.io.FilePermission;
import com.zenlatix.ds.common.io.FileType;
import com.zenlatix.ds.studio.StudioContext;

import java.util.Date;

import javax.swing.Icon;

/**
 * 
 * The ListViewPanel for the file operations module.
 * 
 * @see FileListViewPanel
 * 
 */
public class BaseFileListViewPanel extends FileListViewPanel {

	/**
	 * The order of these names must match the COLUMN_* indices below and the widths in
	 * COLUMN_WIDTHS.
	 */
	private static String[] COLUMN_NAMES = {
			ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_NAME),
			ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_LOCK),
			ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_SIZE),
			ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_TYPE),
			ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_DATE),
			ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_MODE) };

	/**
	 * Widths in pixels, one per column in COLUMN_NAMES order.
	 */
	private static final int[] COLUMN_WIDTHS = { 150, 75, 75, 100, 100, 75};

	protected static final int COLUMN_NAME = 0;

	protected static final int COLUMN_LOCK = 1;

	protected static final int COLUMN_SIZE = 2;

	protected static final int COLUMN_TYPE = 3;

	protected static final int COLUMN_DATE = 4;

	protected static final int COLUMN_MODE = 5;
		

	/**
	 * Creates a <code>BaseFileListViewPanel</code> with the given context and
	 * operation manager.
	 * 
	 * @param context
	 *            the current context
	 * @param manager
	 *            the operation manager
	 */
	public BaseFileListViewPanel(StudioContext context, FileOperationManager manager) {
		super(context, manager);
	}

	/**
	 * Indicates the column headers that are to be displayed in the table-like
	 * panel.
	 * 
	 * @return an array of column header names.
	 */
	@Override
	protected String[] getColumnNames() {
		return COLUMN_NAMES;
	}

	/**
	 * Determines the width of each column in the details table. Each integer
	 * element in the array corresponds to the width of the column of the same
	 * index (i.e. element at index 0 corresponds to width of first column).
	 * 
	 * @return an array of integers, each integer corresponding to a column's
	 *         width in the details table
	 */
	@Override
	protected int[] getColumnWidths() {
		return COLUMN_WIDTHS;
	}

	/**
	 * Overrides method to hold an extension of <code>DetailsTableModel</code>
	 * for viewing explorer files.
	 */
	@Override
	protected DetailsTableModel createDetailsTableModel() {
		return new BaseDetailsTableModel();
	}

	/**
	 * Provides the suitable icons for the panel type.
	 * 
	 * @return an icon for the given file
	 */
	@Override
	protected Icon getIcon(StudioFile file) {
		Icon icon = null;
		if (file != null) {
			// Returns null for a null file; otherwise only directory versus file decides the icon.
			icon = file.isDirectory() ? context.getStudioResources()
					.getDirectorySmallIcon() : context.getStudioResources()
					.getFileSmallIcon();
		}
		return icon;
	}

	/**
	 * An extension of <code>FileListViewPanel.DetailsTableModel</code> that
	 * shows the details of explorer files.
	 */
	public class BaseDetailsTableModel extends
			FileListViewPanel.DetailsTableModel {

		public BaseDetailsTableModel() {
			super();
		}

		/**
		 * Returns <code>ExplorerFile</code> as column class for the name column
		 * and <code>Date</code> for the date column. For any other column,
		 * returns the class given by the normal <code>DetailsTableModel</code>.
		 * 
		 * @param column
		 *            the column index
		 */
		@Override
		public Class getColumnClass(int column) {
			switch (column) {
			case COLUMN_NAME:
				return ExplorerFile.class;
			case COLUMN_DATE:
				return Date.class;
			default:
				return super.getColumnClass(column);
			}
		}

		/**
		 * Gets values for the related column of the given row. The name column
		 * returns the file itself, the lock column the lock owner (or null if
		 * not locked), the size column the size in KB (or null for directories),
		 * the type column the string converted file type, the date column the
		 * modification date (or null if unknown) and the mode column the string
		 * converted permission.
		 * 
		 * @param row
		 *            the row index
		 * @param col
		 *            the column index
		 * @see StudioFile#getType()
		 * @see FileType#toString(int)
		 */
		@Override
		public Object getValueAt(int row, int col) {
			// Every row is assumed to hold an ExplorerFile; any other StudioFile would make this
			// cast fail.
			ExplorerFile f = (ExplorerFile) fileListModel.getElementAt(row);
			switch (col) {
			case COLUMN_NAME:
				return f;
			case COLUMN_LOCK:
				if (f.isLocked()) {
					return f.getLock().getOwner();
				}
				return null;
			case COLUMN_SIZE:
				if (f.isDirectory()) {
					return null;
				} else {
					long size = f.getSize();
					// Non-empty sizes round up to the next whole KB plus one, e.g. 1 byte gives
					// "1KB" and 1024 bytes give "2KB"; only 0 shows "0KB".
					return size == 0L ? "0KB" : size / 1024L + 1L + "KB";
				}
			case COLUMN_TYPE:

				return FileType.toString(f.getType());

			case COLUMN_DATE:
				long time = f.getModified();
				// A modification time of 0 is taken as unknown and shows as an empty cell instead
				// of the epoch.
				return (time == 0 ? null : new Date(time));
			case COLUMN_MODE:
				return FilePermission.toString(f.getMode());
			}
			return null;
		}

		/**
		 * <p>
		 * This <code>TableModel</code> is responsible for providing the method to
		 * compare two rows on the table.
		 * </p>
		 * <p>
		 * This method determines which table column is to be compared and how the
		 * comparison is to be done.
		 * </p>
		 * <p>
		 * The source of data that comes into this method are two rows from the
		 * same column from the <code>JTable</code>. To determine which column is
		 * to be compared and how, an integer is passed from the parent class in
		 * this method.
		 * </p>
		 * <p>
		 * This method compares two objects according to the natural ordering of
		 * the values contained within that object. The result of the comparsion is
		 * an int that is negative, zero, or positive, depending on whether the
		 * first argument is less than, equal to, or greater than the second.
		 * </p>
		 * <p>
		 * Starting from the determination of data type these values are compared
		 * then the result of this comparison is returned.
		 * </p>
		 * 
		 * <p>
		 * In case of Name column comparison of two <code>String</code> instances
		 * have been done.
		 * </p>
		 * <p>
		 * In comparing Size column only on situation that there are only files for
		 * both rows the size compare is done.
		 * </p>
		 * 
		 * @param o1
		 *            first object to compare
		 * @param o2
		 *            second object to compare
		 * @return an integer whose value depends on comparison
		 */
		@Override
		public int compare(Object o1, Object o2) {
			ExplorerFile file1 = (ExplorerFile) o1;
			ExplorerFile file2 = (ExplorerFile) o2;

			int result;
			switch (sortColIndex) {
			case COLUMN_NAME:
				result = file1.getName().compareTo(file2.getName());
				break;
			case COLUMN_LOCK:
				if (file1.isLocked() && file2.isLocked()) {
					String f1LockOwner = file1.getLock().getOwner();
					String f2LockOwner = file2.getLock().getOwner();
					// Assumes a locked file always has a non-null lock owner.
					result = f1LockOwner.compareTo(f2LockOwner);
				} else {
					if (!file1.isLocked() && file2.isLocked()) {
						// Unlocked files sort before locked ones.
						result = -1;
					} else if (file1.isLocked() && !file2.isLocked()) {
						result = 1;
					} else {
						result = 0;
					}
				}
				break;
			case COLUMN_SIZE:
				if (file1.isDirectory() && file2.isDirectory()) {
					// Directories have no size here, so they sort before all files and equal each
					// other.
					result = 0;
				} else if (!file1.isDirectory() && file2.isDirectory()) {
					result = 1;
				} else if (file1.isDirectory() && !file2.isDirectory()) {
					result = -1;
				} else {
					result = Long.valueOf(file1.getSize()).compareTo(
							Long.valueOf(file2.getSize()));
				}
				break;
			case COLUMN_TYPE:
				// Subtraction is used as the ordering; it stays correct only while type codes are
				// small enough not to overflow.
				result = file1.getType() - file2.getType();
				break;
			case COLUMN_DATE:
				result = Long.valueOf(file1.getModified()).compareTo(
						Long.valueOf(file2.getModified()));
				break;
			case COLUMN_MODE:
				result = file1.getMode() - file2.getMode();
				break;
			default:
				// Returned before the direction flip, so an unknown sort column leaves the order
				// unchanged whichever direction is set.
				return 0;
			}
			// Descending order is made by negating the ascending result.
			return ascending ? result : -result;
		}
	}
}

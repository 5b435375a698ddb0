/*
 * Shows the script executions reported by a ScriptRunnerContainer in a single-selection table
 * whose column headers sort the rows when clicked. The outer table holds the container, and reload
 * pulls a fresh ExecutionInfo array from it, hands it to the inner model and then reselects the
 * row with the same execution ID. The model formats each cell, remembers the last sort column and
 * direction, and reapplies that sort on every reload. Each SortingTableColumn carries its own sort
 * flags, which the header renderer reads to draw an ascending or descending icon, and a header
 * mouse listener turns clicks into sort calls.
 */
package com.zenlatix.ds.studio.cp.tm;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.script.ExecutionInfo;
import com.zenlatix.ds.studio.StudioResources;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class ScriptProcessTable extends JTable {

	/**
	 * Column positions shared by getValueAt, compare, the column model and the header text array
	 * below; they must match the order of the columns array.
	 */
	private static final int INDEX_COL_EXECUTION_ID = 0;
	private static final int INDEX_COL_SCRIPT_PK = 1;
	private static final int INDEX_COL_OWNER = 2;
	private static final int INDEX_COL_START_TIME = 3;
	private static final int INDEX_COL_DESCRIPTION = 4;
	private static final int INDEX_COL_QUEUE_ORDER = 5;

	private static final String[] columns = new String[] {
		ResourceManager.getString(Res.TABLE_COL_EXECUTION_ID),
		ResourceManager.getString(Res.TABLE_COL_SCRIPT_PK),
		ResourceManager.getString(Res.TABLE_COL_OWNER),
		ResourceManager.getString(Res.TABLE_COL_START_TIME),
		ResourceManager.getString(Res.TABLE_COL_DESCRIPTION),
		ResourceManager.getString(Res.TABLE_COL_QUEUE_ORDER)
	};

	/**
	 * getValueAt shows this queue order as the executing label; any other value shows the waiting
	 * label followed by the number.
	 */
	private static final int QUEUE_ORDER_EXECUING = 0;
	private static final String stringNotStarted = Res.getString(Res.LABEL_NOT_STARTED);
	private static final String stringExecuting = Res.getString(Res.LABEL_EXECUTING);
	private static final String stringWaiting = Res.getString(Res.LABEL_WAITING);
	private final ScriptRunnerContainer srcontainer;
	private final ScriptProcessTableModel model;
	private final StudioResources studioResources;
	
	ScriptProcessTable(ScriptRunnerContainer srcontainer, StudioResources studioResources) {
		Assert.notNull(srcontainer, "ScriptRunnerContainer");
		Assert.notNull(studioResources, "StudioResources");
		this.srcontainer = srcontainer;
		this.studioResources = studioResources;
		model = new ScriptProcessTableModel(srcontainer.getCurrentExecutionInfo());
		setModel(model);
		setColumnModel(createColumnModel());
		// Headers cannot be dragged to reorder columns, so a header click only ever means sort.
		getTableHeader().setReorderingAllowed(false);
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getTableHeader().addMouseListener(new SortingTableHeaderMouseListener());
	}
	
	/**
	 * The selection is saved as an ExecutionInfo rather than a row number because the new array,
	 * and the sort reapplied to it, can move the same execution to another row. The selection is
	 * cleared before the data changes so no stale index survives, then restored by execution ID;
	 * if that execution is no longer listed, nothing stays selected.
	 */
	void reload() {
		int row = getSelectedRow();
		ExecutionInfo selected = null;
		if (row != -1) {
			selected = getExecutionInfoAt(row);
			clearSelection();
		}
		model.reload(srcontainer.getCurrentExecutionInfo());
		if (selected != null) {
			int index = model.rowIndexOf(selected);
			if (index != -1) {
				setRowSelectionInterval(index, index);
			}
		}
	}

	/**
	 * The view row goes straight to the model, which lines up because no row sorter is installed;
	 * sorting reorders the model's array instead.
	 */
	ExecutionInfo getExecutionInfoAt(final int row) {
		return model.getExecutionInfoAt(row);
	}

	/**
	 * Each column gets its own header renderer and a model index equal to its position, so header
	 * clicks and model columns line up.
	 */
	private TableColumnModel createColumnModel() {
		SortingTableColumn idCol = new SortingTableColumn(INDEX_COL_EXECUTION_ID, columns[INDEX_COL_EXECUTION_ID], new SortingTableHeaderRenderer());
		SortingTableColumn scriptPKCol = new SortingTableColumn(INDEX_COL_SCRIPT_PK, columns[INDEX_COL_SCRIPT_PK], new SortingTableHeaderRenderer());
		SortingTableColumn ownerCol = new SortingTableColumn(INDEX_COL_OWNER, columns[INDEX_COL_OWNER], new SortingTableHeaderRenderer());
		SortingTableColumn startTimeCol = new SortingTableColumn(INDEX_COL_START_TIME, columns[INDEX_COL_START_TIME], new SortingTableHeaderRenderer());
		SortingTableColumn description = new SortingTableColumn(INDEX_COL_DESCRIPTION, columns[INDEX_COL_DESCRIPTION], new SortingTableHeaderRenderer());
		SortingTableColumn queueOrder = new SortingTableColumn(INDEX_COL_QUEUE_ORDER, columns[INDEX_COL_QUEUE_ORDER], new SortingTableHeaderRenderer());

		DefaultTableColumnModel colModel = new DefaultTableColumnModel();
		colModel.addColumn(idCol);
		colModel.addColumn(scriptPKCol);
		colModel.addColumn(ownerCol);
		colModel.addColumn(startTimeCol);
		colModel.addColumn(description);
		colModel.addColumn(queueOrder);
		return colModel;
	}

	private SortingTableColumn getSortingTableColumn(int columnIndex) {
		return (SortingTableColumn) getColumnModel().getColumn(columnIndex);
	}

	/**
	 * Clicking the current sort column flips its direction, and clicking any other column starts
	 * ascending. For example, two clicks on the owner header sort ascending, then descending.
	 */
	private void sort(int columnIndex) {
		if (columnIndex < 0) {
			return;
		}

		SortingTableColumn column = getSortingTableColumn(columnIndex);
		boolean ascending = column.isSortColumn() ? (! column.isAscending()) : true;
		doSort(columnIndex, ascending);
	}

	/**
	 * Sorts the model first, then records the direction on the column and marks it as the sort
	 * column, so the repaint at the end of setSortColumn draws the new icon.
	 */
	private void doSort(int columnIndex, boolean ascending) {
		if (columnIndex < 0) {
			return;
		}

		SortingTableColumn column = getSortingTableColumn(columnIndex);
		int modelIndex = convertColumnIndexToModel(columnIndex);
		model.sort(modelIndex, ascending);
		column.setAscending(ascending);
		setSortColumn(columnIndex);
	}

	/**
	 * Clears the sort flag on every column except the given one, so at most one header shows an
	 * arrow; the repaint is needed because these flags are not part of the header's own state.
	 */
	private void setSortColumn(int columnIndex) {
		int count = getColumnModel().getColumnCount();
		for (int i = 0; i < count; i++) {
			SortingTableColumn column = (SortingTableColumn) getColumnModel().getColumn(i);
			column.setSortColumn(i == columnIndex);
		}
		getTableHeader().repaint();
	}

	/**
	 * Also acts as its own Comparator, so compare reads the sortColIndex and ascending values that
	 * sort has just stored on this instance.
	 */
	private class ScriptProcessTableModel extends AbstractTableModel implements Comparator {

		private ExecutionInfo[] execInfos;
		/**
		 * Formatter for the start-time column, built with the table's locale when the model is
		 * created.
		 */
		private DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", getLocale());

		/**
		 * -1 means no sort column has been chosen yet, so reload keeps the rows in the order the
		 * container gave them.
		 */
		private int sortColIndex = -1;
		private boolean ascending = false;

		private ScriptProcessTableModel(ExecutionInfo[] execInfos) {
			this.execInfos = execInfos;
		}

		public int getColumnCount() {
			return columns.length;
		}

		/**
		 * A null array from the container counts as zero rows.
		 */
		public int getRowCount() {
			if (execInfos == null) {
				return 0;
			} else {
				return execInfos.length;
			}
		}

		public Object getValueAt(final int row, final int col) {
			ExecutionInfo info = execInfos[row];
			switch (col) {
			case INDEX_COL_EXECUTION_ID:
				return info.getExecutionID();
			case INDEX_COL_SCRIPT_PK:
				return info.getScriptPK();
			case INDEX_COL_OWNER:
				return info.getOwner();
			case INDEX_COL_START_TIME:
				long timestamp = info.getStartTimestamp();
				// A timestamp of zero or less shows the not-started label instead of a date.
				return (timestamp > 0) ? df.format(new Date(timestamp)) : stringNotStarted;
			case INDEX_COL_DESCRIPTION:
				return info.getDescription();
			case INDEX_COL_QUEUE_ORDER:
				int queueOqder = info.getQueueOrder();
				// Example: a queue order of 3 shows the waiting label with "3" appended.
				return (queueOqder == QUEUE_ORDER_EXECUING) ? stringExecuting : stringWaiting.concat(String.valueOf(queueOqder));
			default:
				throw new IllegalArgumentException("unknown col index: " + col);
			}
		}

		/**
		 * Any value passed in is discarded; cells are only displayed.
		 */
		public void setValueAt(Object value, int row, int col) {

		}

		/**
		 * Reapplies the remembered sort to the new array before announcing the change, so the rows
		 * keep the order the user chose.
		 */
		private void reload(ExecutionInfo[] execInfos) {
			this.execInfos = execInfos;
			sort(sortColIndex, ascending);
			fireTableDataChanged();
		}

		private ExecutionInfo getExecutionInfoAt(int row) {
			return execInfos[row];
		}

		/**
		 * Matches on execution ID rather than object identity, so the entry is found in a new
		 * array even when it is a different object; returns -1 for null input or no match.
		 */
		private int rowIndexOf(ExecutionInfo execInfo) {
			if (execInfo == null) {
				return -1;
			}

			String executionID = execInfo.getExecutionID();
			for (int i = 0; i < execInfos.length; i++) {
				if (execInfos[i].getExecutionID().equals(executionID)) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Stores the column and direction even for -1, so a later reload uses them, then sorts the
		 * array in place with this model as the Comparator.
		 */
		private void sort(int sortColIndex, boolean ascending) {
			this.sortColIndex = sortColIndex;
			this.ascending = ascending;

			if (sortColIndex == -1) {
				return;
			}

			Arrays.sort(this.execInfos, this);
			fireTableChanged(new TableModelEvent(this));
		}


		/**
		 * Compares on the stored sort column: script PKs by their string form, start times as
		 * numbers and queue orders by subtraction, with the result negated for descending. An
		 * unrecognised column returns 0, which leaves the order unchanged because Arrays.sort on
		 * objects is stable.
		 */
		public int compare(Object o1, Object o2) {
			ExecutionInfo info1 = (ExecutionInfo) o1;
			ExecutionInfo info2 = (ExecutionInfo) o2;

			int result;
			switch(sortColIndex) {
			case INDEX_COL_EXECUTION_ID:
				result = info1.getExecutionID().compareTo(info2.getExecutionID());
				break;
			case INDEX_COL_SCRIPT_PK:
				result = info1.getScriptPK().toString().compareTo(info2.getScriptPK().toString());
				break;
			case INDEX_COL_OWNER:
				result = info1.getOwner().compareTo(info2.getOwner());
				break;
			case INDEX_COL_START_TIME:
				result = Long.valueOf(info1.getStartTimestamp()).compareTo(Long.valueOf(info2.getStartTimestamp()));
				break;
			case INDEX_COL_DESCRIPTION:
				result = info1.getDescription().compareTo(info2.getDescription());
				break;
			case INDEX_COL_QUEUE_ORDER:
				result = info1.getQueueOrder() - info2.getQueueOrder();
				break;
			default:
				return 0;
			}
			return ascending ? result : -result;
		}

	}

	/**
	 * Holds the per-column sort state that sort toggles and the header renderer reads; after
	 * setSortColumn only the chosen column has sortColumn set.
	 */
	private class SortingTableColumn extends TableColumn {

		private boolean ascending;
		private boolean sortColumn;

		private SortingTableColumn(int modelIndex, String headerValue, TableCellRenderer headerCellRenderer) {
			super(modelIndex);
			setHeaderValue(headerValue);
			setHeaderRenderer(headerCellRenderer);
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

	private class SortingTableHeaderRenderer extends DefaultTableCellRenderer {

		/**
		 * Delegates to the header's default renderer for the usual look, then places the text left
		 * of the icon with a 5-pixel gap. The sort column gets the ascending or descending icon,
		 * and every other column has its icon set to null so it shows none. The cast requires the
		 * default header renderer to return a JLabel.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			TableCellRenderer realRenderer = getTableHeader().getDefaultRenderer();
			JLabel label = (JLabel) realRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			label.setHorizontalTextPosition(JLabel.LEFT);
			label.setIconTextGap(5);

			SortingTableColumn col = getSortingTableColumn(column);

			if (col.isSortColumn()) {
				label.setIcon(col.isAscending() ? studioResources.getAscendingIcon() : studioResources.getDescendingIcon());
			} else {
				label.setIcon(null);
			}
			return label;
		}

	}

	private class SortingTableHeaderMouseListener extends MouseAdapter {

		public void mouseClicked(MouseEvent e) {
			// getColumnIndexAtX returns -1 when the click lies past the last column, and sort
			// ignores that value.
			int columnIndex = getColumnModel().getColumnIndexAtX(e.getX());
			sort(columnIndex);
		}

	}

}

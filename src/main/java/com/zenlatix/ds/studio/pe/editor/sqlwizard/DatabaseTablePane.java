/*
 * Shows one database table as a small pane in the SQL wizard diagram: a two-column JTable with one
 * row per table column, holding a checkbox and the column name, under a header with a table icon
 * and the table's display name. Checkbox clicks report added or removed columns to SQLWizardModel.
 * Header drags move the pane and report it to DiagramComponentListener, and dropping a row from
 * another pane reports a join. A drag carries a "name.alias.row" string that the drop side splits
 * apart again. The editable and readMode flags gate editing, the popup, dragging and dropping, and
 * dragFrom must be set by a header press before header drags can use it.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.BooleanCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

class DatabaseTablePane extends JScrollPane {

	/**
	 * Border color while the mouse is outside the table.
	 */
	private final static Color DEFAULT = Color.DARK_GRAY;

	/**
	 * Translucent blue border used while the mouse is over the table.
	 */
	private final static Color MOUSE_ENTERED = new Color(50, 50, 200, 100);

	/**
	 * Separator in drag strings; it is escaped when used as a split regex because a bare "."
	 * matches any character.
	 */
	private final static String DOT = ".";

	/**
	 * Fixed header height, used both for the header's preferred size and in the table's preferred
	 * height.
	 */
	private final static int TABLE_HEADER_HEIGHT = 18;

	private final SQLWizardModel model;

	private final DiagramComponentListener listener;

	/**
	 * Header-relative point of the last plain left press on the header; it is null until the first
	 * such press.
	 */
	private Point dragFrom;

	private DatabaseTable databaseTable;

	/**
	 * When false, cells are read-only, the remove popup is suppressed and drag and drop are
	 * ignored.
	 */
	private boolean editable;

	/**
	 * Drag and drop run only while this is true; it is separate from model.isReadMode(), which
	 * decides only whether row 0 is excluded.
	 */
	private boolean readMode;

	/**
	 * The table view must be installed before adjustSize, which reads its preferred size. The
	 * alias is applied afterwards so that the header switches to the table's display name.
	 */
	DatabaseTablePane(SQLWizardModel model,
			Table table,
			DiagramComponentListener listener) {
		this.model = model;
		this.listener = listener;
		this.databaseTable = new DatabaseTable(table);
		getViewport().setView(databaseTable);
		setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
		setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_NEVER);
		setBorder(new LineBorder(DEFAULT));
		adjustSize();
		String alias = table.getTableAlias();
		if (alias != null) {
			setTableAlias(alias);
		}
		// Defaults to editable.
		setEditable(true);
	}

	/**
	 * A fixed one-pixel inset on every side matches the LineBorder; for a 150x98 table, adjustSize
	 * gives a 152x100 pane.
	 */
	public Insets getInsets() {
		// Set border line width to one.
		return new Insets(1, 1, 1, 1);
	}

	/**
	 * Two panes are equal when their table names match and their aliases are both null or equal. A
	 * null alias on only one side returns false.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (!(object instanceof DatabaseTablePane)) {
			return false;
		}
		DatabaseTablePane tablePane = (DatabaseTablePane) object;
		if (getTableName().equals(tablePane.getTableName())) {
			String alias = getTableAlias();
			if (alias == null) {
				if (tablePane.getTableAlias() == null) {
					return true;
				}
			} else if (tablePane.getTableAlias() == null) {
				return false;
			} else if (alias.equals(tablePane.getTableAlias())) {
				return true;
			}
		}
		return false;
	}

	void clearSelection() {
		databaseTable.clearSelection();
	}

	/**
	 * Maps each selected row index to its column name, which works because the model rows follow
	 * the table's column-name array. Row 0 is left out while the wizard model is in read mode.
	 */
	List getSelectedColumns() {
		List selectedRows = new ArrayList();
		int[] indices = databaseTable.getSelectedRows();
		for (int i = 0; i < indices.length; i++) {
			if (indices[i] == 0 && model.isReadMode()) {
				continue;
			}
			SelectedColumn column = new SelectedColumn(
					getTable(), databaseTable.getColumnNameAt(indices[i]));
			selectedRows.add(column);
		}

		return selectedRows;
	}

	void setEditable(boolean editable) {
		this.editable = editable;
	}

	void setReadMode(boolean readMode) {
		this.readMode = readMode;
	}

	void setCheckBoxColumnVisible(boolean b) {
		databaseTable.setCheckBoxColumnVisible(b);
	}

	Table getTable() {
		return databaseTable.getTable();
	}

	String getTableName() {
		return databaseTable.getTableName();
	}

	void setTableAlias(String alias) {
		databaseTable.setTableAlias(alias);
	}

	String getTableAlias() {
		return databaseTable.getTableAlias();
	}

	/**
	 * Anchor on the left edge of the checkbox cell, halfway down the row, in the parent's
	 * coordinates. For a pane at (100,50) with a cell at y=18 and height 16, it returns (100+x,
	 * 76).
	 */
	Point getLeftJoinPoint(int row) {
		Rectangle rect = databaseTable.getCellRect(row, 0, true);
		Rectangle cellRect = SwingUtilities.convertRectangle(
				databaseTable, rect, this);
		Point loc = getLocation();
		int x = loc.x + cellRect.x;
		int y = loc.y + cellRect.y + cellRect.height / 2;
		return new Point(x, y);
	}

	/**
	 * Like getLeftJoinPoint, but uses the right edge of the column-name cell.
	 */
	Point getRightJoinPoint(int row) {
		Rectangle rect = databaseTable.getCellRect(row, 1, true);
		Rectangle cellRect = SwingUtilities.convertRectangle(
				databaseTable, rect, this);
		Point loc = getLocation();
		int x = loc.x + cellRect.x + cellRect.width;
		int y = loc.y + cellRect.y + cellRect.height / 2;
		return new Point(x, y);
	}

	void setSelectedCheckBox(SelectedColumn[] selectedColumns) {
		databaseTable.setSelectedCheckBox(selectedColumns);
	}

	/**
	 * Sets the actual size, not the preferred size, from the table's preferred size plus the
	 * one-pixel insets.
	 */
	private void adjustSize() {
		Insets insets = getInsets();
		Dimension tableSize = databaseTable.getPreferredSize();
		int width = tableSize.width + insets.left + insets.right;
		int height = tableSize.height + insets.top + insets.bottom;
		setSize(width, height);
	}

	private void fireDatabaseTablePaneMoved() {
		listener.databaseTablePaneMoved();
	}

	private void fireDatabaseTableColumnJoined(
			String tableNameFrom,
			String tableAliasFrom,
			int rowFrom,
			String tableNameTo,
			String tableAliasTo,
			int rowTo) {
		listener.databaseTableColumnJoined(
				tableNameFrom,
				tableAliasFrom,
				rowFrom,
				tableNameTo,
				tableAliasTo,
				rowTo);
	}

	/**
	 * JTable view of one Table that can switch its checkbox column between shown and blank without
	 * removing the column.
	 */
	private class DatabaseTable extends JTable {

		private final DragSource dragSource = new DragSource();

		/**
		 * Current state of the checkbox column; it lets setCheckBoxColumnVisible skip calls that
		 * change nothing.
		 */
		private boolean checkBoxColumnVisible = true;

		/**
		 * The renderer and editor installed on column 0 at construction, kept so they can be
		 * restored after hiding.
		 */
		private TableCellRenderer checkBoxColumnCellRenderer;

		private TableCellRenderer emptyCellRenderer;

		private TableCellEditor checkBoxColumnCellEditor;

		private TableCellEditor emptyCellEditor;

		/**
		 * setRenderers runs before adjustSize so that widths are measured with the installed
		 * renderers. Column 0's renderer is captured after setRenderers, so hiding and then
		 * showing the column restores the BooleanCellRenderer.
		 */
		DatabaseTable(Table table) {
			setModel(new DatabaseTableModel(table));
			getTableHeader().setReorderingAllowed(false);
			setRenderers();
			adjustHeaderSize();
			adjustSize();
			addListeners();

			TableColumn checkBoxColumn = getColumnModel().getColumn(0);
			checkBoxColumnCellRenderer = checkBoxColumn.getCellRenderer();
			checkBoxColumnCellEditor = checkBoxColumn.getCellEditor();
			emptyCellRenderer = new EmptyCellRenderer();
			emptyCellEditor = new EmptyCellEditor(checkBoxColumnCellEditor);
		}

		private void setRenderers() {
			TableColumn firstColumn = getColumnModel().getColumn(0);
			firstColumn.setHeaderRenderer(new TableIconHeaderCellRenderer());
			firstColumn.setCellRenderer(new BooleanCellRenderer());

			TableColumn columnNameColumn = getColumnModel().getColumn(1);
			columnNameColumn.setCellRenderer(new ColumnNameCellRenderer());
			columnNameColumn.setHeaderRenderer(new TableNameHeaderCellRenderer());
		}

		/**
		 * Keeps the header's current width and forces its height to TABLE_HEADER_HEIGHT.
		 */
		private void adjustHeaderSize() {
			JTableHeader header = getTableHeader();
			Dimension headerSize = header.getSize();
			headerSize.height = TABLE_HEADER_HEIGHT;
			header.setPreferredSize(headerSize);
		}

		/**
		 * Fixes the checkbox column width by setting its minimum and maximum to the same value,
		 * then adds 60 pixels of slack to the total width. With 5 rows of height 16, the height is
		 * 5*16+18 = 98.
		 */
		private void adjustSize() {
			TableColumn checkBoxCol = getColumnModel().getColumn(0);
			int checkBoxWidth = getPreferredWidthForColumn(checkBoxCol);
			checkBoxCol.setMinWidth(checkBoxWidth);
			checkBoxCol.setMaxWidth(checkBoxWidth);

			TableColumn columnCol = getColumnModel().getColumn(1);
			int columnWidth = getPreferredWidthForColumn(columnCol);

			int width = checkBoxWidth + columnWidth + 60;
			int height = this.getPreferredTableHeight();
			setPreferredSize(new Dimension(width, height));
		}

		/**
		 * Returns the larger of the header width and the widest cell.
		 */
		private int getPreferredWidthForColumn(TableColumn col) {
			int hw = columnHeaderWidth(col);
			int cw = widestCellInColumn(col);

			return (hw > cw) ? hw : cw;
		}

		/**
		 * Measures the header with the header's default renderer, not with the column's own header
		 * renderer.
		 */
		private int columnHeaderWidth(TableColumn col) {
			TableCellRenderer renderer = getTableHeader().getDefaultRenderer();
			Component comp
					= renderer.getTableCellRendererComponent(this,
							col.getHeaderValue(), false, false, 0, 0);

			return comp.getPreferredSize().width;
		}

		/**
		 * Renders each row's value and keeps the largest preferred width; with no rows it returns
		 * 0.
		 */
		private int widestCellInColumn(TableColumn col) {
			int width = 0;
			int max = 0;

			for (int row = 0; row < getRowCount(); row++) {
				TableCellRenderer renderer = getCellRenderer(row, 0);
				Component comp
						= renderer.getTableCellRendererComponent(this,
								getValueAt(row, 0), false, false, row, 0);
				width = comp.getPreferredSize().width;
				max = (width > max) ? width : max;
			}

			return max;
		}

		private int getPreferredTableHeight() {
			return super.getRowHeight() * getRowCount() + TABLE_HEADER_HEIGHT;
		}

		/**
		 * The header listener extends the body listener, so the header also gets the border
		 * highlight, pane selection and the popup. Constructing the DropTarget with this component
		 * registers it as the drop target; the object needs no field.
		 */
		private void addListeners() {
			addMouseListener(new DatabaseTableMouseListener());
			getTableHeader().addMouseListener(
					new DatabaseTableHeaderMouseListener());
			getTableHeader().addMouseMotionListener(
					new DatabaseTableHeaderMouseMotionListener());
			dragSource.createDefaultDragGestureRecognizer(this,
					DnDConstants.ACTION_COPY_OR_MOVE,
					new DatabaseTableDragGestureListener());
			new DropTarget(this, new DatabaseTableDropTargetListener());
			addListenerToCheckBox();
		}

		/**
		 * For each given column whose table matches by name with alias, ticks the first row with
		 * that column name. It only sets values and never clears them. Writing through the model
		 * does not click the checkbox, so the SQLWizardModel is not notified again.
		 */
		private void setSelectedCheckBox(SelectedColumn[] selectedColumns) {
			Table table = getTable();
			for (int i = 0; i < selectedColumns.length; i++) {
				Table selectedTable = selectedColumns[i].getTable();
				if (table.getTableNameWithTableAlias().equals(selectedTable
						.getTableNameWithTableAlias())) {
					int count = table.getColumnCount();
					for (int row = 0; row < count; row++) {
						String columnName = selectedColumns[i].getColumnName();
						if (table.getColumnNameAt(row).equals(columnName)) {
							getModel().setValueAt(Boolean.TRUE, row, 0);
							break;
						}
					}
				}
			}
		}

		/**
		 * JTable's default Boolean editor reuses one JCheckBox, so a single listener on that
		 * component sees every user toggle in this table.
		 */
		private void addListenerToCheckBox() {
			TableCellEditor editor = this.getDefaultEditor(Boolean.class);
			final JCheckBox checkBox
					= (JCheckBox) editor.getTableCellEditorComponent(this,
							Boolean.FALSE, false, 0, 0);
			checkBox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent event) {
					// getEditingRow is -1 when no cell is being edited, so the action cannot be
					// tied to a row.
					int row = getEditingRow();
					if (row == -1) {
						return;
					}
					Table table = getTable();
					String columnName = table.getColumnNameAt(row);
					// isSelected already reflects the state after the click, so a tick adds the
					// column and an untick removes it.
					if (checkBox.isSelected()) {
						model.addSelectedColumn(table, columnName);
					} else {
						model.removeSelectedColumn(table, columnName);
					}
				}
			});
		}

		private DragSource getDragSource() {
			return dragSource;
		}

		private String getTableName() {
			return getDatabaseTableModel().getTableName();
		}

		private String getColumnNameAt(int row) {
			return getColumnNames()[row];
		}

		private String[] getColumnNames() {
			return getDatabaseTableModel().getColumnNames();
		}

		private void setTableAlias(String alias) {
			getDatabaseTableModel().setTableAlias(alias);
		}

		private String getTableAlias() {
			return getDatabaseTableModel().getTableAlias();
		}

		private Table getTable() {
			return getDatabaseTableModel().getTable();
		}

		private DatabaseTableModel getDatabaseTableModel() {
			return (DatabaseTableModel) getModel();
		}

		/**
		 * Swaps the renderer and editor instead of removing column 0, so the column indices 0 and
		 * 1 used by the join points, drag and drop and other methods stay valid.
		 */
		private void setCheckBoxColumnVisible(boolean b) {
			if (checkBoxColumnVisible == b) {
				return;
			}
			TableColumn checkBoxColumn = getColumnModel().getColumn(0);
			if (b) {
				checkBoxColumn.setCellRenderer(checkBoxColumnCellRenderer);
				checkBoxColumn.setCellEditor(checkBoxColumnCellEditor);
			} else {
				checkBoxColumn.setCellRenderer(emptyCellRenderer);
				checkBoxColumn.setCellEditor(emptyCellEditor);
			}

			checkBoxColumnVisible = b;
		}
	}

	/**
	 * Builds one row per column of the Table: column 0 holds Boolean.FALSE under an empty header,
	 * and column 1 holds the column name under the table name.
	 */
	private class DatabaseTableModel extends DefaultTableModel {

		private final Table table;

		DatabaseTableModel(Table table) {
			Assert.notNull(table, "table");

			this.table = table;
			// The first addColumn creates one row per column name, and the second fills the name
			// column into those rows.
			addColumn("", createBooleanData());
			addColumn(getTableName(), getColumnNames());
		}

		/**
		 * Takes the class from the value in row 0, giving Boolean for column 0 and String for
		 * column 1; at least one row is needed.
		 */
		public Class getColumnClass(int col) {
			Vector rowData = dataVector.elementAt(0);
			return rowData.elementAt(col).getClass();
		}

		/**
		 * Only Boolean cells, the checkboxes, are editable, and only while the pane is editable.
		 */
		public boolean isCellEditable(int row, int col) {
			if (!editable) {
				return false;
			}
			Class columnClass = getColumnClass(col);

			return columnClass == Boolean.class;
		}

		private Object[] createBooleanData() {
			int rowCount = getColumnNames().length;
			Boolean[] data = new Boolean[rowCount];
			for (int i = 0; i < rowCount; i++) {
				data[i] = Boolean.FALSE;
			}

			return data;
		}

		private String getTableName() {
			return table.getTableName();
		}

		private String[] getColumnNames() {
			return table.getColumnNames();
		}

		/**
		 * Updates the Table's alias and then shows its display name in the header. It goes through
		 * the outer databaseTable field, so it works only after the pane constructor has assigned
		 * that field.
		 */
		private void setTableAlias(String alias) {
			table.setTableAlias(alias);
			String headerValue = table.getDisplayTableName();
			TableColumn col = databaseTable.getColumnModel().getColumn(1);
			col.setHeaderValue(headerValue);
		}

		private String getTableAlias() {
			return table.getTableAlias();
		}

		private Table getTable() {
			return table;
		}
	}

	/**
	 * Shows the column name "*" as a localized all-columns label.
	 */
	private class ColumnNameCellRenderer extends DefaultTableCellRenderer {

		public void setValue(Object value) {
			if (value instanceof String && value != null && value.equals("*")) {
				super.setValue(Res.getString((LocalKeys.DATABASE_TABLE_ALL_COLUMNS)));
			} else {
				super.setValue(value);
			}
		}
	}

	/**
	 * Blanks the value but keeps DefaultTableCellRenderer's background and selection painting, so
	 * hidden checkbox cells still look like part of the row.
	 */
	private class EmptyCellRenderer extends DefaultTableCellRenderer {

		public void setValue(Object value) {
			super.setValue(null);
		}
	}

	/**
	 * Editor used while the checkbox column is hidden. isCellEditable returns false and listener
	 * registration is ignored, so editing never starts through it.
	 */
	private class EmptyCellEditor implements TableCellEditor {

		private TableCellEditor realEditor;

		EmptyCellEditor(TableCellEditor realEditor) {
			this.realEditor = realEditor;
		}

		public Component getTableCellEditorComponent(
				JTable table,
				Object value,
				boolean isSelected,
				int row,
				int col) {
			// Passes null instead of the cell value, so a shown component carries no checkbox
			// state.
			return realEditor.getTableCellEditorComponent(table, null, isSelected, row, col);
		}

		public void addCellEditorListener(CellEditorListener l) {}

		public void removeCellEditorListener(CellEditorListener l) {}

		public void cancelCellEditing() {
			realEditor.cancelCellEditing();
		}

		public Object getCellEditorValue() {
			return null;
		}

		public boolean isCellEditable(EventObject event) {
			return false;
		}

		public boolean shouldSelectCell(EventObject event) {
			return realEditor.shouldSelectCell(event);
		}

		public boolean stopCellEditing() {
			return realEditor.stopCellEditing();
		}
	}

	/**
	 * Reuses one label for every header paint and centers the header value, which is cast to
	 * String.
	 */
	private class TableNameHeaderCellRenderer implements TableCellRenderer {

		private JLabel tableNameLabel = new JLabel();

		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int col) {
			tableNameLabel.setText((String) value);
			tableNameLabel.setHorizontalAlignment(SwingConstants.CENTER);

			return tableNameLabel;
		}
	}

	private class TableIconHeaderCellRenderer implements TableCellRenderer {

		private JLabel tableIconLabel = new JLabel(ResourceManager.getTableIcon());

		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int col) {
			return tableIconLabel;
		}
	}

	/**
	 * Highlights the border while the mouse is over the table and reports any press as a selection
	 * of this pane.
	 */
	private class DatabaseTableMouseListener extends MouseAdapter {

		public void mouseEntered(MouseEvent event) {
			DatabaseTablePane.this.setBorder(new LineBorder(MOUSE_ENTERED));
		}

		public void mouseExited(MouseEvent event) {
			DatabaseTablePane.this.setBorder(new LineBorder(DEFAULT));
		}

		public void mousePressed(MouseEvent event) {
			listener.databaseTablePaneSelected(DatabaseTablePane.this);
		}

		/**
		 * The modifiers must equal BUTTON3_MASK exactly, so a Ctrl+right-click has extra bits and
		 * shows no menu. Double clicks are ignored as well.
		 */
		public void mouseClicked(MouseEvent event) {
			if (!editable) {
				return;
			}
			int count = event.getClickCount();
			if (count != 1) {
				return;
			}
			int modifier = event.getModifiers();
			if (modifier != MouseEvent.BUTTON3_MASK) {
				return;
			}
			showPopupMenu(event.getX(), event.getY());
		}

		/**
		 * Builds a new one-item menu on each click, and its action asks the listener to remove
		 * this pane.
		 */
		private void showPopupMenu(int x, int y) {
			JPopupMenu popupMenu = new JPopupMenu();
			JMenuItem delete = new JMenuItem(Res.getString(LocalKeys.MENU_REMOVE));
			popupMenu.add(delete);
			delete.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent event) {
					listener.removeDatabaseTablePane(DatabaseTablePane.this);
				}
			});
			popupMenu.show(DatabaseTablePane.this, x, y);
		}
	}

	/**
	 * Because header coordinates move with the pane, the new location is the old location plus the
	 * offset from the press point. With dragFrom (10,5), location (100,100) and pointer (25,5),
	 * the pane moves to (115,100). Negative values are clamped to 0.
	 */
	private class DatabaseTableHeaderMouseMotionListener extends MouseMotionAdapter {

		public void mouseDragged(MouseEvent event) {
			int modifier = event.getModifiers();
			if (modifier != MouseEvent.BUTTON1_MASK) {
				return;
			}

			// Moves the pane along with the drag
			Point loc = getLocation();
			Point dragTo = event.getPoint();
			int x = -dragFrom.x + loc.x + dragTo.x;
			int y = -dragFrom.y + loc.y + dragTo.y;
			x = (x <= 0) ? 0 : x;
			y = (y <= 0) ? 0 : y;
			setLocation(x, y);
			fireDatabaseTablePaneMoved();
		}
	}

	private class DatabaseTableHeaderMouseListener extends DatabaseTableMouseListener {

		/**
		 * A listener selection happens for any button. Only a plain left press records dragFrom
		 * and clears the row selection.
		 */
		public void mousePressed(MouseEvent event) {
			super.mousePressed(event);

			int modifier = event.getModifiers();
			if (modifier != MouseEvent.BUTTON1_MASK) {
				return;
			}
			dragFrom = event.getPoint();
			databaseTable.clearSelection();
		}

		/**
		 * Writes the pane's final location into the Table through setPoint.
		 */
		public void mouseReleased(MouseEvent e) {
			Point loc = getLocation();
			databaseTable.getTable().setPoint(loc);
		}
	}

	private class DatabaseTableDragGestureListener implements DragGestureListener {

		/**
		 * A drag needs editable and readMode both true, a row under the origin, and a trigger
		 * whose modifiers are exactly BUTTON1_MASK.
		 */
		public void dragGestureRecognized(DragGestureEvent event) {
			// Before listening, checks editable
			if (!editable) {
				return;
			}
			// Before listening, checks read mode
			if (!readMode) {
				return;
			}
			Point p = event.getDragOrigin();
			int row = databaseTable.rowAtPoint(p);
			// No row under the drag origin
			if (row == -1) {
				return;
			}
			// Row 0 cannot be dragged in read mode
			if (row == 0 && model.isReadMode()) {
				return;
			}
			InputEvent ie = event.getTriggerEvent();
			if (ie.getModifiers() != MouseEvent.BUTTON1_MASK) {
				return;
			}
			databaseTable.getDragSource().startDrag(
					event,
					DragSource.DefaultMoveDrop,
					new StringSelection(createTransferData(row)),
					new DatabaseTableDragSourceListener());
		}

		// Transfer data has the form "tableName.alias.row".
		private String createTransferData(int row) {
			// For table "orders" without an alias at row 2, the result is "orders..2"; with alias
			// "o" it is "orders.o.2"; and for "s.orders" with alias "o" it is "s.orders.o.2".
			String alias = databaseTable.getTableAlias();
			if (alias == null) {
				alias = "";
			}
			return databaseTable.getTableName()
					+ DOT
					+ alias
					+ DOT
					+ row;
		}
	}

	/**
	 * Registered with startDrag but overrides nothing, so drag-source events have no effect.
	 */
	private class DatabaseTableDragSourceListener extends DragSourceAdapter {

	}

	private class DatabaseTableDropTargetListener extends DropTargetAdapter {

		/**
		 * When editable or readMode is false, the drag is neither accepted nor rejected here.
		 */
		public void dragEnter(DropTargetDragEvent event) {
			if (!editable) {
				return;
			}
			if (!readMode) {
				return;
			}
			event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
		}

		public void dragOver(DropTargetDragEvent event) {
			if (!editable) {
				return;
			}
			if (!readMode) {
				return;
			}
			event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
		}

		public void drop(DropTargetDropEvent event) {
			if (!editable) {
				return;
			}
			if (!readMode) {
				return;
			}

			// Gets drop row
			Point dropPoint = event.getLocation();
			int row = databaseTable.rowAtPoint(dropPoint);

			// No row under the drop point
			if (row == -1) {
				return;
			}

			// Row 0 cannot be a drop target in read mode
			if (row == 0 && model.isReadMode()) {
				return;
			}

			// Transfer
			Transferable tr = event.getTransferable();
			try {
				if (tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {
					// The drop is accepted before the transfer data is read.
					event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
					String value = (String) tr.getTransferData(DataFlavor.stringFlavor);
					String tableNameFrom = getTableName(value);
					String tableAliasFrom = getTableAlias(value);
					// A null name or alias means the string did not split into 3 or 4 tokens, as
					// with a table name holding two dots.
					if (tableNameFrom == null || tableAliasFrom == null) {
						return;
					}
					// Joins happen only between different panes; a drop on the source pane is
					// completed without a join.
					if (isFromAnotherDiagram(tableNameFrom, tableAliasFrom)) {
						int rowFrom = getRow(value);
						String tableNameTo = databaseTable.getTableName();
						String tableAliasTo = databaseTable.getTableAlias();
						int rowTo = databaseTable.rowAtPoint(dropPoint);
						// rowFrom is -1 only if the string ends in "-1", and rowTo equals the
						// non-negative row checked above.
						if (rowFrom == -1 || rowTo == -1) {
							return;
						}
						fireDatabaseTableColumnJoined(
								tableNameFrom,
								tableAliasFrom,
								rowFrom,
								tableNameTo,
								tableAliasTo,
								rowTo);
					}
					// Completes drag & drop
					event.dropComplete(true);
				}
			} catch (UnsupportedFlavorException ufe) {
			} catch (IOException ioe) {
			}
		}

		/**
		 * A non-empty source alias is compared with this pane's alias; without one, the table
		 * names are compared. "orders..2" dropped on "orders" with no alias counts as the same
		 * pane.
		 */
		private boolean isFromAnotherDiagram(String tableNameFrom, String tableAliasFrom) {
			if (tableAliasFrom.length() != 0) {
				return !tableAliasFrom.equals(databaseTable.getTableAlias());
			}
			return !tableNameFrom.equals(databaseTable.getTableName());
		}

		private String getTableName(String value) {
			// Splitting "orders..2" keeps the empty middle token, giving 3 tokens; split drops
			// only trailing empty strings.
			String[] tokens = value.split("\\" + DOT);
			return getTableName(tokens);
		}

		// A table name may itself contain one dot (schema.table).
		private String getTableName(String[] tokens) {
			// Three tokens are name.alias.row, and four are schema.table.alias.row, so
			// "s.orders.o.2" yields "s.orders".
			if (tokens.length == 3) {
				return tokens[0];
			} else if (tokens.length == 4) {
				return tokens[0] + DOT + tokens[1];
			}
			return null;
		}

		private String getTableAlias(String value) {
			String[] tokens = value.split("\\" + DOT);
			return getTableAlias(tokens);
		}

		/**
		 * The alias sits just before the row: "o" for both "orders.o.2" and "s.orders.o.2", and ""
		 * for "orders..2".
		 */
		private String getTableAlias(String[] tokens) {
			if (tokens.length == 3) {
				return tokens[1];
			} else if (tokens.length == 4) {
				return tokens[2];
			}
			return null;
		}

		/**
		 * Parses the text after the last dot, so it reads "2" from "s.orders.o.2" whatever dots
		 * the name holds.
		 */
		private int getRow(String value) {
			int index = value.lastIndexOf(DOT);
			return Integer.parseInt(value.substring(index + 1));
		}
	}
}

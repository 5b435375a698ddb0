/*
 * Shows patches in a two-column table of initial load date and patch name, built from a map whose
 * keys are patch names and whose values are date strings. The constructor copies the map into the
 * `_patchInfos` array, builds the table, attaches listeners, and then sorts by date ascending. The
 * table model sorts that array in place. The current sort column and direction are recorded on the
 * columns, and the header renderer reads them to draw arrow icons. Selected rows become
 * "date,name" lines placed on the system clipboard, either through the copy keystroke or through a
 * right-click popup menu.
 */
package com.zenlatix.ds.studio.cp.version;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioResources;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PatchInfomationPanel extends JPanel {

	private static final long serialVersionUID = 1910602779459592068L;
	
	/**
	 * These model column indices also serve as view indices, because the column model adds the
	 * columns in this order and the header forbids reordering.
	 */
	private static final int INDEX_COL_INITIAL_LOAD_DATE = 0;
	private static final int INDEX_COL_PATCH_NAME = 1;

	private static final String[] PATCH_INFO_COLUMN_NAME = {
		Messages.getString("PatchInfomationPanel.column.name.patch.date"), //$NON-NLS-1$
		Messages.getString("PatchInfomationPanel.column.name.patch.name") //$NON-NLS-1$
	};

	private static final String LIST_TITLE = Messages.getString("PatchInfomationPanel.patch.info.list.title"); //$NON-NLS-1$

    private static final String LIST_DESC = Messages.getString("PatchInfomationPanel.3" //$NON-NLS-1$
			, new String[] {LocalSystem.getProductionAbbreviation()});

	/**
	 * Date strings must match this pattern for the date column to sort chronologically; a string
	 * that fails to parse makes the comparison treat the pair as equal.
	 */
	private static final SimpleDateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	private final StudioManager _studioManager;
	private final Map<String, String> _patchInfoMap;

	/**
	 * One popup is shared by every right-click; each click replaces the text that its single
	 * action will copy.
	 */
	private final CopyToClipboardPopupMenu copyMenu = new CopyToClipboardPopupMenu();

	private PatchInfo[] _patchInfos;
	private PatchInfoTable _patchTable;


	public PatchInfomationPanel(StudioManager studioManager, Map<String, String> patchInfoMap) {
		_studioManager = studioManager;
		_patchInfoMap = patchInfoMap;

		// The order matters: the table model reads `_patchInfos`, so `init` must run first, and
		// the listeners and the initial sort need `_patchTable`, which `initGUI` creates.
		init();
		initGUI();
		addListeners();

		// No column is flagged as sorted yet, so this first call always sorts by date ascending.
		sortComponent(INDEX_COL_INITIAL_LOAD_DATE);
	}


	public void init() {
		// With a null map `_patchInfos` stays null, and the model then reports zero rows, so the
		// panel shows an empty table.
		if (_patchInfoMap == null) {
			return;
		}

		_patchInfos = new PatchInfo[_patchInfoMap.size()];
		int i = 0;
		// The array takes the map's iteration order; the sort in the constructor decides the order
		// shown.
		for (String key: _patchInfoMap.keySet()) {
			_patchInfos[i] = new PatchInfo(key, _patchInfoMap.get(key));
			i++;
		}
	}


	private void initGUI() {
		JPanel versionPanel = new JPanel(new BorderLayout());
		versionPanel.setBorder(new TitledBorder(LIST_TITLE));
		versionPanel.add(createPatchInfoTablePanel(), BorderLayout.CENTER);

		setBorder(new EmptyBorder(5, 5, 5, 5));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(versionPanel);
	}


 	private void addListeners() {
		_patchTable.getTableHeader().addMouseListener(new PatchInfoTableHeaderMouseListener());
		_patchTable.addMouseListener(new PatchInfoTableMouseAdapter());
	}


	private JPanel createPatchInfoTablePanel() {
		JLabel iconLabel = new JLabel(ResourceManager.getVersionIcon());
		MultilineLabel descLabel = new MultilineLabel(LIST_DESC);

		JPanel labelPanel = new JPanel(new BorderLayout(5, 5));
		labelPanel.add(iconLabel, BorderLayout.WEST);
		labelPanel.add(descLabel, BorderLayout.CENTER);

		_patchTable = new PatchInfoTable();
		JScrollPane scrollPane = new JScrollPane(_patchTable);
		// A white viewport keeps the area below the last row the same color as the rows.
		scrollPane.getViewport().setBackground(Color.WHITE);

		// This runs after `_patchTable` is assigned, because it returns early on null. Widths do
		// not depend on row order, so measuring before the initial sort is fine.
		adjustColumnPreferredWidths();

		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(Box.createHorizontalStrut(5), BorderLayout.WEST);
		tablePanel.add(scrollPane, BorderLayout.CENTER);
		tablePanel.add(Box.createHorizontalStrut(5), BorderLayout.EAST);

		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.add(labelPanel, BorderLayout.NORTH);
		panel.add(tablePanel, BorderLayout.CENTER);

		return panel;
	}


	private class PatchInfoTable extends JTable {

		private static final long serialVersionUID = -1132607193787442011L;


		private PatchInfoTable() {
			setModel(new PatchInfoTableModel());
			setColumnModel(new PatchInfoTableColumnModel());
			setRowHeight(18);

			// Fixed column order keeps view indices equal to model indices, which
			// `buildPatchInfoString` and the header renderer's column casts rely on.
			getTableHeader().setReorderingAllowed(false);

			// copy the selected rows to the clipboard via the copy keystroke
			registerKeyboardAction(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
				    int[] rows = getSelectedRows();
				    if (rows == null || rows.length == 0) {
				        return;
				    }

					// Rows are appended in the table's current display order, one line each; two
					// selected rows give "date1,name1\ndate2,name2\n".
					StringBuilder builder = new StringBuilder();
					for (int row : rows) {
							buildPatchInfoString(builder, row);
					}

					copyToClipBoard(builder.toString());
				}
			}, KeyStroke.getKeyStroke(ResourceManager.getString(Res.COPY_KEYSTROKE)), JComponent.WHEN_FOCUSED);
		}
	}


	/**
	 * Also acts as its own comparator, so the sort key and direction are held in the fields below
	 * between calls to `sort`.
	 */
	private class PatchInfoTableModel extends AbstractTableModel implements Comparator<PatchInfo>{

		private static final long serialVersionUID = -5328639091562888108L;

		/**
		 * At -1 no case in `compare` matches and every pair compares equal; only `sort` sets a
		 * real column.
		 */
		private int sortColIndex = -1;
		private boolean ascending = false;


		public int getColumnCount() {
			return PATCH_INFO_COLUMN_NAME.length;
		}


		public int getRowCount() {
			if (_patchInfos == null) {
				return 0;
			}
			return _patchInfos.length;
		}


		public Object getValueAt(int row, int col) {
			if (_patchInfos == null) {
				return null;
			}
			// Any column other than the two defined indices throws instead of returning null.
			switch (col) {
			case INDEX_COL_INITIAL_LOAD_DATE:
				return _patchInfos[row].getInitialLoadDateString();
			case INDEX_COL_PATCH_NAME:
				return _patchInfos[row].getName();
			}
			throw new IllegalArgumentException("unknown col index: " + col);
		}


		@Override
		public void setValueAt(Object value, int row, int col) {
		}


		public int compare(PatchInfo info1, PatchInfo info2) {
			// A null element is treated as equal to anything rather than raising an error.
			if (info1 == null || info2 == null) {
				return 0;
			}

			int result = 0;
			switch (sortColIndex) {
			case INDEX_COL_INITIAL_LOAD_DATE:
				try {
					// For example, if info1's date is earlier, `compareTo` is negative. Ascending
					// keeps that sign, so info1 comes first; descending negates it, so info2 comes
					// first.
					Date initialLoadDate1 = DEFAULT_FORMAT.parse(info1.getInitialLoadDateString());
					Date initialLoadDate2 = DEFAULT_FORMAT.parse(info2.getInitialLoadDateString());
					result = initialLoadDate1.compareTo(initialLoadDate2);
				} catch (ParseException e) {
					return 0;
				}
				break;
			case INDEX_COL_PATCH_NAME:
				String patchName1 = info1.getName();
				String patchName2 = info2.getName();
				// Names compare by `String.compareTo`, which is case-sensitive, so uppercase
				// letters sort before lowercase ones.
				result = patchName1.compareTo(patchName2);
				break;
			}
			return ascending ? result : -result;
		}


		private void sort(int sortColIndex, boolean ascending) {
			if (_patchInfos == null) {
				return;
			}

			this.sortColIndex = sortColIndex;
			this.ascending = ascending;
			// The parameters are stored before sorting because `compare` reads them. `Arrays.sort`
			// on objects is stable, so equal entries keep their previous relative order.
			Arrays.sort(_patchInfos, this);

			// An event built from the source alone reports that every row changed, so the table
			// redraws all rows in the new order.
			fireTableChanged(new TableModelEvent(this));
		}
	}


	private class PatchInfoTableColumnModel extends DefaultTableColumnModel {

		private static final long serialVersionUID = -3267926037897906578L;


		private PatchInfoTableColumnModel() {
			PatchInfoTableColumn initialLoadDateCol = new PatchInfoTableColumn(INDEX_COL_INITIAL_LOAD_DATE, PATCH_INFO_COLUMN_NAME[INDEX_COL_INITIAL_LOAD_DATE]);
			PatchInfoTableColumn nameCol = new PatchInfoTableColumn(INDEX_COL_PATCH_NAME, PATCH_INFO_COLUMN_NAME[INDEX_COL_PATCH_NAME]);

			initialLoadDateCol.setHeaderRenderer(new PatchInfoTableHeaderRenderer());
			// Each column gets its own renderer instance, and both instances draw through the
			// header's default renderer.
			nameCol.setHeaderRenderer(new PatchInfoTableHeaderRenderer());

			addColumn(initialLoadDateCol);
			addColumn(nameCol);
		}
	}


	private class PatchInfoTableColumn extends TableColumn {

		private static final long serialVersionUID = 2980596097775956770L;

		/**
		 * The direction is kept even after another column takes the sort, but `sortComponent`
		 * ignores it unless this column is still the sort column.
		 */
		private boolean ascending;
		private boolean sortColumn;


		private PatchInfoTableColumn(int modelIndex, String headerValue) {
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


	private class PatchInfoTableHeaderRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = -4987001542953661388L;


		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			TableCellRenderer realRenderer =
					_patchTable.getTableHeader().getDefaultRenderer();
			// The cast requires the header's default renderer to return a `JLabel`, which holds
			// for the standard Swing header renderer.
			JLabel label = (JLabel) realRenderer.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
			// Placing the text left of the icon puts the sort arrow after the column title.
			label.setHorizontalTextPosition(JLabel.LEFT);
			label.setIconTextGap(5);

			TableColumnModel columnModel = _patchTable.getColumnModel();
			PatchInfoTableColumn col = (PatchInfoTableColumn) columnModel.getColumn(column);
			if (col.isSortColumn()) {
				label.setIcon(col.isAscending() ?
						getStudioResources().getAscendingIcon() : getStudioResources().getDescendingIcon());
			} else {
				// The default renderer returns the same label for every header cell, so the icon
				// must be cleared here or one column's arrow would appear on the others.
				label.setIcon(null);
			}

			return label;
		}


		private StudioResources getStudioResources() {
			return _studioManager.getStudioContext().getStudioResources();
		}
	}


	private class PatchInfoTableHeaderMouseListener extends MouseAdapter {

		public void mouseClicked(MouseEvent event) {
			TableColumnModel columnModel = _patchTable.getColumnModel();
			// A click to the right of the last column gives -1, which `sortComponent` ignores. Any
			// mouse button triggers a sort.
			int columnIndex = columnModel.getColumnIndexAtX(event.getX());
			sortComponent(columnIndex);
		}
	}


	private class CopyToClipboardPopupMenu extends JPopupMenu {

		private static final long serialVersionUID = 2381852644995457870L;

		private final CopyToClipboardAction action = new CopyToClipboardAction();


		/**
		 * The menu only forwards the text; the action holds it until it is triggered.
		 */
		void setSelctedModuleInfo(String selectedModuleInfo) {
			action.setSelctedModuleInfo(selectedModuleInfo);
		}


		CopyToClipboardPopupMenu() {
			add(action);
		}
	}


	private class CopyToClipboardAction extends AbstractAction {

		private static final long serialVersionUID = 3632237280822892776L;

		private String selectedModuleInfo;


		CopyToClipboardAction() {
			super(ResourceManager.getString(Res.TEXT_CLIPBOARD_MENU));
			// The accelerator comes from the same keystroke resource the table registers, so the
			// menu shows the shortcut that also works without the menu.
			putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getString(Res.COPY_KEYSTROKE)));
		}


		void setSelctedModuleInfo(String selectedModuleInfo) {
			this.selectedModuleInfo = selectedModuleInfo;
		}


		public void actionPerformed(ActionEvent e) {
			// Copies whatever text the last right-click stored; `copyToClipBoard` does nothing
			// when that text is null.
			copyToClipBoard(selectedModuleInfo);
		}
	}


	private class PatchInfoTableMouseAdapter extends MouseAdapter {

		public void mouseClicked(MouseEvent event) {
			Point point = event.getPoint();
			int[] rows = _patchTable.getSelectedRows();

			// Only right clicks are handled, and the menu opens only when at least one row is
			// already selected.
			if (SwingUtilities.isRightMouseButton(event)) {
				if (rows == null || rows.length == 0) {
					return;
				}

				StringBuilder moduleInfoBuilder = new StringBuilder();
				// With a single selection the row under the pointer replaces it, so right-clicking
				// a different row copies that row. A click below the last row gives -1 and shows
				// no menu.
				if (rows.length == 1) {
					int selectedRow = _patchTable.rowAtPoint(point);
					if (selectedRow == -1) {
						return;
					}

					_patchTable.setRowSelectionInterval(selectedRow, selectedRow);
					buildPatchInfoString(moduleInfoBuilder, selectedRow);
				} else {
					// This selects the whole range from the first selected row to the last, while
					// the copied text comes only from the `rows` array captured before the change.
					_patchTable.setRowSelectionInterval(rows[0], rows[rows.length - 1]);
					for (int row : rows) {
						buildPatchInfoString(moduleInfoBuilder, row);
					}
				}

				copyMenu.setSelctedModuleInfo(moduleInfoBuilder.toString());
				// Coordinates are relative to the clicked component, so the menu opens at the
				// pointer.
				copyMenu.show(event.getComponent(), point.x, point.y);
			}
		}
	}


	private void sortComponent(int columnIndex) {
		if (columnIndex < 0) {
			return;
		}

		TableColumnModel columnModel = _patchTable.getColumnModel();
		PatchInfoTableColumn column = (PatchInfoTableColumn) columnModel.getColumn(columnIndex);

		// Clicking the current sort column flips its direction, while any other column starts
		// ascending. For example, after date ascending, a click on date gives date descending, and
		// a click on name then gives name ascending.
		boolean ascending = column.isSortColumn() ?
				!column.isAscending() : true;

		doSortComponent(columnIndex, ascending);
	}


	private void doSortComponent(int columnIndex, boolean ascending) {
		if (columnIndex < 0) {
			return;
		}

		TableColumnModel columnModel = _patchTable.getColumnModel();
		PatchInfoTableColumn column = (PatchInfoTableColumn) columnModel.getColumn(columnIndex);

		// The model sorts by model index; with reordering disabled this equals `columnIndex`, but
		// the conversion keeps the call correct either way.
		int modelIndex = _patchTable.convertColumnIndexToModel(columnIndex);
		PatchInfoTableModel model = (PatchInfoTableModel) _patchTable.getModel();
		model.sort(modelIndex, ascending);
		// The direction is recorded before `setSortColumn` repaints the header, so the renderer
		// draws the new arrow.
		column.setAscending(ascending);
		setSortColumn(columnIndex);
	}


	private void setSortColumn(int columnIndex) {
		TableColumnModel columnModel = _patchTable.getColumnModel();
		int count = columnModel.getColumnCount();
		for (int i = 0; i < count; i++) {
			PatchInfoTableColumn column = (PatchInfoTableColumn) columnModel.getColumn(i);
			// Exactly one column is flagged, so only one header shows an arrow.
			column.setSortColumn(i == columnIndex);
		}

		// The sort flags are not part of the table model, so the header would not redraw the
		// arrows without this explicit repaint.
		_patchTable.getTableHeader().repaint();
	}


	private void copyToClipBoard(String selectedRowInfo) {
		if (selectedRowInfo != null) {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			StringSelection selection = new StringSelection(selectedRowInfo);
			// The selection serves as both the contents and the clipboard owner.
			clipboard.setContents(selection, selection);
		}
	}




	private void buildPatchInfoString(StringBuilder rowInfoBuilder, int row) {
		// Values are read through the table at a view row, so the text follows the current sort
		// order. Fields are joined with a comma and each row ends with a newline.
		rowInfoBuilder.append(_patchTable.getValueAt(row, INDEX_COL_INITIAL_LOAD_DATE));
		rowInfoBuilder.append(",");
		rowInfoBuilder.append(_patchTable.getValueAt(row, INDEX_COL_PATCH_NAME));
		rowInfoBuilder.append("\n");
	}


	/**
	 * Each column's preferred width is the widest rendered cell or header plus 10 pixels of
	 * padding; for example, a widest cell of 120 and a header of 90 give 130.
	 */
	private void adjustColumnPreferredWidths() {
		if (_patchTable == null) {
			return;
		}

		int colCount = _patchTable.getColumnCount();
		int rowCount = _patchTable.getRowCount();
		TableColumnModel columnModel = _patchTable.getColumnModel();

		for (int col = 0; col < colCount; col++) {
			int maxWidth = 0;
			for (int row = 0; row < rowCount; row++) {
				TableCellRenderer renderer = _patchTable.getCellRenderer(row, col);
				Object value = _patchTable.getValueAt(row, col);
				Component comp = renderer.getTableCellRendererComponent(
						_patchTable, value, false, false, row, col);
				maxWidth = Math.max(comp.getPreferredSize().width, maxWidth);
			}

			TableColumn column = columnModel.getColumn(col);
			TableCellRenderer headerRenderer = column.getHeaderRenderer();
			// The columns here always have their own header renderer, so this fallback only covers
			// columns created without one.
			if (headerRenderer == null) {
				headerRenderer = _patchTable.getTableHeader().getDefaultRenderer();
			}
			Object headerValue = column.getHeaderValue();
			Component headerComp = headerRenderer.getTableCellRendererComponent(
					_patchTable, headerValue, false, false, 0, col);
			maxWidth = Math.max(maxWidth, headerComp.getPreferredSize().width);

			column.setPreferredWidth(maxWidth + 10);
		}
	}


	/**
	 * Holds one immutable name and date string pair; the date stays a string for display and is
	 * parsed only while sorting.
	 */
	private class PatchInfo {

		final private String _name;
		final private String _initialLoadDateString;


		public PatchInfo(String name,
				String initialLoadDate) {
			_name = name;
			_initialLoadDateString = initialLoadDate;
		}


		String getName() {
			return _name;
		}


		String getInitialLoadDateString() {
			return _initialLoadDateString;
		}
	}

}

package com.zenlatix.ds.studio.common.explorer;

import com.zenlatix.ds.gui.comp.ActionMapUtil;
import com.zenlatix.ds.gui.comp.InputMapUtil;
import com.zenlatix.ds.studio.StudioContext;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

/**
 * The ListViewPanel for the resource explorer.
 * 
 * @see FileListViewPanel
 * 
 */
public abstract class AbstractExplorerFileListViewPanel extends BaseFileListViewPanel {

	/**
	 * Fill colour of the rubber-band rectangle; the low alpha keeps the cells under the drag
	 * visible.
	 */
	public static final Color SELECTION_AREA = new Color(0, 0, 125, 15);

	/**
	 * Border colour of the rubber-band rectangle, drawn more opaque than the fill so the edge
	 * stands out.
	 */
	public static final Color SELECTION_LINE = new Color(0, 0, 200, 75);

	/**
	 * Set on a press outside any file name and cleared on release; while it is null no selection
	 * area is drawn.
	 */
	private Point dragStartPoint;

	/**
	 * Set only while dragging; both points must be non-null before a selection area is drawn or
	 * tested.
	 */
	private Point dragEndPoint;

	/**
	 * Creates an instance of <code>AbstractExplorerFileListViewPanel</code> with
	 * the given context and operation manager.
	 * 
	 * @param context
	 *            the current context
	 * @param manager
	 *            the file operation manager
	 */
	public AbstractExplorerFileListViewPanel(StudioContext context,
			FileOperationManager manager) {
		super(context, manager);
		super.setMultiSelectionEnabled(true);
		super.setFileSelectionMode(FILES_AND_DIRECTORIES);
	}

	/**
	 * Shows a general popup menu over the given component at the point
	 * specified by <CODE>x</CODE> and <CODE>y</CODE>.
	 * <P>
	 * A general popup menu is one that appears when no individual files are
	 * selected.
	 * 
	 * @param component
	 *            the component in which to display the popup menu.
	 * @param x
	 *            the x position at which the menu is to be shown, given in
	 *            pixels
	 * @param y
	 *            the y position at which the menu is to be shown, given in
	 *            pixels
	 */
	protected abstract void showGeneralPopupMenu(Component component, int x,
			int y);

	/**
	 * Shows a file popup menu over the given component at the point specified by
	 * <CODE>x</CODE> and <CODE>y</CODE>.
	 * <P>
	 * A file popup menu is one that appears when the pointer is over a file.
	 * 
	 * @param component
	 *            the component in which to display the popup menu.
	 * @param x
	 *            the x position at which the menu is to be shown, given in
	 *            pixels
	 * @param y
	 *            the y position at which the menu is to be shown, given in
	 *            pixels
	 */
	protected abstract void showFilePopupMenu(Component component, int x, int y);

	/**
	 * Configures the given <code>JList</code> for Drag and Drop functionality.
	 * Does nothing by default.
	 * 
	 * @param list
	 *            the list to configure for Drag and Drop
	 */
	protected void setupDnDForList(JList list) {
	}

	/**
	 * Configures the given <code>JTable</code> for Drag and Drop functionality.
	 * Does nothing by default.
	 * 
	 * @param table
	 *            the table to configure for Drag and Drop
	 */
	protected void setupDnDForTable(JTable table) {
	}

	/**
	 * Creates a <code>JList</code> with the appropriate GUI and event
	 * listeners.
	 * 
	 * @return the created file list
	 */
	@Override
	protected JList createFileList() {
		JList list = new ExplorerFileList();
		list.addMouseListener(new RightMouseButtonListener());
		// The popup listener is added before the drag listener, so a right-press on an unselected
		// file selects it before a drag press records a start point.
		list.addMouseListener(new ExplorerFileListViewPanelMouseListener());
		list
				.addMouseMotionListener(new ExplorerFileListViewPanelMouseMotionListener());
		setupDnDForList(list);
		return list;
	}

	/**
	 * Creates a <code>JTable</code> with the appropriate GUI and event
	 * listeners.
	 * 
	 * @return the created details table
	 */
	@Override
	protected JTable createDetailsTable() {
		JTable table = new ExplorerDetailsTable();
		table.addMouseListener(new RightMouseButtonListener());
		table.addMouseListener(new ExplorerFileListViewPanelMouseListener());
		table
				.addMouseMotionListener(new ExplorerFileListViewPanelMouseMotionListener());
		setupDnDForTable(table);
		return table;
	}

	/**
	 * Returns true if the given point specifies the name component of its
	 * corresponding file. The point is assumed to be in the coordinate system of
	 * the list or table (that is, relative to the upper left-hand corner of the
	 * list or table).
	 * 
	 * @return true if the given point specifies the name component of a file.
	 */
	public boolean isOverFileName(Point p) {
		if (currentViewPanel.equals(listViewPanel)) {
			// locationToIndex returns the nearest cell even for points past the last item, so the
			// bounds check below is what rejects empty space.
			int index = fileList.locationToIndex(p);
			Rectangle rec = fileList.getCellBounds(index, index);
			if (rec != null && rec.contains(p)) {
				return true;
			}
		} else if (currentViewPanel.equals(detailsViewPanel)) {
			int row = detailsTable.rowAtPoint(p);
			int col = detailsTable.columnAtPoint(p);

			// In the details view only the name column counts as "over a file"; a press on any
			// other column of a row starts a rubber-band drag.
			if (row >= 0 && col == COLUMN_NAME) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Draws the selection area that is determined by the starting
	 * <CODE>Point</CODE> and the ending <CODE>Point</CODE> if either of these
	 * two points are null that means the drag does not exist. this method works
	 * drawing an area with filled color and it also draws the area's border line
	 * with high colored to user.
	 * 
	 * @param g
	 *            the current <code>Graphics</code> context
	 * @see #dragStartPoint
	 * @see #dragEndPoint
	 */
	private void drawSelectionArea(Graphics g) {
		if (dragStartPoint == null || dragEndPoint == null) {
			return;
		}

		// The corner is normalised because the drag can go in any direction, e.g. start (50,40)
		// and end (10,90) give x=10, y=40, width 40, height 50.
		int x = (dragStartPoint.x < dragEndPoint.x) ? dragStartPoint.x
				: dragEndPoint.x;
		int y = (dragStartPoint.y < dragEndPoint.y) ? dragStartPoint.y
				: dragEndPoint.y;
		int width = Math.abs(dragStartPoint.x - dragEndPoint.x);
		int height = Math.abs(dragStartPoint.y - dragEndPoint.y);
		Graphics2D g2d = (Graphics2D) g;

		// The border is drawn before the fill; the fill is translucent, so the border stays
		// visible under it.
		BasicStroke stroke = new BasicStroke(1.25f);
		g2d.setStroke(stroke);

		g2d.setColor(SELECTION_LINE);
		g2d.drawRect(x, y, width, height);

		g2d.setColor(SELECTION_AREA);
		g2d.fillRect(x, y, width, height);
		
	}

	/**
	 * An extension of <code>FileListViewPanel.FileList</code> that has action
	 * map and input maps set to it.
	 */
	private class ExplorerFileList extends FileList {

		private ExplorerFileList() {
			super();
			setActionMap(ActionMapUtil.createActionMap(this, manager
					.getManagerActionMap()));
			setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
					InputMapUtil.createInputMap(this, getActionMap()));
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			// Painted after super.paint so the rectangle lies over the cells and is not
			// overwritten by them.
			drawSelectionArea(g);
		}
	}

	/**
	 * An extension of <code>JTable</code> that has action map and input maps set
	 * to it.
	 */
	private class ExplorerDetailsTable extends JTable {

		private ExplorerDetailsTable() {
			super();
			setActionMap(ActionMapUtil.createActionMap(this, manager
					.getManagerActionMap()));
			setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
					InputMapUtil.createInputMap(this, getActionMap()));
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			drawSelectionArea(g);
		}

		/**
		 * Returns whether the table can expand vertically to fill the height of the
		 * scrollpane viewport.
		 * 
		 * @return whether the table can expand vertically to fill the height of the
		 *         scrollpane viewport.
		 */
		@Override
		public boolean getScrollableTracksViewportHeight() {
			// Returning true when the viewport is taller than the table stretches the table to
			// fill it, so presses in the empty area below the rows still reach this table's
			// listeners.
			Dimension vpSize = detailsTableScrollPane.getViewport().getSize();
			Dimension tbSize = detailsTable.getPreferredSize();
			if (vpSize.height > tbSize.height) {
				return true;
			}
			return false;
		}
	}

	/**
	 * A <code>MouseListener</code> that determines when and where to display a
	 * popup menu. This class prepares any selectable components for display of a
	 * popup menu.
	 */
	private class RightMouseButtonListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent event) {
			if (SwingUtilities.isRightMouseButton(event)) {
				Point point = event.getPoint();
				if (currentViewPanel.equals(listViewPanel)) {
					int index = fileList.locationToIndex(point);
					Rectangle rec = fileList.getCellBounds(index, index);
					if (rec != null && rec.contains(point)) {
						// An existing multi-selection is kept when the right-press lands on one of
						// its items, so the popup acts on all of them.
						if (!fileList.isSelectedIndex(index)) {
							fileList.setSelectedIndex(index);
						}
					}
				} else if (currentViewPanel.equals(detailsViewPanel)) {
					int row = detailsTable.rowAtPoint(point);
					int col = detailsTable.columnAtPoint(point);
					if (row >= 0 && col == COLUMN_NAME) {
						if (!detailsTable.isRowSelected(row)) {
							detailsTable.setRowSelectionInterval(row, row);
						}
					}
				}
			}
		}

		@Override
		public void mouseReleased(MouseEvent event) {
			if (SwingUtilities.isRightMouseButton(event)) {
				Point point = event.getPoint();
				if (currentViewPanel.equals(listViewPanel)) {
					int index = fileList.locationToIndex(point);
					Rectangle rec = fileList.getCellBounds(index, index);
					if (rec != null && rec.contains(point)) {
						showFilePopupMenu(fileList, point.x, point.y);
					} else {
						// A right-click on empty space while a name is being edited only ends the
						// edit; no general popup is shown in that case.
						if(editFile != null) {
							applyEditAndRescan();
						} else {
							fileList.clearSelection();
							showGeneralPopupMenu(fileList, point.x, point.y);
						}
					}
				} else if (currentViewPanel.equals(detailsViewPanel)) {
					int row = detailsTable.rowAtPoint(point);
					int col = detailsTable.columnAtPoint(point);
					if (row >= 0 && col == COLUMN_NAME) {
						// This repeats the enclosing condition, so it is always true here.
						if (row >= 0 && col == COLUMN_NAME) {
							showFilePopupMenu(detailsTable, point.x, point.y);
						}
					} else {
						detailsTable.clearSelection();
						showGeneralPopupMenu(detailsTable, point.x, point.y);
					}
				}
			}
		}
	}

	private class ExplorerFileListViewPanelMouseListener extends MouseAdapter {

		@Override
		public void mousePressed(MouseEvent event) {
			Point p = event.getPoint();
			// A press on a file name leaves the normal list or table selection handling alone and
			// starts no rubber band.
			if (isOverFileName(p)) {
				return;
			} else {
				dragStartPoint = p;
				repaint();
			}
		}

		@Override
		public void mouseReleased(MouseEvent event) {
			// Releasing any button ends the drag and removes the drawn rectangle.
			dragStartPoint = null;
			dragEndPoint = null;
			repaint();
		}
	}

	private class ExplorerFileListViewPanelMouseMotionListener extends
			MouseMotionAdapter {

		@Override
		public void mouseDragged(MouseEvent event) {
			// Without a start point there is no rubber-band drag, so the selection is left alone.
			if (dragStartPoint == null) {
				return;
			}
			// The selection is rebuilt from scratch on every rubber-band drag event, so files that
			// leave the rectangle are deselected.
			clearSelection();
			dragEndPoint = event.getPoint();
			manager.setSelectedFiles(getFilesWithinSelectionArea());
			repaint();
		}

		/**
		 * Collects every file whose cell bounds intersect the rectangle; in the details view only
		 * the name cell of each row is tested.
		 */
		private StudioFile[] getFilesWithinSelectionArea() {
			List list = new ArrayList();
			if (currentViewPanel.equals(listViewPanel)) {
				ListModel listModel = fileList.getModel();
				int count = listModel.getSize();
				for (int i = 0; i < count; i++) {
					Rectangle rec = fileList.getCellBounds(i, i);
					if (isWithinSelection(rec)) {
						list.add(listModel.getElementAt(i));
					}
				}
			} else if (currentViewPanel.equals(detailsViewPanel)) {
				int count = detailsTable.getRowCount();
				for (int i = 0; i < count; i++) {
					Rectangle rec = detailsTable.getCellRect(i, COLUMN_NAME,
							true);
					if (isWithinSelection(rec)) {
						list.add(detailsTable.getValueAt(i, COLUMN_NAME));
					}
				}
			}

			return (StudioFile[]) list.toArray(new StudioFile[0]);
		}

		private boolean isWithinSelection(Rectangle rec) {
			// Without both points there is no rectangle, so nothing counts as selected.
			if (dragStartPoint == null || dragEndPoint == null)
				return false;

			Point topLeft = new Point(Math
					.min(dragStartPoint.x, dragEndPoint.x), Math.min(
					dragStartPoint.y, dragEndPoint.y));

			Point bottomRight = new Point(Math.max(dragStartPoint.x,
					dragEndPoint.x), Math.max(dragStartPoint.y, dragEndPoint.y));
			
			Dimension dim = new Dimension(bottomRight.x - topLeft.x,
					bottomRight.y - topLeft.y);
			
			Rectangle selectionArea = new Rectangle(topLeft, dim);

			// Touching is enough: a cell that only partly overlaps the rectangle is selected.
			return selectionArea.intersects(rec);
		}
	}
}

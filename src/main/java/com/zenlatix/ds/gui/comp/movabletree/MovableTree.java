/*
 * Tree component whose nodes the user moves by drag and drop, with every move checked and
 * performed by its MovableTreeModel. A left-button gesture must start on a selection that lacks
 * the root and passes canMove; it then renders the selected rows into an image and puts a
 * TreePathsSelection into DraggingObjectPool. While the drag is over the tree, dragOver picks a
 * target row and a before/in/after mode from the pointer height and canMoveTo, and paint draws the
 * marker plus the translucent image. drop then calls moveTo with the last chosen mode and target,
 * so it depends on dragOver having run first.
 */
package com.zenlatix.ds.gui.comp.movabletree;

import com.zenlatix.ds.gui.comp.dnd.DraggingObjectModel;
import com.zenlatix.ds.gui.comp.dnd.DraggingObjectPool;
import com.zenlatix.ds.gui.comp.selection.SelectionCursor;
import com.zenlatix.ds.gui.core.Status;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * ノードをドラッグ &amp; ドロップを使用して移動できるツリーです．
 * 
 *  
 * <tt>MovableTree</tt>とアシスタントクラスを使用すると，ドラッグ &amp; ドロップでノードを移動する処理を実装できます．
 * <tt>MovableTree</tt>と関連付けられた{@link MovableTreeModel}を実装してください．
 * 
 */
public class MovableTree extends JTree {

	/**
	 * Fully transparent color, used with the CLEAR composite to wipe the drag image before the
	 * selected rows are copied in.
	 */
	private static final Color TRANSPARENT_COLOR = new Color(0, 0, 0,
			0);
	/**
	 * Component-sized image holding only the selected rows at their on-screen positions; it is
	 * built when a drag starts and released in dragDropEnd.
	 */
	private BufferedImage draggedNodesImage;
	/**
	 * True while a tree-path drag is over this tree. It is set in dragOver, cleared on dragExit
	 * and after a drop, and gates the feedback drawn by paint.
	 */
	private boolean isInMode;
	/**
	 * One of the MODE_ constants, chosen by the last dragOver for currentTarget and acted on by
	 * drop.
	 */
	private int mode;
	private static final int MODE_NONE = 0;
	private static final int MODE_MOVE_BEFORE = 1;
	private static final int MODE_MOVE_IN = 2;
	private static final int MODE_MOVE_AFTER = 3;
	/**
	 * Drag origin, read from the transferred SelectionCursor; together with currentX/currentY it
	 * gives the offset at which paint draws the drag image.
	 */
	private int startX;
	private int startY;
	private int currentX;
	private int currentY;
	/**
	 * Row under the pointer at the last dragOver, or null over empty space.
	 */
	private TreePath currentTarget;
	/**
	 * Null when area selection was turned off in the constructor.
	 */
	private AreaSelectionFunction function;

	/**
	 * <tt>MovableTree</tt>オブジェクトを構築し，指定されたツリーモデルで初期化します．
	 * このコンストラクターは，エリア選択機能を可能にします．
	 * 
	 * @param model ツリーモデル
	 */
	public MovableTree(MovableTreeModel model) {
		this(model, true);
	}

	/**
	 * <tt>MovableTree</tt>オブジェクトを構築し，指定されたツリーモデルで初期化します．
	 * 
	 * @param model ツリーモデル
	 * @param supportsAreaSelection Trueの場合，エリア選択機能を可能にします．
	 */
	public MovableTree(MovableTreeModel model, boolean supportsAreaSelection) {
		super(model);
		DragSource dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(this,
				DnDConstants.ACTION_COPY_OR_MOVE, new DragGestureListenerImpl());
		dragSource.addDragSourceListener(new DragSourceListenerImpl());

		// The tree registers itself as a drop target as well as a drag source.
		new DropTarget(this, createDropTargetListener());
		// Created after super(model), so the UI's mouse handler is already installed and can be
		// wrapped; it keeps a multi-selection intact when a selected row is pressed and dragged.
		new RemoveResettingToOneSelectionFunction(this);
		if(supportsAreaSelection){
			function = new AreaSelectionFunction(this);
		}
	}

	/**
	 * <tt>DropTargetListner</tt>を生成します．
	 * 
	 * @return DropTargetListjner オブジェクト
	 */
	protected DropTargetListener createDropTargetListener() {
		// Overrides run during MovableTree's constructor, before a subclass's own fields are set.
		return new MovableTreeDropTargetListener();
	}

	private boolean isLeftToRight() {
		return getComponentOrientation() == ComponentOrientation.LEFT_TO_RIGHT;
	}

	/**
	 * 選択されたオブジェクトを返します．
	 * 
	 * @return 選択されたオブジェクト．選択されない場合は<tt>null</tt>
	 */
	public Object getSelectedObject() {
		// With several rows selected, only the node of the first selection path is returned.
		TreePath selectionPath = getSelectionPath();
		if (selectionPath == null) {
			return null;
		}
		return selectionPath.getLastPathComponent();
	}

	public void paint(Graphics g) {
		// Drag feedback and the area rectangle are drawn after the tree, so they appear on top of
		// it.
		super.paint(g);
		if (isInMode) {
			g.setColor(Color.BLACK);
			Rectangle bounds = getPathBounds(currentTarget);
			switch (mode) {
			case MODE_NONE:
				break;
			case MODE_MOVE_BEFORE:
				// Before is shown as a line along the target's top edge; after is shown as a line
				// along its bottom edge.
				g.drawLine(bounds.x, bounds.y, bounds.x + bounds.width,
						bounds.y);
				break;
			case MODE_MOVE_IN:
				// In is shown as a small filled triangle placed two pixels beyond the label's
				// trailing side, reaching three pixels above and below the row's vertical centre.
				// Each line runs from x+i to x+3, so the lines shorten as i grows and the tip
				// points back at the label.
				if (isLeftToRight()) {
					int x = bounds.x + bounds.width + 2;
					int y = bounds.y + bounds.height / 2;
					for (int i = 0; i < 4; i++) {
						g.drawLine(x + i, y - i, x + 3, y - i);
					}
					for (int i = 0; i < 4; i++) {
						g.drawLine(x + i, y + i, x + 3, y + i);
					}
				} else {
					int x = bounds.x - 2;
					int y = bounds.y + bounds.height / 2;
					for (int i = 0; i < 4; i++) {
						g.drawLine(x - i, y - i, x - 3, y - i);
					}
					for (int i = 0; i < 4; i++) {
						g.drawLine(x - i, y + i, x - 3, y + i);
					}
				}
				break;
			case MODE_MOVE_AFTER:
				g.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x
						+ bounds.width, bounds.y + bounds.height - 1);
				break;
			}
			Graphics2D g2d = (Graphics2D) g.create();
			// The selected-row image is drawn at 50% opacity, shifted by how far the pointer has
			// travelled since the drag origin: origin (40, 30) and pointer (40, 75) draw it 45
			// pixels lower.
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
			g2d.drawImage(draggedNodesImage, currentX - startX, currentY
					- startY, null);
		}
		if (function != null) {
			function.paint(g);
		}
	}

	/**
	 * MovableTreeModelの取得します．
	 * 
	 * @return MovableTreeModel
	 */
	final public MovableTreeModel getMovableTreeModel() {
		// Throws ClassCastException if the model was replaced with one that is not a
		// MovableTreeModel.
		return (MovableTreeModel) getModel();
	}

	/**
	 * 選択されたノードを展開します．
	 */
	final public void expand() {
		// getSelectionRows may return null when nothing is selected.
		int[] rows = getSelectionRows();
		if (rows == null) {
			return;
		}
		for (int i = 0; i < rows.length; i++) {
			expandRow(rows[i]);
		}
	}

	/**
	 * すべてノードを展開します．
	 */
	final public void expandAll() {
		int num = getRowCount();
		for (int i = 0; i < num; i++) {
			if (isCollapsed(i)) {
				expandRow(i);
				// The row count is reread because newly shown children appear right after row i
				// and are visited next, so nested levels expand in one pass. With rows root, A and
				// B, where A holds two children, expanding A raises the count from 3 to 5.
				num = getRowCount();
			}
		}
	}

	/**
	 * 選択されたノードを折りたたみます．
	 */
	final public void collapse() {
		int[] rows = getSelectionRows();
		if (rows == null) {
			return;
		}
		for (int i = 0; i < rows.length; i++) {
			collapseRow(rows[i]);
		}
	}

	/**
	 * すべてのノードを折りたたみます．
	 */
	final public void collapseAll() {
		int num = getRowCount();
		for (int i = 0; i < num; i++) {
			if (isExpanded(i)) {
				collapseRow(i);
				// Collapsing row i hides its descendants, so the count is reread. When the root is
				// shown and expanded at row 0, collapsing it drops the count to 1 and the loop
				// stops there.
				num = getRowCount();
			}
		}
	}

	protected void startDrag(DragGestureEvent event, TreePath[] selection) {
		// Puts the selection into DraggingObjectPool and passes the returned value as the
		// transferable; the drop side reads the paths back from the pool, not from the drop event.
		event.getDragSource().startDrag(
				event,
				DragSource.DefaultMoveDrop,
				DraggingObjectPool.set(new TreePathsSelection(selection, event
						.getDragOrigin())), new DragSourceAdapter() {
				});
	}

	private class DragSourceListenerImpl extends DragSourceAdapter {
		public void dragDropEnd(DragSourceDropEvent dsde) {
			// Releases the drag image once the drag ends, whether or not a drop happened.
			draggedNodesImage = null;
		}
	}

	private class DragGestureListenerImpl implements DragGestureListener {
		public void dragGestureRecognized(DragGestureEvent event) {
			InputEvent ie = event.getTriggerEvent();
			// Only left-button gestures start a move.
			if ((ie.getModifiers() & InputEvent.BUTTON1_MASK) == 0) {
				return;
			}
			// The gesture must begin on a selected row. This check also returns when nothing is
			// selected, so the calls that follow always see a non-null selection.
			if (!IsInSelection(event.getDragOrigin())) {
				return;
			}
			// The root cannot be moved.
			if (containsRoot(getSelectionPaths())) {
				return;
			}
			Status canMove = getMovableTreeModel()
					.canMove(getSelectionPaths());
			if(canMove.getSeverity() != Status.OK){
				return;
			}
			// The whole tree is printed off-screen. Only the selected rows' rectangles are then
			// copied, at the same coordinates, into the cleared transparent image, giving an image
			// of just those rows.
			Image componentBuffer = new BufferedImage(getWidth(), getHeight(),
					BufferedImage.TYPE_INT_ARGB);
			draggedNodesImage = new BufferedImage(getWidth(), getHeight(),
					BufferedImage.TYPE_INT_ARGB);
			print(componentBuffer.getGraphics());
			Graphics2D g = draggedNodesImage.createGraphics();
			Composite oldComposite = g.getComposite();
			// CLEAR sets every pixel to transparent whatever the color; the old composite is
			// restored so the row copies draw normally.
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR));
			g.setColor(TRANSPARENT_COLOR);
			g.fillRect(0, 0, draggedNodesImage.getWidth(), draggedNodesImage
					.getHeight());
			g.setComposite(oldComposite);
			TreePath[] currentSelection = getSelectionPaths();
			int length = currentSelection.length;
			for (int i = 0; i < length; i++) {
				Rectangle bounds = getPathBounds(currentSelection[i]);
				int x1 = bounds.x;
				int y1 = bounds.y;
				g.drawImage(componentBuffer, bounds.x, bounds.y, bounds.x
						+ bounds.width - 1, bounds.y + bounds.height - 1, x1,
						y1, x1 + bounds.width - 1, y1 + bounds.height - 1, null);
			}
			startDrag(event, currentSelection);
		}
		private boolean containsRoot(TreePath[] paths) {
			Object root = getModel().getRoot();
			for (int i = 0, length = paths.length; i < length; i++) {
				TreePath path = paths[i];
				// The root is found by identity with the model's root object.
				if (root == path.getLastPathComponent()) {
					return true;
				}
			}
			return false;
		}

		private boolean IsInSelection(Point point) {
			TreePath[] selectionPaths = getSelectionPaths();
			boolean inSelection = false;
			if (selectionPaths == null) {
				return inSelection;
			}
			int length = selectionPaths.length;
			for (int i = 0; i < length; i++) {
				Rectangle rect = getPathBounds(selectionPaths[i]);
				// Paths with no bounds are skipped, such as nodes under a collapsed parent.
				if (rect == null) {
					continue;
				}
				if (rect.contains(point)) {
					inSelection = true;
					break;
				}
			}
			return inSelection;
		}
	}

	protected class MovableTreeDropTargetListener extends DropTargetAdapter {
		public void dragEnter(DropTargetDragEvent event) {
			// Copy or move is accepted on entry; whether the drop actually moves anything is
			// decided later by mode.
			event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
		}

		public void dragExit(DropTargetEvent event) {
			isInMode = false;
			repaint();
		}

		public void dragOver(DropTargetDragEvent event) {
			// Feedback is computed only when the pooled object carries tree paths; otherwise the
			// drag is still accepted but no mode is chosen.
			if (DraggingObjectPool.contains()) {
				if (DraggingObjectPool.get().isDataFlavorSupported(
						DraggingObjectModel.getDataFlavor(TreePath[].class))) {
					SelectionCursor cursor = (SelectionCursor) DraggingObjectPool
							.get().getTransferData(SelectionCursor.class);
					isInMode = true;
					startX = cursor.getBaseLocation().x;
					startY = cursor.getBaseLocation().y;
					TreePath[] currentSelection = (TreePath[]) DraggingObjectPool
							.get().getTransferData(TreePath[].class);
					currentX = event.getLocation().x;
					currentY = event.getLocation().y;
					currentTarget = getPathForLocation(currentX, currentY);
					if (currentTarget == null) {
						mode = MODE_NONE;
					} else {
						Rectangle currentBounds = getPathBounds(currentTarget);
						// The row is split into thirds by height, and the choices are tried in
						// turn. For a row at y 100 with height 18, y below 106 tries before, y
						// below 112 tries in, and anything else tries after. A refused choice
						// falls through to the next, and a refused after leaves the mode as none.
						int y = currentY;
						if (y < currentBounds.y + currentBounds.height / 3
								&& canMoveBefore(currentTarget,
										currentSelection)) {
							mode = MODE_MOVE_BEFORE;
						} else if (y < currentBounds.y + currentBounds.height
								* 2 / 3
								&& canMoveIn(currentTarget, currentSelection)) {
							mode = MODE_MOVE_IN;
						} else if (canMoveAfter(currentTarget, currentSelection)) {
							mode = MODE_MOVE_AFTER;
						} else {
							mode = MODE_NONE;
						}
					}
					repaint();
				}
			}
			event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
		}

		private boolean canMoveBefore(TreePath base, TreePath[] moved) {
			// The root has no parent, so before and after are impossible on it; this check also
			// keeps getParentPath() below from being null.
			if (getModel().getRoot() == base.getLastPathComponent()) {
				return false;
			}
			TreePath toContainer = base.getParentPath();
			// Uses the target's own index in its parent, so inserting there places the moved nodes
			// ahead of it; canMoveAfter uses this index plus one.
			int toIndex = getModel().getIndexOfChild(
					base.getParentPath().getLastPathComponent(),
					base.getLastPathComponent());
			return (getMovableTreeModel().canMoveTo(moved, toContainer, toIndex).getSeverity() == Status.OK);
		}

		private boolean canMoveIn(TreePath base, TreePath[] moved) {
			TreePath toContainer = base;
			// An index equal to the child count appends the moved nodes as the target's last
			// children; the root is allowed as a target here.
			int toIndex = getModel().getChildCount(base.getLastPathComponent());
			return (getMovableTreeModel().canMoveTo(moved, toContainer, toIndex).getSeverity() == Status.OK);
		}

		private boolean canMoveAfter(TreePath base, TreePath[] moved) {
			if (getModel().getRoot() == base.getLastPathComponent()) {
				return false;
			}
			TreePath toContainer = base.getParentPath();
			int toIndex = getModel().getIndexOfChild(
					base.getParentPath().getLastPathComponent(),
					base.getLastPathComponent()) + 1;
			return (getMovableTreeModel().canMoveTo(moved, toContainer, toIndex).getSeverity() == Status.OK);
		}

		public void drop(DropTargetDropEvent event) {
			// Acts on the mode and currentTarget left by the last dragOver rather than recomputing
			// them from the drop location.
			if (DraggingObjectPool.contains()) {
				if (DraggingObjectPool.get().isClassFlavorSupported(
						TreePath[].class)) {
					event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
					TreePath[] currentSelection = (TreePath[]) DraggingObjectPool
							.get().getTransferData(TreePath[].class);
					switch (mode) {
					case MODE_NONE:
						break;
					case MODE_MOVE_BEFORE:
						moveBefore(currentTarget, currentSelection);
						break;
					case MODE_MOVE_IN:
						moveIn(currentTarget, currentSelection);
						break;
					case MODE_MOVE_AFTER:
						moveAfter(currentTarget, currentSelection);
						break;
					}
					// The pool is cleared and the drop is reported as successful even when mode is
					// none and nothing moved.
					DraggingObjectPool.clear();
					event.dropComplete(true);
					isInMode = false;
					repaint();
				} else {
					event.rejectDrop();
				}
			} else {
				event.rejectDrop();
			}
		}

		public void dropActionChanged(DropTargetDragEvent dtde) {
		}

		private void moveBefore(TreePath base, TreePath[] moved) {
			// Uses the same container and index as canMoveBefore but makes no root check; it
			// relies on dragOver only picking before or after when canMoveBefore or canMoveAfter
			// passed.
			TreePath toContainer = base.getParentPath();
			int toIndex = getModel().getIndexOfChild(
					base.getParentPath().getLastPathComponent(),
					base.getLastPathComponent());
			getMovableTreeModel().moveTo(moved, toContainer, toIndex);
		}

		private void moveIn(TreePath base, TreePath[] moved) {
			TreePath toContainer = base;
			int toIndex = getModel().getChildCount(base.getLastPathComponent());
			getMovableTreeModel().moveTo(moved, toContainer, toIndex);
		}

		private void moveAfter(TreePath base, TreePath[] moved) {
			TreePath toContainer = base.getParentPath();
			int toIndex = getModel().getIndexOfChild(
					base.getParentPath().getLastPathComponent(),
					base.getLastPathComponent()) + 1;
			getMovableTreeModel().moveTo(moved, toContainer, toIndex);
		}
	}
}

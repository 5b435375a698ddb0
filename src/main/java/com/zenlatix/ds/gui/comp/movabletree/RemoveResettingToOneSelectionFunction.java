/*
 * Wraps the tree UI's mouse handler so that a plain left press on an already selected row is held
 * back. The wrapper remembers the row, and a drag listener records any motion. On release, the
 * selection narrows to that row only if nothing was dragged. The press and release wrappers and
 * the drag listener share the flag fields, and every other event passes straight to the handler.
 */
package com.zenlatix.ds.gui.comp.movabletree;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * 複数ノードの選択中に選択済みのノードを押下した場合，ツリーUIの既定のハンドラは押下時点で選択を1つに戻します．
 * この機能はその処理をマウスリリースまで遅らせ，ドラッグされた場合は複数選択を維持します．<br>
 * <br>
 * コンストラクタに渡したツリーのツリーUIのマウスリスナーをラップして動作します．
 * 
 */
public final class RemoveResettingToOneSelectionFunction {
	private JTree tree;
	/**
	 * True between a held-back press and its release; while it is set, the handler receives
	 * neither event.
	 */
	private boolean isSelected;
	private TreePath selectedPath;
	/**
	 * Set by any drag on the tree and reset on each held-back press.
	 */
	private boolean moved;

	RemoveResettingToOneSelectionFunction(JTree tree) {
		this.tree = tree;
		// All listeners are removed and re-added in the same order, with the handler swapped for
		// its wrapper, so the notification order is unchanged.
		MouseListener[] listeners = tree.getMouseListeners();
		int length = listeners.length;
		for (int i = 0; i < length; i++) {
			tree.removeMouseListener(listeners[i]);
		}
		for (int i = 0; i < length; i++) {
			// The handler is matched by exact class name; listeners of any other class are
			// re-added unchanged.
			if (listeners[i].getClass().getName().equals(
					"javax.swing.plaf.basic.BasicTreeUI$Handler")) {
				listeners[i] = new MouseListenerImpl(listeners[i]);
			}
		}
		for (int i = 0; i < length; i++) {
			tree.addMouseListener(listeners[i]);
		}
		tree.addMouseMotionListener(new MouseMotionListenerImpl());
	}

	private class MouseMotionListenerImpl extends MouseMotionAdapter {
		public void mouseDragged(MouseEvent e) {
			moved = true;
		}

	}

	private class MouseListenerImpl implements MouseListener {
		private MouseListener parentListener;

		private MouseListenerImpl(MouseListener parentListener) {
			this.parentListener = parentListener;
		}

		public void mouseClicked(MouseEvent e) {
			parentListener.mouseClicked(e);
		}

		public void mousePressed(MouseEvent e) {
			if (isSelectedNode(e.getX(), e.getY())) {
				// Only a single, unmodified left press is held back; modified presses and double
				// clicks keep their usual selection handling.
				if (e.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(e)
						&& !e.isControlDown() && !e.isShiftDown() && !e.isMetaDown()
						&& !e.isAltDown()) {
					isSelected = true;
					selectedPath = tree.getPathForLocation(e.getX(), e.getY());
					moved = false;
					return;
				}
			}
			isSelected = false;
			parentListener.mousePressed(e);
		}

		private boolean isSelectedNode(int x, int y) {
			TreePath selectedPath = tree.getPathForLocation(x, y);
			if (selectedPath == null) {
				return false;
			}
			TreePath[] selectionPaths = tree.getSelectionPaths();
			if (selectionPaths == null) {
				return false;
			}
			int length = selectionPaths.length;
			for (int i = 0; i < length; i++) {
				if (selectedPath.equals(selectionPaths[i])) {
					return true;
				}
			}
			return false;
		}

		public void mouseReleased(MouseEvent e) {
			if (isSelected) {
				isSelected = false;
				if(!moved){
					// With three rows selected, clicking one of them without dragging leaves only
					// it selected; dragging keeps all three selected for the move.
					tree.clearSelection();
					tree.setSelectionPath(selectedPath);
				}
			} else {
				parentListener.mouseReleased(e);
			}
		}

		public void mouseEntered(MouseEvent e) {
			parentListener.mouseEntered(e);
		}

		public void mouseExited(MouseEvent e) {
			parentListener.mouseExited(e);
		}

	}

}

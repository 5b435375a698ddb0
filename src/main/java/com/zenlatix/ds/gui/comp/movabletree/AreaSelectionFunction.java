/*
 * Lets the user select tree rows by dragging a rectangle. A press on empty tree space starts an
 * area, and each drag moves its end corner and reselects every visible row whose node bounds meet
 * the rectangle. Release ends the area. The press, drag and release listeners share the corner
 * fields and the mode flag with paint. The owning tree must call paint from its own paint to show
 * the rectangle.
 */
package com.zenlatix.ds.gui.comp.movabletree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * ツリー上でドラッグした矩形範囲内のノードを選択する機能を提供します．
 * 
 *  
 * <tt>AreaSelectionFunction</tt>インスタンスはコンストラクタ引数に指定された{@link JTree}オブジェクトにマウスリスナーを登録します．
 * 矩形の描画には{@link #paint(Graphics)}をツリーの描画処理から呼び出す必要があります．
 * 
 */
public final class AreaSelectionFunction {
	/**
	 * Both colors are partly transparent (alpha 100 and 50 of 255), so rows under the rectangle
	 * stay visible; the outline is the more opaque of the two.
	 */
	private static final Color AREA_SELECTION_FOREGROUND_COLOR = new Color(50, 50,
			200, 100);
	private static final Color AREA_SELECTION_BACKGROUND_COLOR = new Color(
			100, 100, 150, 50);
	private JTree tree;
	private boolean isAreaSelectionMode;
	private int areaStartX;
	private int areaStartY;
	private int areaEndX;
	private int areaEndY;

	AreaSelectionFunction(JTree tree) {
		this.tree = tree;
		tree.addMouseListener(new MouseListenerImpl());
		tree.addMouseMotionListener(new MouseMotionListnerImpl());
	}

	void paint(Graphics g) {
		// Drawing happens on a copy, so color changes do not carry over into the caller's
		// Graphics.
		g = g.create();
		if (this.isAreaSelectionMode) {
			g.setColor(AREA_SELECTION_BACKGROUND_COLOR);
			g.fillRect(this.getAreaX(), this.getAreaY(), this.getAreaWidth(),
					this.getAreaHeight());
			g.setColor(AREA_SELECTION_FOREGROUND_COLOR);
			// Width and height are reduced by one because drawRect covers w+1 by h+1 pixels; this
			// keeps the outline on the border of the filled area.
			g.drawRect(this.getAreaX(), this.getAreaY(),
					this.getAreaWidth() - 1, this.getAreaHeight() - 1);
		}
	}

	private class MouseMotionListnerImpl extends MouseMotionAdapter {
		public void mouseDragged(MouseEvent e) {
			if (!isAreaSelectionMode) {
				return;
			}
			// The selection is recomputed only when the pointer has actually moved, which avoids
			// redundant clear-and-reselect passes.
			if (areaEndX != e.getX() || areaEndY != e.getY()) {
				areaEndX = e.getX();
				areaEndY = e.getY();
				selectAllNodeInArea();
				tree.repaint();
			}
			e.consume();
		}
	}

	private class MouseListenerImpl extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			// A press on a node is left to the tree's normal selection and drag handling; only
			// presses on empty space start an area.
			if (isNodeLocation(e.getX(), e.getY())) {
				return;
			}
			isAreaSelectionMode = true;
			areaStartX = e.getX();
			areaStartY = e.getY();
			// End equals start, so before any drag the area is a 1x1 rectangle at the press point.
			areaEndX = e.getX();
			areaEndY = e.getY();
		}

		private boolean isNodeLocation(int x, int y) {
			return (tree.getPathForLocation(x, y) != null);
		}

		public void mouseReleased(MouseEvent e) {
			if (!AreaSelectionFunction.this.isAreaSelectionMode) {
				return;
			}
			AreaSelectionFunction.this.isAreaSelectionMode = false;
			tree.repaint();
		}
	}

	/**
	 * The corners may lie in any order. Start (10, 20) and end (4, 30) give x 4, y 20, width 7 and
	 * height 11; the +1 makes both corner pixels inclusive.
	 */
	private int getAreaX() {
		return areaStartX < areaEndX ? areaStartX : areaEndX;
	}

	private int getAreaY() {
		return areaStartY < areaEndY ? areaStartY : areaEndY;
	}

	private int getAreaWidth() {
		return Math.abs(areaStartX - areaEndX) + 1;
	}

	private int getAreaHeight() {
		return Math.abs(areaStartY - areaEndY) + 1;
	}

	private Rectangle getAreaBounds() {
		return new Rectangle(getAreaX(), getAreaY(), getAreaWidth(),
				getAreaHeight());
	}

	private void selectAllNodeInArea() {
		// The selection is rebuilt from scratch on each move, so rows drop out again when the
		// rectangle shrinks away from them.
		tree.clearSelection();
		List<TreePath> newSelection = new ArrayList<TreePath>();
		Rectangle areaBounds = getAreaBounds();
		int length = tree.getRowCount();
		for (int i = 0; i < length; i++) {
			TreePath treePath = tree.getPathForRow(i);
			Rectangle bounds = tree.getPathBounds(treePath);
			// Only visible rows are tested, and a row counts when the rectangle touches its node
			// bounds from getPathBounds, not the full row width.
			if (areaBounds.intersects(bounds)) {
				newSelection.add(treePath);
			}
		}
		tree.addSelectionPaths(newSelection.toArray(new TreePath[0]));
	}

}

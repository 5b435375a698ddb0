/*
 * Represents one join, between a row of one table pane and a row of another, as a component whose
 * bounds are the segment's box plus a MARGIN border. The endpoints are kept in parent coordinates
 * and turned into local ones for hit testing and painting. The join mode sets the stroke width and
 * the end dot. Removal requests and mode changes are passed to the DiagramComponentListener.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * 2 つのテーブルペインのカラム同士を結ぶジョイン線です。
 * <p>
 * <code>TableDiagramPane</code> のジョインレイヤーに置かれ、両端のテーブルペインが
 * 移動したときに {@link #calculateJoinPoints()} で位置を再計算します。
 * 編集可能なときは右クリックで削除・プロパティのメニューを、ダブルクリックで
 * ジョインの種類を選ぶダイアログを表示します。
 */
class JoinLine extends JComponent {

    /** 線の周りの余白（クリック判定と描画用） */
    private static final int MARGIN = 4;

    private final DatabaseTablePane leftTable;
    /**
     * Row indexes that each pane turns into the join point on its edge.
     */
    private final int leftRow;
    private final DatabaseTablePane rightTable;
    private final int rightRow;
    /**
     * Receives removeJoinLine and joinModeChanged; the line never removes itself.
     */
    private final DiagramComponentListener listener;

    /**
     * Starts as an inner join; only setJoinMode changes it, called directly or from the property
     * dialog.
     */
    private int joinMode = JoinRelationship.INNER;
    /**
     * When false, every click is ignored, so neither the menu nor the dialog can open.
     */
    private boolean editable = true;

    /** 親の座標での両端の点 */
    private Point from;
    private Point to;

    JoinLine(DatabaseTablePane leftTable, int leftRow, DatabaseTablePane rightTable, int rightRow,
            DiagramComponentListener listener) {
        this.leftTable = leftTable;
        this.leftRow = leftRow;
        this.rightTable = rightTable;
        this.rightRow = rightRow;
        this.listener = listener;
        // Non-opaque, so the parts of the rectangle away from the line let what lies beneath show
        // through.
        setOpaque(false);
        addMouseListener(new JoinLineMouseListener());
        // Runs last so both panes and rows are set, giving the component valid bounds from
        // construction.
        calculateJoinPoints();
    }

    /**
     * 両端のテーブルペインの現在位置から線の端点と、このコンポーネントの範囲を計算します。
     * 左のペインが右のペインより左にあれば左ペインの右端から右ペインの左端へ、
     * そうでなければ左ペインの左端から右ペインの右端へ結びます。
     */
    void calculateJoinPoints() {
        if (leftTable.getX() + leftTable.getWidth() <= rightTable.getX()) {
            from = leftTable.getRightJoinPoint(leftRow);
            to = rightTable.getLeftJoinPoint(rightRow);
        } else if (rightTable.getX() + rightTable.getWidth() <= leftTable.getX()) {
            from = leftTable.getLeftJoinPoint(leftRow);
            to = rightTable.getRightJoinPoint(rightRow);
        } else {
            // When the panes overlap horizontally, both ends attach to right edges, so neither end
            // sits on an edge facing into the other pane.
            from = leftTable.getRightJoinPoint(leftRow);
            to = rightTable.getRightJoinPoint(rightRow);
        }
        // The bounds enclose both points with MARGIN on each side: from (10,20) and to (50,5) give
        // x 6, y 1, width 48, height 23.
        int x = Math.min(from.x, to.x) - MARGIN;
        int y = Math.min(from.y, to.y) - MARGIN;
        int w = Math.abs(from.x - to.x) + MARGIN * 2;
        int h = Math.abs(from.y - to.y) + MARGIN * 2;
        setBounds(x, y, w, h);
    }

    int getJoinMode() {
        return joinMode;
    }

    void setJoinMode(int joinMode) {
        this.joinMode = joinMode;
        // Only repaints; notifying the listener is done by showPropertyDialog after this call.
        repaint();
    }

    DatabaseTablePane getLeftTable() {
        return leftTable;
    }

    DatabaseTablePane getRightTable() {
        return rightTable;
    }

    int getLeftRow() {
        return leftRow;
    }

    int getRightRow() {
        return rightRow;
    }

    /** 指定したテーブルペインのどちらかの端につながっていれば true を返します。 */
    boolean isJoinedTo(Object tablePane) {
        // Compared by reference, so only the same pane instance matches.
        return leftTable == tablePane || rightTable == tablePane;
    }

    void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** 線の近くだけをこのコンポーネントの範囲とします。 */
    public boolean contains(int x, int y) {
        if (from == null) {
            return false;
        }
        Point p1 = toLocal(from);
        Point p2 = toLocal(to);
        // A point counts as inside only within MARGIN (4) pixels of the segment, so the rest of
        // the bounding rectangle is not treated as part of this component.
        return Line2D.ptSegDist(p1.x, p1.y, p2.x, p2.y, x, y) <= MARGIN;
    }

    protected void paintComponent(Graphics g) {
        if (from == null) {
            return;
        }
        // Draws on a copy of the graphics so the hint and stroke changes don't carry over to other
        // painting; the copy is disposed in finally.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(Color.DARK_GRAY);
            // Inner joins use a 1.5 stroke and every other mode uses 2.5.
            g2.setStroke(new BasicStroke(joinMode == JoinRelationship.INNER ? 1.5f : 2.5f));
            Point p1 = toLocal(from);
            Point p2 = toLocal(to);
            g2.drawLine(p1.x, p1.y, p2.x, p2.y);
            // 外部結合では、すべての行を取り出す側の端に印を付けます。
            Point mark = null;
            if (joinMode == JoinRelationship.LEFT_OUTER) {
                mark = p1;
            } else if (joinMode == JoinRelationship.RIGHT_OUTER) {
                mark = p2;
            }
            if (mark != null) {
                // Dot of diameter 6 (MARGIN*2-2) whose top-left is 3 pixels up and left of the
                // end, so it is centered there and stays inside the margin.
                g2.fillOval(mark.x - MARGIN + 1, mark.y - MARGIN + 1, MARGIN * 2 - 2, MARGIN * 2 - 2);
            }
        } finally {
            g2.dispose();
        }
    }

    private Point toLocal(Point p) {
        Rectangle b = getBounds();
        // Subtracts the bounds origin: with bounds at (6,1), the parent point (10,20) becomes
        // (4,19).
        return new Point(p.x - b.x, p.y - b.y);
    }

    /** ジョインの種類を選ぶダイアログを表示し、変更されたならばリスナに通知します。 */
    private void showPropertyDialog() {
        JoinPropertyDialog dialog = new JoinPropertyDialog(this, leftTable.getTable().getTableNameWithTableAlias(),
                rightTable.getTable().getTableNameWithTableAlias(), joinMode);
        dialog.setLocationRelativeTo(this);
        Object result = dialog.showDialog();
        // Only an Integer that differs from the current mode counts as a change; any other result
        // keeps the mode and sends no notification.
        if (result instanceof Integer && ((Integer) result).intValue() != joinMode) {
            setJoinMode(((Integer) result).intValue());
            listener.joinModeChanged(this);
        }
    }

    private class JoinLineMouseListener extends MouseAdapter {

        public void mouseClicked(MouseEvent event) {
            if (!editable) {
                return;
            }
            // Modifiers are compared with ==, so the click counts only when that button's mask is
            // the whole modifier set; a right click with a key held opens nothing.
            if (event.getModifiers() == MouseEvent.BUTTON3_MASK && event.getClickCount() == 1) {
                showPopupMenu(event.getX(), event.getY());
            } else if (event.getModifiers() == MouseEvent.BUTTON1_MASK && event.getClickCount() == 2) {
                showPropertyDialog();
            }
        }

        private void showPopupMenu(int x, int y) {
            JPopupMenu popupMenu = new JPopupMenu();
            JMenuItem delete = new JMenuItem(Res.getString(LocalKeys.MENU_REMOVE));
            delete.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    // Removal is left to the listener; the line does not take itself out of its
                    // parent.
                    listener.removeJoinLine(JoinLine.this);
                }
            });
            JMenuItem property = new JMenuItem(Res.getString(LocalKeys.MENU_PROPERTY));
            property.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    showPropertyDialog();
                }
            });
            popupMenu.add(delete);
            popupMenu.add(property);
            // The menu opens at the click point, in this line's coordinates.
            popupMenu.show(JoinLine.this, x, y);
        }
    }
}

/*
 * Lays out visible children top to bottom in columns, wrapping to a new column on the right when
 * the next child would pass the container's bottom inset, then centers each child horizontally
 * within its column. One method computes the size and, when asked, also the positions, so sizing
 * and placement always agree.
 */
package com.zenlatix.ds.gui.comp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * コンポーネントを上から下へ推奨サイズで並べ、コンテナの下端に達したら右隣の列へ折り返すレイアウトです。<br>
 * 各列の幅はその列で最も幅の広いコンポーネントに合わせ、コンポーネントは列の中で中央に置きます。
 * コンポーネント同士の間隔とコンテナの縁からの間隔はともに<code>gap</code>です。
 */
public class VerticalFlowLayout implements LayoutManager {

    private final int gap;

    public VerticalFlowLayout(int gap) {
        this.gap = gap;
    }

    /**
     * Children are read straight from the container, so nothing is tracked when they are added or
     * removed.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    public Dimension minimumLayoutSize(Container parent) {
        // Minimum size equals preferred size, both from the same pass that places nothing.
        return layoutSize(parent, false);
    }

    public void layoutContainer(Container parent) {
        layoutSize(parent, true);
    }

    /**
     * 配置を計算し、<code>apply</code>がtrueならコンポーネントに位置と大きさを設定します。
     * コンテナの高さがまだ決まっていない(0以下の)場合は1列に並べます。
     */
    private Dimension layoutSize(Container parent, boolean apply) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int maxY = parent.getHeight() > 0 ? parent.getHeight() - insets.bottom : Integer.MAX_VALUE;
            int top = insets.top + gap;
            int x = insets.left + gap;
            int y = top;
            int columnWidth = 0;
            int columnStart = 0;
            int maxHeight = 0;
            int count = parent.getComponentCount();
            for (int i = 0; i < count; i++) {
                Component c = parent.getComponent(i);
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = c.getPreferredSize();
                // 列の先頭でなければ、はみ出す場合に次の列へ折り返す
                if (y != top && y + d.height + gap > maxY) {
                    if (apply) {
                        centerColumn(parent, columnStart, i, x, columnWidth);
                    }
                    x += columnWidth + gap;
                    y = top;
                    columnWidth = 0;
                    // The next column starts at the first child that did not fit, which later
                    // bounds the centering loop.
                    columnStart = i;
                }
                if (apply) {
                    c.setBounds(x, y, d.width, d.height);
                }
                y += d.height + gap;
                columnWidth = Math.max(columnWidth, d.width);
                // Tracks the bottom of the tallest column, its trailing gap included.
                maxHeight = Math.max(maxHeight, y);
            }
            if (apply) {
                centerColumn(parent, columnStart, count, x, columnWidth);
            }
            // E.g. insets 0, gap 4, two columns 50 and 30 wide: the second column sits at x=58, so
            // the width is 58+30+4=92.
            int width = x + columnWidth + gap + insets.right;
            return new Dimension(width, Math.max(maxHeight, top) + insets.bottom);
        }
    }

    private void centerColumn(Container parent, int from, int to, int x, int columnWidth) {
        for (int i = from; i < to; i++) {
            Component c = parent.getComponent(i);
            if (c.isVisible()) {
                // Uses the width set earlier by setBounds; e.g. a 30-wide child in a 50-wide
                // column moves 10 to the right.
                c.setLocation(x + (columnWidth - c.getWidth()) / 2, c.getY());
            }
        }
    }
}

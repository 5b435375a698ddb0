/*
 * Lays out the taskbar's window buttons in one row from left to right, reading the children
 * straight from the container each time, so the add and remove callbacks have nothing to record.
 * Each button gets at most MAX_BUTTON_WIDTH pixels and all buttons shrink equally when the row is
 * too narrow.
 */
package com.zenlatix.ds.studio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * タスクバーに置く、開いている内部フレームのボタン({@link WindowButton})を左から順に並べる領域です。<br>
 * ボタンの幅は最大{@value #MAX_BUTTON_WIDTH}ピクセルで、並びきらない場合は等分に縮めます。
 */
class WindowBar extends JPanel {

    static final int MAX_BUTTON_WIDTH = 160;

    private static final int GAP = 2;

    WindowBar() {
        super(new WindowBarLayout());
        setOpaque(false);
    }

    private static class WindowBarLayout implements LayoutManager {

        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        /**
         * The preferred width gives every button the full width plus its gap, e.g. 3 buttons ask
         * for 3 * 162 = 486 pixels plus insets; the height is the tallest button's preferred
         * height.
         */
        public Dimension preferredLayoutSize(Container parent) {
            Insets insets = parent.getInsets();
            int count = parent.getComponentCount();
            int height = 0;
            for (int i = 0; i < count; i++) {
                height = Math.max(height, parent.getComponent(i).getPreferredSize().height);
            }
            return new Dimension(insets.left + insets.right + count * (MAX_BUTTON_WIDTH + GAP),
                    insets.top + insets.bottom + height);
        }

        /**
         * The minimum is only the insets, so the bar can be squeezed to nothing.
         */
        public Dimension minimumLayoutSize(Container parent) {
            Insets insets = parent.getInsets();
            return new Dimension(insets.left + insets.right, insets.top + insets.bottom);
        }

        public void layoutContainer(Container parent) {
            Insets insets = parent.getInsets();
            int count = parent.getComponentCount();
            if (count == 0) {
                return;
            }
            int available = parent.getWidth() - insets.left - insets.right;
            // Example: 500 pixels for 4 buttons gives 500 / 4 - 2 = 123, below the cap; 500 pixels
            // for 2 buttons gives 248, capped to 160.
            int width = Math.min(MAX_BUTTON_WIDTH, available / count - GAP);
            int height = parent.getHeight() - insets.top - insets.bottom;
            int x = insets.left + GAP;
            for (int i = 0; i < count; i++) {
                // With very little room the width can go negative, e.g. 3 pixels for 2 buttons
                // gives 1 - 2 = -1, so the bounds are clamped to 0.
                parent.getComponent(i).setBounds(x, insets.top, Math.max(width, 0), height);
                x += width + GAP;
            }
        }
    }
}

/*
 * Checks that the vertical flow layout stacks components top down with a fixed gap, starts a new
 * column when the container's height runs out, and sizes itself to cover every column.
 */
package com.zenlatix.ds.gui.comp;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class VerticalFlowLayoutTest {

    private static JLabel box(int w, int h) {
        JLabel l = new JLabel();
        l.setPreferredSize(new Dimension(w, h));
        return l;
    }

    @Test
    public void fillsTopDownThenWrapsToNextColumn() {
        System.setProperty("java.awt.headless", "true");
        JPanel panel = new JPanel(new VerticalFlowLayout(10));
        JLabel a = box(30, 30), b = box(20, 30), c = box(30, 30);
        panel.add(a);
        panel.add(b);
        panel.add(c);
        panel.setSize(200, 100);
        panel.doLayout();

        // Gap 10: a sits at (10,10) and b at y = 10+30+10 = 50, with x = 10 + (30-20)/2 = 15.
        assertEquals(new Point(10, 10), a.getLocation());
        // b is centred in the 30-pixel-wide first column
        assertEquals(new Point(15, 50), b.getLocation());
        // c does not fit under b (10 + 30 + 10 + 30 + 10 + 30 + 10 > 100)
        assertEquals(new Point(50, 10), c.getLocation());
        // c's column starts at x = 10+30+10 = 50; preferred width 50+30+10 = 90 and height
        // 10+30+10+30+10 = 90 for the first column.
        assertEquals(new Dimension(90, 90), panel.getLayout().preferredLayoutSize(panel));
    }

    @Test
    public void withoutHeightEverythingGoesInOneColumn() {
        JPanel panel = new JPanel(new VerticalFlowLayout(5));
        panel.add(box(40, 20));
        panel.add(box(60, 20));
        // With no height set, both boxes share one column: width 5+60+5 = 70 from the widest box,
        // height 5+20+5+20+5 = 55.
        assertEquals(new Dimension(70, 55), panel.getPreferredSize());
    }
}

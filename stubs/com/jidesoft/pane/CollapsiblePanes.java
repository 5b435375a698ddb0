/*
 * Stand-in for com.jidesoft.pane.CollapsiblePanes of the commercial JIDE Components (not in
 * jide-oss). Stacks CollapsiblePane children top-down; addExpansion() lets the remaining space
 * go below them.
 */
package com.jidesoft.pane;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class CollapsiblePanes extends JPanel {

    public CollapsiblePanes() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    public void addExpansion() {
        add(Box.createVerticalGlue());
    }
}

/*
 * Start menu whose popup opens upward whenever the popup's far corner, measured from the menu's
 * own origin, would fall outside the root window's bounds.
 */
package com.zenlatix.ds.studio;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/**
 * Studio's Start Menu object.
 */
class StudioStartMenu extends JMenu {

    StudioStartMenu() {
        super();
    }

    StudioStartMenu(Action action) {
        super(action);
    }

    StudioStartMenu(Action action, Icon icon) {
        super(action);
        setIcon(icon);
    }

    StudioStartMenu(String text) {
        this(text, null);
    }

    StudioStartMenu(String text, Icon icon) {
        super(text);
        setIcon(icon);
    }

    @Override
    protected Point getPopupMenuOrigin() {
        Point p = super.getPopupMenuOrigin();
        Dimension ps = getPopupMenu().getPreferredSize();
        Component root = SwingUtilities.getRoot(this);
        Rectangle bounds = root.getBounds();
        Point pointOnRoot = SwingUtilities.convertPoint(this, ps.width, ps.height, root);
        // Open the popup upwards when it would extend past the root window
        if (!bounds.contains(pointOnRoot)) {
            // A top-level menu puts the popup wholly above itself at y = -popup height; a submenu
            // adds its own height so the popup's bottom meets the item's bottom: a 300-pixel popup
            // on a 25-pixel item gets y = -275.
            if (isTopLevelMenu()) {
                return new Point(p.x, 0 - ps.height);
            }
            int height = getPreferredSize().height;
            return new Point(p.x, 0 - ps.height + height);
        }
        return p;
    }

}

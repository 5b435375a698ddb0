/*
 * Shows JIcon components on an inner layered pane (Content) inside a scroll pane, and keeps the
 * set of selected icons in the outer container. Every selection change is reported as a
 * PROPERTY_SELECTION property change whose old and new values are JIcon arrays. Content paints the
 * background, a dot grid, the rubber-band rectangle, its children and then the drawFilter hook. A
 * mouse press starts a rubber band, and each drag recomputes the selection from the visible icons
 * it touches. Scroll bar moves call reshape, which grows Content to cover the viewport and all
 * children unless a drag-and-drop is over it. Drop events on Content are accepted and passed on to
 * listeners added with addDropTargetListener.
 */
package com.zenlatix.ds.gui.comp.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/**
 * This is icon container.
 */
public class JIconContainer extends JScrollPane {

    /**
     * Name of every selection event fired here; its old and new values are JIcon arrays taken
     * before and after the change.
     */
    public static final String PROPERTY_SELECTION = "SELECTION";
    /**
     * Translucent fill of the rubber-band rectangle (alpha 50 of 255), drawn under the icons.
     */
    private static final Color SELECTION_COLOR = new Color(100, 100, 150, 50);
    /**
     * Outline of the rubber-band rectangle, more opaque (alpha 100) than the fill.
     */
    private static final Color SELECTION_BOX_COLOR = new Color(50, 50, 200, 100);

    public static final Integer TOP_LAYER = new Integer(100);

    /**
     * Holds JIcon objects; as a set it collapses duplicates and keeps no order, so arrays built
     * from it have no defined order.
     */
    private final Set selectedIconSet = new HashSet();
    /**
     * Created lazily by getContent, so read it through getContent rather than through the field.
     */
    private Content content;

    // constructors ///////////////////////////////////////////////////////////

    public JIconContainer() {
        super();
        // getContent builds Content here, so the field is set before any listener can reach it.
        setViewportView(getContent());
        setOpaque(true);
        setBackground(Color.WHITE);
        addListeners();
    }

    // listener operations ////////////////////////////////////////////////////

    private void addListeners() {
        // Both scroll bars call reshape on every value change, so Content is resized as the user
        // scrolls.
        getVerticalScrollBar().addAdjustmentListener(new AdjustmentListenerImpl());
        getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListenerImpl());
    }

    /**
     * Entry point used by the scroll bar listener.
     */
    final void containerReshaped() {
        reshape();
    }

    // opertions //////////////////////////////////////////////////////////////

    public final void reshape() {
        getContent().reshape();
    }

    // inner service operations ///////////////////////////////////////////////

    Rectangle getViewBounds() {
        // The visible part of Content, in Content coordinates.
        return getViewport().getViewRect();
    }

    private void clearSelectionImpl() {
        selectedIconSet.clear();
    }

    public void addSelected(JIcon icon) {
        // Snapshot taken before the change; the two arrays are distinct objects, so the event
        // fires even when the icon was already selected.
        JIcon[] originalSelection = (JIcon[]) selectedIconSet.toArray(new JIcon[0]);
        selectedIconSet.add(icon);
        repaint();
        JIcon[] newSelection = (JIcon[]) selectedIconSet.toArray(new JIcon[0]);
        firePropertyChange(PROPERTY_SELECTION, originalSelection, newSelection);
    }

    public void removeSelected(JIcon icon) {
        JIcon[] originalSelection = (JIcon[]) selectedIconSet.toArray(new JIcon[0]);
        // Removing an icon that is not selected leaves the set as it is, but the event still
        // fires.
        selectedIconSet.remove(icon);
        repaint();
        JIcon[] newSelection = (JIcon[]) selectedIconSet.toArray(new JIcon[0]);
        firePropertyChange(PROPERTY_SELECTION, originalSelection, newSelection);
    }

    public void setSelected(JIcon[] newSelection) {
        // Returns early when the new array holds the same icons, so no repaint or event happens.
        if (!isSelectionChanged(newSelection)) {
            return;
        }
        // Null is treated as an empty selection.
        if (newSelection == null) {
            newSelection = new JIcon[0];
        }
        JIcon[] originalSelection = (JIcon[]) selectedIconSet.toArray(new JIcon[0]);
        // clearSelection fires its own event (old to empty) and also clears the root container, so
        // listeners see a clear followed by the new selection.
        clearSelection();
        for (int i = 0, length = newSelection.length; i < length; i++) {
            selectedIconSet.add(newSelection[i]);
        }
        repaint();
        // The caller's array is passed as the new value, so it may hold duplicates that the set
        // has collapsed.
        firePropertyChange(PROPERTY_SELECTION, originalSelection, newSelection);
    }

    public void selectAll() {
        List iconList = new ArrayList();
        // Only direct children of Content that are JIcon are collected.
        Component[] comps = getContent().getComponents();
        for (int i = 0, length = comps.length; i < length; i++) {
            if (comps[i] instanceof JIcon) {
                iconList.add(comps[i]);
            }
        }
        setSelected((JIcon[]) iconList.toArray(new JIcon[0]));
    }

    /**
     * Compares the array with the set as collections, ignoring order; for example {a, b} against
     * [b, a] is unchanged, while {a, b} against [b, c] is changed because c is missing.
     */
    private boolean isSelectionChanged(JIcon[] newSelection) {

        if (newSelection == null) {
            newSelection = new JIcon[0];
        }

        // Both empty means nothing to do.
        if (newSelection.length == 0 && selectedIconSet.size() == 0) {
            return false;
        }

        // A size difference alone counts as a change; equal sizes fall through to the membership
        // loop.
        if (newSelection.length == selectedIconSet.size()) {
            boolean mismatch = false;
            for (int i = 0, length = newSelection.length; i < length; i++) {
                if (!selectedIconSet.contains(newSelection[i])) {
                    mismatch = true;
                }
            }
            if (!mismatch) {
                return false;
            }
        }

        return true;
    }

    public JIcon[] getSelected() {
        // A new array is built on each call, so callers may change it without touching the set.
        return (JIcon[]) selectedIconSet.toArray(new JIcon[0]);
    }

    /**
     * Requires that this container is, or lies inside, a JRootIconContainer, because
     * getRootIconContainer returns null otherwise and the clear on the root then throws.
     */
    final void clearSelection() {
        JIcon[] originalSelection = (JIcon[]) selectedIconSet.toArray(new JIcon[0]);
        // The clear goes to this container's set and the root container's set, while the before
        // and after snapshots are taken from this container's own set.
        clearSelectionImpl();
        JIconContainer rootIconContainer = getRootIconContainer();
        rootIconContainer.clearSelectionImpl();
        rootIconContainer.repaint();
        JIcon[] newSelection = (JIcon[]) selectedIconSet.toArray(new JIcon[0]);
        firePropertyChange(PROPERTY_SELECTION, originalSelection, newSelection);
    }

    final boolean isSelected(JIcon checkedIcon) {
        // Membership test against this container's own set only.
        return selectedIconSet.contains(checkedIcon);
    }

    public int getGridInterval() {
        return getContent().getGridInterval();
    }

    public boolean getGridVisible() {
        return getContent().getGridVisible();
    }

    public int getGridX(int x) {
        // Snapping is done by Content; it rounds only while the grid is visible.
        return getContent().getGridX(x);
    }

    public int getGridY(int y) {
        return getContent().getGridY(y);
    }

    public void setGridInterval(int interval) {
        getContent().setGridInterval(interval);
    }

    public void setGridVisible(boolean visible) {
        getContent().setGridVisible(visible);
    }

    // operations /////////////////////////////////////////////////////////////

    public void addDropTargetListener(DropTargetListener listener) {
        // Listeners stored in the inherited listenerList are the ones Content's
        // DropTargetListenerImpl calls for each drag and drop event.
        listenerList.add(DropTargetListener.class, listener);
    }

    // internal operations ////////////////////////////////////////////////////

    protected void drawFilter(Graphics g) {
    }

    // accessors and mutators /////////////////////////////////////////////////

    public Content getContent() {
        // Lazy creation; the constructor is the first caller.
        if (content == null) {
            content = new Content();
        }
        return content;
    }

    // derived field accessors ////////////////////////////////////////////////

    public JRootIconContainer getRootIconContainer() {
        // The container itself counts as the root when it is one; otherwise the nearest
        // JRootIconContainer ancestor is returned, or null if there is none.
        if (this instanceof JRootIconContainer) {
            return (JRootIconContainer) this;
        }
        return (JRootIconContainer) SwingUtilities.getAncestorOfClass(JRootIconContainer.class, this);
    }

    // inner classes //////////////////////////////////////////////////////////

    public class Content extends JLayeredPane {

        /**
         * The grid is on by default, and it also turns on snapping in getGridX and getGridY.
         */
        private boolean gridVisible = true;
        /**
         * Spacing in pixels between grid dots; it must be positive, because it divides in getGridX
         * while the grid is visible and a zero step never advances the drawGrid loop.
         */
        private int gridInterval = 16;
        /**
         * True from mouse press to release; paint draws the rubber band only then.
         */
        private boolean paintSelection;
        /**
         * True while a drag-and-drop is over Content; reshape returns early while it is set.
         */
        private boolean dragging;

        /**
         * Press point of the rubber band in Content coordinates; null until the first press.
         */
        private Point startSelectionPoint;
        /**
         * Latest drag point; the press sets it to the start point, so a click gives a 1x1
         * rectangle.
         */
        private Point currentSelectionPoint;

        Content() {
            setBackground(Color.WHITE);
            addListeners();
        }

        private void addListeners() {
            // The DropTarget constructor attaches itself to this component, so no reference needs
            // to be kept.
            new DropTarget(this, new DropTargetListenerImpl());
            // One adapter instance serves both press and release and motion events.
            MouseInputListener mouseInputListener = new MouseInputListenerImpl();
            addMouseListener(mouseInputListener);
            addMouseMotionListener(mouseInputListener);
        }

        public void paint(Graphics g) {

            // The background is painted first; then the grid and the rubber band go under the
            // children drawn by super.paint.
            drawBackground(g);

            if (gridVisible) {
                drawGrid(g);
            }

            if (paintSelection) {
                drawSelection(g);
            }

            super.paint(g);

            // The filter hook runs last, over the icons.
            JIconContainer.this.drawFilter(g);
        }

        private Rectangle getSelectionBounds() {
            // Normalises the two corners in either drag direction; +1 makes the size inclusive.
            // For example, start (10,20) and current (4,25) give x 4, y 20, width 7, height 6.
            return new Rectangle(
                Math.min(startSelectionPoint.x, currentSelectionPoint.x),
                Math.min(startSelectionPoint.y, currentSelectionPoint.y),
                Math.abs(startSelectionPoint.x - currentSelectionPoint.x) + 1,
                Math.abs(startSelectionPoint.y - currentSelectionPoint.y) + 1);
        }

        private void drawSelection(Graphics g) {
            Rectangle selectionBounds = getSelectionBounds();
            Graphics2D g2d = (Graphics2D) g;
            g2d.setColor(SELECTION_COLOR);
            g2d.fillRect(
                selectionBounds.x,
                selectionBounds.y,
                selectionBounds.width,
                selectionBounds.height);
            g2d.setColor(SELECTION_BOX_COLOR);
            // Width and height are reduced by 1 so the outline stays inside the filled area.
            g2d.drawRect(
                selectionBounds.x,
                selectionBounds.y,
                selectionBounds.width - 1,
                selectionBounds.height - 1);
        }

        private void drawBackground(Graphics g) {
            g.setColor(getBackground());
            g.fillRect(0, 0, super.getWidth(), super.getHeight());
        }

        /**
         * Draws single-pixel dots, since each drawLine has equal endpoints; with interval 16 and
         * width 40, dots fall at x 0, 16 and 32.
         */
        private void drawGrid(Graphics g) {
            g.setColor(Color.BLACK);
            int width = super.getWidth();
            int height = super.getHeight();
            int gridInterval = this.gridInterval;
            for (int x = 0; x < width; x = x + gridInterval) {
                for (int y = 0; y < height; y = y + gridInterval) {
                    g.drawLine(x, y, x, y);
                }
            }
        }

        void setGridVisible(boolean visible) {
            this.gridVisible = visible;
            // Repaint so the grid change shows at once.
            super.repaint();
        }

        boolean getGridVisible() {
            return gridVisible;
        }

        void setGridInterval(int interval) {
            this.gridInterval = interval;
            super.repaint();
        }

        int getGridInterval() {
            return gridInterval;
        }

        int getGridX(int x) {
            if (gridVisible) {
                // Integer division rounds toward zero; for example, 37 with interval 16 gives 32,
                // and -5 gives 0.
                return (x / gridInterval) * gridInterval;
            }
            else {
                return x;
            }

        }

        int getGridY(int y) {
            if (gridVisible) {
                return (y / gridInterval) * gridInterval;
            }
            else {
                return y;
            }
        }

        /**
         * Sets the preferred size to the viewport extent, grown to reach the far edge of every
         * child.
         */
        void reshape() {

            if (dragging) {
                return;
            }

            Dimension dimension = JIconContainer.this.getViewport().getExtentSize();
            for (Iterator i = Arrays.asList(getComponents()).iterator(); i.hasNext();) {
                Component component = (Component) i.next();
                // For example, an extent of 300x200 and a child at x 250 with width 100 give a
                // width of 350.
                dimension.width = Math.max(dimension.width, component.getX() + component.getWidth());
                dimension.height = Math.max(dimension.height, component.getY() + component.getHeight());
            }

            setPreferredSize(dimension);
            // Revalidate so the scroll pane recomputes its scroll bars for the new preferred size.
            revalidate();
        }

        // inner classes //////////////////////////////////////////////////////

        private class MouseInputListenerImpl extends MouseInputAdapter {

            public void mousePressed(MouseEvent e) {

                // Focus moves to Content on press.
                requestFocus();

                paintSelection = true;
                startSelectionPoint = e.getPoint();
                currentSelectionPoint = e.getPoint();
                // The selection is cleared before the rubber band grows, so each drag starts from
                // an empty selection.
                clearSelection();
                repaint();
            }

            public void mouseReleased(MouseEvent e) {
                // Only the rectangle is hidden; the selection made during the drag remains.
                paintSelection = false;
                repaint();
            }

            public void mouseDragged(MouseEvent e) {

                List selection = new ArrayList();
                currentSelectionPoint = e.getPoint();

                Rectangle selectionArea = getSelectionBounds();
                for (int i = 0, length = getComponentCount(); i < length; i++) {
                    Component component = getComponent(i);
                    if (component instanceof JIcon) {
                        JIcon icon = (JIcon) component;
                        // The icon bounds are treated as relative to the icon, so the icon's
                        // location is added to bring them into Content coordinates.
                        Rectangle iconArea = icon.getIconBounds();
                        iconArea.x += icon.getX();
                        iconArea.y += icon.getY();

                        // Hidden icons are never selected, even when the rectangle touches them.
                        if (icon.isVisible() && selectionArea.intersects(iconArea)) {
                            selection.add(icon);
                        }
                    }
                }

                // setSelected ignores an unchanged set, so small moves that select the same icons
                // fire no event.
                setSelected((JIcon[]) selection.toArray(new JIcon[0]));
                repaint();
            }
        }

        // forwards drop events to the listeners registered on the container
        private class DropTargetListenerImpl implements DropTargetListener {
            public void dragEnter(DropTargetDragEvent event) {
                // Copy and move are accepted, whatever the listeners do.
                event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
                // Stops reshape from resizing Content until the drag exits or drops.
                dragging = true;

                // These are the listeners added with addDropTargetListener on the outer container.
                EventListener[] listeners = JIconContainer.this.getListeners(DropTargetListener.class);
                for (int i = 0, length = listeners.length; i < length; i++) {
                    DropTargetListener listener = (DropTargetListener) listeners[i];
                    listener.dragEnter(event);
                }
            }

            public void dragExit(DropTargetEvent dte) {
                // Lets reshape work again once the drag leaves.
                dragging = false;

                EventListener[] listeners = JIconContainer.this.getListeners(DropTargetListener.class);
                for (int i = 0, length = listeners.length; i < length; i++) {
                    DropTargetListener listener = (DropTargetListener) listeners[i];
                    listener.dragExit(dte);
                }

            }

            public void dragOver(DropTargetDragEvent event) {
                event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);

                EventListener[] listeners = JIconContainer.this.getListeners(DropTargetListener.class);
                for (int i = 0, length = listeners.length; i < length; i++) {
                    DropTargetListener listener = (DropTargetListener) listeners[i];
                    listener.dragOver(event);
                }
            }

            public void drop(DropTargetDropEvent event) {
                // The drop is accepted before forwarding, and dragging is cleared before listeners
                // run.
                event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                dragging = false;

                EventListener[] listeners = JIconContainer.this.getListeners(DropTargetListener.class);
                for (int i = 0, length = listeners.length; i < length; i++) {
                    DropTargetListener listener = (DropTargetListener) listeners[i];
                    listener.drop(event);
                }

                // Completion is reported as successful after every listener has run.
                event.getDropTargetContext().dropComplete(true);
            }

            public void dropActionChanged(DropTargetDragEvent dtde) {
                EventListener[] listeners = JIconContainer.this.getListeners(DropTargetListener.class);
                for (int i = 0, length = listeners.length; i < length; i++) {
                    DropTargetListener listener = (DropTargetListener) listeners[i];
                    listener.dropActionChanged(dtde);
                }
            }

        }

    }

    private class AdjustmentListenerImpl implements AdjustmentListener {

        public void adjustmentValueChanged(AdjustmentEvent e) {
            // Every scroll bar move resizes Content to the current extent and children.
            containerReshaped();
        }

    }

}

/*
 * Top-level icon container that also paints a half-transparent image of the selected icons
 * following the pointer during a drag. dragStart prints Content into a buffer and copies each
 * selected icon's area into a transparent drag image. dragOver records the pointer and turns on
 * painting only when the pooled dragging object is a JIconSelection, and dragDropEnd turns
 * painting off. The add overloads reject JIcon, so icons go into Content rather than the scroll
 * pane.
 */
package com.zenlatix.ds.gui.comp.icon;

import com.zenlatix.ds.gui.comp.dnd.DraggingObjectModel;
import com.zenlatix.ds.gui.comp.dnd.DraggingObjectPool;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

/**
 * Root of icon containers. 
 * 
 */
public class JRootIconContainer extends JIconContainer {

    /**
     * Fully transparent black; the CLEAR composite ignores the color anyway.
     */
    private static final Color TRANSPARENT_COLOR = new Color(0, 0, 0, 0);

    /**
     * Set by dragOver for an icon drag and cleared by dragDropEnd.
     */
    private boolean paintDragIcons;
    private BufferedImage draggedIconsImage;
    /**
     * Drag origin and current pointer are both in the drag source component's coordinates; their
     * difference is the move distance.
     */
    private Point startDragPoint;
    private Point currentDragPoint;

    // operations /////////////////////////////////////////////////////////

    public void paint(Graphics g) {
        // The drag image is painted after super.paint, so it lies over the scroll pane and its
        // contents.
        super.paint(g);
        if (paintDragIcons) {
            paintDragIcons(g);
        }
    }

    public Component add(Component comp) {

        if (comp instanceof JIcon) {
            throw new IllegalArgumentException(
                "Can't add JIcon directory to JRootIconContainer. Use getContent().add() instead.: icon=" + comp);
        }

        return super.add(comp);
    }

    public Component add(Component comp, int index) {
        if (comp instanceof JIcon) {
            throw new IllegalArgumentException(
                "Can't add JIcon directory to JRootIconContainer. Use getContent().add() instead.: icon=" + comp);
        }
        return super.add(comp, index);
    }

    public void add(Component comp, Object constraints) {
        if (comp instanceof JIcon) {
            throw new IllegalArgumentException(
                "Can't add JIcon directory to JRootIconContainer. Use getContent().add() instead.: icon=" + comp);
        }
        super.add(comp, constraints);
    }

    public void add(Component comp, Object constraints, int index) {
        if (comp instanceof JIcon) {
            throw new IllegalArgumentException(
                "Can't add JIcon directory to JRootIconContainer. Use getContent().add() instead.: icon=" + comp);
        }
        super.add(comp, constraints, index);
    }

    public Component add(String name, Component comp) {
        if (comp instanceof JIcon) {
            throw new IllegalArgumentException(
                "Can't add JIcon directory to JRootIconContainer. Use getContent().add() instead.: icon=" + comp);
        }
        return super.add(name, comp);
    }

    private void paintDragIcons(Graphics g) {

        Graphics2D g2d = (Graphics2D) g.create();
        // Drawn at half opacity on a copy of the graphics, so the composite does not affect later
        // painting.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));

        // Offset is pointer movement minus scroll position; for example, start (50,40), current
        // (80,70) and horizontal scroll 10 place the image at x 20, y 30 when vertical scroll is
        // 0.
        int x = currentDragPoint.x - startDragPoint.x - getHorizontalScrollBar().getValue();
        int y = currentDragPoint.y - startDragPoint.y - getVerticalScrollBar().getValue();

        g2d.drawImage(draggedIconsImage, x, y, null);
    }

    public void dragStart(DragGestureEvent event) {

        startDragPoint = event.getDragOrigin();

        Image componentBuffer =
            new BufferedImage(getContent().getWidth(), getContent().getHeight(), BufferedImage.TYPE_INT_ARGB);
        // The drag image is sized to the container, while the buffer is sized to Content.
        draggedIconsImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        // print renders Content with its background, grid and icons into the buffer.
        getContent().print(componentBuffer.getGraphics());

        // clear the drag image to fully transparent
        Graphics2D g = draggedIconsImage.createGraphics();
        Composite oldComposite = g.getComposite();
        // CLEAR sets every pixel to fully transparent whatever the current color, so only the
        // copied icon areas show.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR));
        g.setColor(TRANSPARENT_COLOR);
        g.fillRect(0, 0, draggedIconsImage.getWidth(), draggedIconsImage.getHeight());
        g.setComposite(oldComposite);

        JIcon[] selected = getSelected();
        for (int i = 0, length = selected.length; i < length; i++) {
            // Icon-local bounds are shifted by the icon's position in Content, and the source and
            // destination rectangles are equal, so each icon is copied to the same place it
            // occupies in Content.
            Rectangle baseBounds = selected[i].getBounds();
            Rectangle iconBounds = selected[i].getIconBounds();
            Rectangle bounds = new Rectangle(
                baseBounds.x + iconBounds.x,
                baseBounds.y + iconBounds.y,
                iconBounds.width,
                iconBounds.height);

            g.drawImage(
                componentBuffer,
                bounds.x,
                bounds.y,
                bounds.x + bounds.width,
                bounds.y + bounds.height,
                bounds.x,
                bounds.y,
                bounds.x + bounds.width,
                bounds.y + bounds.height,
                null);
        }
    }

    public void dragOver(DragSourceDragEvent event) {

        Component component = event.getDragSourceContext().getComponent();
        currentDragPoint = event.getLocation();
        // Converted from screen into the source component, matching the coordinates of
        // getDragOrigin.
        SwingUtilities.convertPointFromScreen(currentDragPoint, component);

        // The pointer is updated even when this check returns early, so getDragMoveDistance stays
        // current.
        if (!DraggingObjectPool.contains()
            || !DraggingObjectPool.get().isDataFlavorSupported(DraggingObjectModel.getDataFlavor(JIcon.class))) {
            return;
        }

        DraggingObjectModel transferable = DraggingObjectPool.get();
        if (!(transferable instanceof JIconSelection)) {
            return;
        }

        paintDragIcons = true;
        repaint();
    }

    public void dragDropEnd(DragSourceDropEvent event) {
        // Hides the drag image; the recorded points stay for getDragMoveDistance.
        paintDragIcons = false;
        repaint();
    }

    // accessors and mutators /////////////////////////////////////////////
    
    public Dimension getDragMoveDistance() {
        // Zero before any drag has started and been dragged over.
        if ((currentDragPoint == null) || (startDragPoint == null)) {
            return new Dimension(0, 0);
        }
        return new Dimension(
            currentDragPoint.x - startDragPoint.x,
            currentDragPoint.y - startDragPoint.y);
    }
}

package com.zenlatix.ds.gui.comp.icon;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.cursor.Cursors;
import com.zenlatix.ds.gui.comp.dnd.DraggingObjectPool;
import com.zenlatix.ds.gui.core.Status;
import com.jidesoft.icons.IconsFactory;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.EventListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/**
 * This class is the GUI component to represent an icon providing it with
 * drag-and-drop function.
 * 
 * 
 */
public class JIcon extends JLabel {

    private static final Color SELECTED_COLOR = new Color(100, 100, 150, 50);
    private static final Color SELECTED_BOX_COLOR = new Color(50, 50, 200, 100);
    private static final Color DROP_TARGET_COLOR = new Color(50, 50, 200);
    private static final Stroke DROP_TARGET_STROKE = new BasicStroke(1,
            BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10,
            new float[] { 4, }, 0);

    private static final Image IMG_ERROR =
        IconsFactory.getImageIcon(JIcon.class, "error.gif").getImage();
    private static final Image IMG_WARNING =
        IconsFactory.getImageIcon(JIcon.class, "warning.gif").getImage();
    private final boolean initialized;
    private Point iconLocation = new Point(0, 0);
    private boolean isDropTarget;
    private Status status = Status.STATUS_OK;
    private String name;
    private String comment;
    private boolean dndDisabled;
    private boolean drawSelectionFilterDisabled;

    /**
     * Constructor.
     */
    public JIcon() {
        this(new ImageIcon(), "");
    }

    /**
     * Constructor.
     * 
     * @param icon -
     *            The icon image.
     * @param text -
     *            The text under the icon image.
     */
    public JIcon(Icon icon, String text) {
        super();
        setHorizontalTextPosition(JLabel.CENTER);
        setVerticalTextPosition(JLabel.BOTTOM);
        if (icon != null) {
            setIcon(icon);
        }
        if (text != null) {
            setText(text);
        }
        // The flag is set only after the icon and text are applied, so the reshape() calls made by
        // setIcon() and setText() above return at once while the component is still being built.
        initialized = true;
        // Sizing happens here, after initialized is true, because the early reshape() calls were
        // skipped.
        setSize(getPreferredSize());
        setFocusable(true);
        addListeners();
    }

    /**
     * Hit testing uses only the image rectangle, so clicks on the text or on empty padding fall
     * through to whatever lies underneath.
     */
    public boolean contains(int x, int y) {
        return getIconBounds().contains(x, y);
    }

    public void paint(Graphics g) {
        super.paint(g);
        // Overlays are drawn after super.paint() so they sit on top of the image and text; the
        // order is badge, then selection fill, then drop outline.
        if (status.getSeverity() != Status.OK) {
            drawStatus(g);
        }
        if (isSelected()) {
            drawSelectedFilter(g);
        }
        if (isDropTarget) {
            drawDropTargetFilter(g);
        }
    }

    /**
     * Sets the icon name and update the tool tip text.
     * 
     * @param name -
     *            The icon name.
     */
    public final void setIconName(String name) {
        this.name = name;
        updateToolTipText();
    }

    /**
     * Returns the icon name.
     * 
     * @return The icon name.
     */
    public final String getIconName() {
        return this.name;
    }

    /**
     * Sets the comment to this icon updating the tool tip text.
     * 
     * @param comment -
     *            The comment for this icon.
     */
    public final void setComment(String comment) {
        this.comment = comment;
        updateToolTipText();
    }

    /**
     * Returns the comment of this icon.
     * 
     * @return The comment of this icon.
     */
    public final String getComment() {
        return this.comment;
    }

    /**
     * Sets this icon to be able to drag-and-drop or not.
     * 
     * @param isDnDDisabled -
     *            Set true if the icon should not be dragged-and-dropped.
     */
    protected void setDNDDisabled(boolean isDnDDisabled) {
        this.dndDisabled = isDnDDisabled;
    }

    /**
     * Returns true if drag-and-drop is disabled for this icon.
     * 
     * @return True if this icon cannot be dragged-and-dropped.
     */
    protected boolean isDNDDisabled() {
        return dndDisabled;
    }

    /**
     * Sets if to draw selected filter on this icon.
     * 
     * @param isDrawSelectedFilterDisabled -
     *            True if this icon doesn't need to draw selected filter on it.
     */
    protected void setDrawSelectionFilterDisabled(
            boolean isDrawSelectedFilterDisabled) {
        this.drawSelectionFilterDisabled = isDrawSelectedFilterDisabled;
    }

    /**
     * Returns true if this icon doesn't need to draw selected filter on it.
     * 
     * @return True if this icon doesn't need to draw selected filter on it.
     */
    protected boolean isDrawSelectionFilterDisabled() {
        return drawSelectionFilterDisabled;
    }

    /**
     * Update the tool tip text.
     */
    private void updateToolTipText() {
        StringBuilder buf = new StringBuilder();
        buf.append("<html>");
        buf.append("<body bgcolor=#FFFFF0>");
        boolean existingName = false;
        // An empty name counts as no name, so it adds no centered line and no separator.
        if ((this.name != null) && (!this.name.equals(""))) {
            existingName = true;
            buf.append("<center>");
            buf.append(this.name);
            buf.append("</center>");
        }

        boolean existingComment = false;
        if ((this.comment != null) && (!this.comment.equals(""))) {
            // A rule is added only between sections, never before the first one.
            if (existingName) {
                buf.append("<hr>");
            }
            existingComment = true;
            buf.append(Messages.getString("JIcon.Comment.Label"));
            buf.append("<br>");
            buf.append(this.comment);
        }

        boolean isExistingErrorMessage = false;
        // This compares by identity with STATUS_OK, while paint() compares severity, so a
        // different Status object with OK severity still adds an error section here.
        if (status != Status.STATUS_OK) {
            if (existingComment || existingName) {
                buf.append("<hr>");
            }
            isExistingErrorMessage = true;
            buf.append("<font color=red>");
            buf.append(Messages.getString("JIcon.Error.Label"));
            buf.append("<br>");
            buf.append(status.getMessage());
            buf.append("</font>");
        }

        buf.append("</body>");
        buf.append("</html>");
        // With nothing to show, the empty string is set rather than a bare html body.
        if (!existingName && !existingComment && !isExistingErrorMessage) {
            setToolTipText("");
        } else {
            setToolTipText(buf.toString());
        }
    }

    private void addListeners() {
        MouseInputListener mouseListener = new MouseInputListenerImpl();
        addMouseListener(mouseListener);
        addMouseMotionListener(mouseListener);
        // Drag and drop are registered even when dndDisabled is set; each handler checks the flag
        // instead, so toggling it later takes effect at once.
        new DragSource().createDefaultDragGestureRecognizer(this,
                DnDConstants.ACTION_MOVE, new DragGestureListenerImpl());
        new DropTarget(this, new DropTargetListenerImpl());
    }

    private void drawStatus(Graphics g) {
        Rectangle bounds = this.getIconBounds();
        Image img = null;
        if (status.getSeverity() == Status.ERROR) {
            img = IMG_ERROR;
        } else if (status.getSeverity() == Status.WARNING) {
            img = IMG_WARNING;
        }

        if (img != null) {
            // Aligns the badge with the bottom-right corner of the image bounds; for a 32x32 image
            // at x=10 and a 16x16 badge, it is drawn at (26, 16).
            g.drawImage(img, bounds.x + bounds.width - img.getWidth(null),
                    bounds.y + bounds.height - img.getHeight(null), null);
        }
    }

    private void drawSelectedFilter(Graphics g) {
        if (drawSelectionFilterDisabled) {
            return;
        }
        Rectangle bounds = this.getIconBounds();
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(SELECTED_COLOR);
        g2d.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        g2d.setColor(SELECTED_BOX_COLOR);
        // One pixel is taken off width and height because drawRect covers width+1 by height+1
        // pixels.
        g2d.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
    }

    private void drawDropTargetFilter(Graphics g) {
        Rectangle bounds = this.getIconBounds();
        Graphics2D g2d = (Graphics2D) g;
        g2d.setStroke(DROP_TARGET_STROKE);
        g2d.setColor(DROP_TARGET_COLOR);
        g2d.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
    }

    /**
     * Sets the actual status of the resource related to this icon.
     * 
     * @param status
     */
    protected void setStatus(Status status) {
        this.status = status;
        updateToolTipText();
        repaint();
    }

    private void setDropTarget(boolean flag) {
        this.isDropTarget = flag;
        repaint();
    }

    /**
     * Returns the icon container which contains this icon.
     * 
     * @return -The icon container which contains this icon.
     */
    private JIconContainer getParentIconContainer() {
        return (JIconContainer) SwingUtilities.getAncestorOfClass(
                JIconContainer.class, JIcon.this);
    }

    private void setSelected(boolean select) {
        if (select) {
            // Selection state is held by the enclosing JIconContainer, so select, deselect and
            // isSelected throw NullPointerException when the icon has no such ancestor.
            getParentIconContainer().addSelected(JIcon.this);
            if (this.isFocusable()) {
                requestFocusInWindow();
            }
        } else {
            getParentIconContainer().removeSelected(JIcon.this);
        }
    }

    private boolean isSelected() {
        return getParentIconContainer().isSelected(JIcon.this);
    }

    /**
     * Returns the actual icon region.
     * 
     * @return The actual icon region.
     */
    public Rectangle getIconBounds() {
        if (getIcon() == null) {
            return new Rectangle(0, 0, 0, 0);
        }
        // The image is centered horizontally in the label; a 100-wide label with a 32-wide image
        // gives left = 34. Top is 0 because the text sits below the image.
        int left = (getWidth() - getIcon().getIconWidth()) / 2;
        int top = 0;
        int width = getIcon().getIconWidth();
        int height = getIcon().getIconHeight();
        return new Rectangle(left, top, width, height);
    }

    /**
     * This method is override for updating the actual icon location.
     */
    public void setText(String text) {
        super.setText(text);
        reshape();
    }

    /**
     * This method is override for updating the actual icon location.
     */
    public void setIcon(Icon icon) {
        super.setIcon(icon);
        reshape();
    }

    /**
     * This method is invoked before the moving of this icon.
     * 
     * @param deltaX -
     * @param deltaY -
     */
    protected void beforeTranslateLocation(int deltaX, int deltaY) {
    }

    /**
     * This method is invoked after the moving of this icon.
     * 
     * @param deltaX -
     * @param deltaY -
     */
    protected void afterTranslateLocation(int deltaX, int deltaY) {
    }

    /**
     * This moves this JIcon by translating the location of this JIcon.
     * 
     * @param x -
     * @param y -
     */
    public void translateLocation(int x, int y) {
        // Both deltas are snapped first, so the hooks and the new location see the distance
        // actually moved, not the one requested.
        x = getRealDistanceX(x);
        y = getRealDistanceY(y);
        beforeTranslateLocation(x, y);
        setIconLocation(new Point(getIconLocation().x + x, getIconLocation().y
                + y));
        afterTranslateLocation(x, y);
    }

    int getRealDistanceX(int x) {
        // Snaps the target coordinate to the container grid, clamps it at 0, then returns it
        // relative to the current position. For x=5 and delta -20, the result is -5, so the icon
        // stops at the left edge.
        return Math.max(getParentIconContainer().getGridX(getIconLocation().x
                + x), 0)
                - getIconLocation().x;
    }

    int getRealDistanceY(int y) {
        return Math.max(getParentIconContainer().getGridY(getIconLocation().y
                + y), 0)
                - getIconLocation().y;
    }

    int convertToRealY(int y) {
        return Math.max(getParentIconContainer().getGridY(y), 0);
    }

    /**
     * Sets the actual icon location with grids of a JIconContainer.
     * 
     * @param location -
     *            The new actual location of this icon.
     */
    public void setIconLocation(Point location) {
        // A null location is rejected here because reshape() and the geometry methods dereference
        // it.
        Assert.notNull(location, "IconLocation");
        this.iconLocation = location;
        reshape();
    }

    /**
     * Returns the actual icon location with grids of a JIconContainer.
     * 
     * @return The actual icon location with grids of a JIconContainer.
     */
    public Point getIconLocation() {
        return this.iconLocation;
    }

    public Point getIconCenterPoint() {
        // Uses local iconLocation coordinates; getBasePoint() gives the same center converted to
        // root coordinates.
        return new Point(this.iconLocation.x + getIcon().getIconWidth() / 2,
                this.iconLocation.y + getIcon().getIconHeight() / 2);
    }

    /**
     * Repositions this icon according to actual icon location.
     */
    protected final void reshape() {
        reshape(true);
    }

    protected final void reshape(boolean flag) {
        // Skipped until the constructor has finished; see the initialized flag.
        if (!initialized) {
            return;
        }
        setSize(getPreferredSize());
        if (flag) {
            // iconLocation is where the image starts, not the label, so the label is shifted left
            // by half the extra width. A 100-wide label with a 32-wide image at x=50 is placed at
            // x=16.
            setLocation(new Point(iconLocation.x
                    - ((getSize().width - getIcon().getIconWidth()) / 2),
                    iconLocation.y));
        }
        // The parent container is told to reshape so it can fit the moved icon, and connection
        // listeners are notified on every reshape, even when nothing moved.
        if (getParentIconContainer() != null) {
            getParentIconContainer().reshape();
        }

        fireConnectionPointMoved();
    }

    /**
     * Returns the root icon container to which this icon belongs.
     * 
     * @return The root icon container to which this icon belongs.
     */
    public JRootIconContainer getRootContainer() {
        return (JRootIconContainer) SwingUtilities.getAncestorOfClass(
                JRootIconContainer.class, JIcon.this);
    }

    private class MouseInputListenerImpl extends MouseInputAdapter {

        public void mouseEntered(MouseEvent e) {
            setCursor(Cursors.OPEN_HAND_CURSOR);
        }

        public void mouseClicked(MouseEvent e) {
            int modifier = e.getModifiers();
            // A plain left click resets the selection to this icon alone; ctrl-clicks are handled
            // in mousePressed so they do not toggle twice.
            if (((modifier & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK)
                    && !e.isControlDown()) {
                getParentIconContainer().clearSelection();
                setSelected(true);
            }
        }

        public void mousePressed(MouseEvent e) {
            setCursor(Cursors.CLOSE_HAND_CURSOR);
            int modifier = e.getModifiers();
            if ((modifier & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK) {
                if (e.isControlDown()) {
                    setSelected(!isSelected());
                } else {
                    // Pressing an already selected icon keeps the multi-selection, so a group can
                    // be dragged together.
                    if (!isSelected()) {
                        getParentIconContainer().clearSelection();
                        setSelected(true);
                    } else if (isFocusable()) {
                        requestFocusInWindow();
                    }
                }
            } else if ((modifier & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
                if (!isSelected()) {
                    getParentIconContainer().clearSelection();
                    setSelected(true);
                } else if (isFocusable()) {
                    requestFocusInWindow();
                }
            }
        }

        public void mouseReleased(MouseEvent e) {
            setCursor(Cursors.OPEN_HAND_CURSOR);
        }

        public void mouseExited(MouseEvent e) {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    private class DragGestureListenerImpl implements DragGestureListener {

        public void dragGestureRecognized(DragGestureEvent e) {
            if (dndDisabled) {
                return;
            }
            int modifiers = e.getTriggerEvent().getModifiers();
            e.getDragSource().startDrag(e, Cursors.CLOSE_HAND_WITH_PAPER_CURSOR,
                    DraggingObjectPool.set(new JIconSelection(JIcon.this,
                            modifiers)), new DragSourceListenerImpl());
            getRootContainer().dragStart(e);
        }
    }

    private class DragSourceListenerImpl extends DragSourceAdapter {
        public void dragOver(DragSourceDragEvent evt) {
            if (dndDisabled) {
                return;
            }
            getRootContainer().dragOver(evt);
        }

        public void dragDropEnd(DragSourceDropEvent evt) {
            if (dndDisabled) {
                return;
            }
            getRootContainer().dragDropEnd(evt);
        }
    }

    private class DropTargetListenerImpl extends DropTargetAdapter {

        public void dragEnter(DropTargetDragEvent event) {
            if (dndDisabled) {
                return;
            }
            // Accepts both copy and move even though the recognizer only starts move drags, so
            // drags from other sources are also accepted.
            event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
            setDropTarget(true);
        }

        public void dragOver(DropTargetDragEvent event) {
            if (dndDisabled) {
                return;
            }
            event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        }

        public void dragExit(DropTargetEvent event) {
            if (dndDisabled) {
                return;
            }
            setDropTarget(false);
        }

        public void drop(DropTargetDropEvent event) {
            if (dndDisabled) {
                return;
            }
            // The outline is cleared before the drop is dispatched, so it does not remain when a
            // listener throws.
            setDropTarget(false);
            event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            // Drops are passed on to listeners registered through addDropTargetListener, then
            // always reported as successful.
            EventListener[] ls = getListeners(DropTargetListener.class);
            for (int i = 0; i < ls.length; i++) {
                ((DropTargetListener) ls[i]).drop(event);
            }
            event.getDropTargetContext().dropComplete(true);
        }
    }

    /**
     * Get the connection point from which a line is coming out.
     * 
     * @return - The base point(connection point).
     */
    protected Point getBasePoint() {
        Point ret = new Point(iconLocation);
        ret.x = ret.x + getIcon().getIconWidth() / 2; // Center of icon
        ret.y = ret.y + getIcon().getIconHeight() / 2; // Center of icon
        ret = convertPointToRoot(ret);
        return ret;
    }

    /**
     * Calculate the connection point of this icon toward a point given by the
     * parameter. When the argument is designated to the connection point of an
     * icon, the result is the connection point of this, and vice versa.
     * 
     * @param endPoint -
     *            The edge of a line coming out from this JIcon.
     * @return The connection point of this icon.
     */
    protected Point getConnectionPoint(Point endPoint) {
        Point point1 = getBasePoint();
        Point point2 = endPoint;
        // Integer division happens before widening, so a 33-wide image gives 16.
        double halfWidth = getIcon().getIconWidth() / 2;
        double halfHeight = getIcon().getIconHeight() / 2;

        double x1 = point1.x;
        double y1 = point1.y;
        double x2 = point2.x;
        double y2 = point2.y;

        int x;
        int y;

        // A vertical line divides by zero and gives infinity (or NaN when both points match); the
        // comparisons below then fall through to the top/bottom branch.
        double lineIncline = (y2 - y1) / (x2 - x1);
        double iconIncline = halfHeight / halfWidth;
        double reversIncline = (x2 - x1) / (y2 - y1);

        // If the line is flatter than the image diagonal it leaves through the left or right side,
        // otherwise through the top or bottom. For a 32x32 icon at (0,0) toward (100,50), the
        // incline is 0.5, which is below 1, so the point is (16, 8).
        if ((-iconIncline < lineIncline) && (lineIncline < iconIncline)) {
            if (x2 > x1) {
                x = (int) (x1 + halfWidth);
                y = (int) (y1 + halfWidth * lineIncline);
            } else {
                x = (int) (x1 - halfWidth);
                y = (int) (y1 - halfWidth * lineIncline);
            }
        } else {
            if (y2 > y1) {
                x = (int) (x1 + halfHeight * reversIncline);
                y = (int) (y1 + halfHeight);
            } else {
                x = (int) (x1 - halfHeight * reversIncline);
                y = (int) (y1 - halfHeight);
            }
        }

        return new Point(Math.round(x), Math.round(y));
    }

    /**
     * This is the same geometry as getConnectionPoint, but it starts from local iconLocation and
     * not from root coordinates.
     */
    private Point getLinkLocation(Point dialogLocation) {
        Point base = new Point(getIconLocation());
        base.x = base.x + getIcon().getIconWidth() / 2; // Center of icon
        base.y = base.y + getIcon().getIconHeight() / 2; // Center of icon

        Point point1 = base;
        Point point2 = dialogLocation;
        double halfWidth = getIcon().getIconWidth() / 2;
        double halfHeight = getIcon().getIconHeight() / 2;

        double x1 = point1.x;
        double y1 = point1.y;
        double x2 = point2.x;
        double y2 = point2.y;

        int x;
        int y;

        double lineIncline = (y2 - y1) / (x2 - x1);
        double iconIncline = halfHeight / halfWidth;
        double reversIncline = (x2 - x1) / (y2 - y1);

        if ((-iconIncline < lineIncline) && (lineIncline < iconIncline)) {
            if (x2 > x1) {
                x = (int) (x1 + halfWidth);
                y = (int) (y1 + halfWidth * lineIncline);
            } else {
                x = (int) (x1 - halfWidth);
                y = (int) (y1 - halfWidth * lineIncline);
            }
        } else {
            if (y2 > y1) {
                x = (int) (x1 + halfHeight * reversIncline);
                y = (int) (y1 + halfHeight);
            } else {
                x = (int) (x1 - halfHeight * reversIncline);
                y = (int) (y1 - halfHeight);
            }
        }

        return new Point(Math.round(x), Math.round(y));
    }

    /**
     * Get the linkLocation toward a point given by the parameter.
     * 
     * @param dialogLocation -
     *            The edge of a line coming out from this JIcon.
     * @return The link location, moved onto the edge of the visible bounds of
     *         the parent container when it lies outside of them.
     */
    public Point getViewLinkLocation(Point dialogLocation) {
        Point linkLocation = getLinkLocation(dialogLocation);
        JIconContainer iconContainer = getParentIconContainer();
        Rectangle viewBounds = iconContainer.getViewBounds();

        // If the link point is inside the view it is used unchanged. Otherwise it is moved onto
        // the view border, along the line toward dialogLocation where that can be computed.
        if (viewBounds.contains(linkLocation)) {
            return linkLocation;
        }

        Point p1 = new Point(viewBounds.x, viewBounds.y);
        Point p2 = dialogLocation;
        Point link = linkLocation;
        Dimension size = new Dimension(viewBounds.width, viewBounds.height);

        // Above the p1
        if (link.y < p1.y) {
            // Upper left
            if (link.x <= p1.x) {
                return new Point(p1.x, p1.y);

                // Upper middle
            } else if ((link.y <= p1.y) && (p2.y <= p1.y)) {
                if (link.x <= p1.x + size.width) {
                    return new Point(link.x, p1.y);
                } else {
                    return new Point(p1.x + size.width, p1.y);
                }

                // Upper right
            } else if (link.y == p2.y) {
                return new Point(p1.x, p1.y);
            } else {
                // This is the x where the line from link to p2 crosses the top edge, relative to
                // p1.x, in integer arithmetic; it is clamped to [0, width] below.
                int dx = p2.x - p1.x - (p2.x - link.x) * (p2.y - p1.y)
                        / (p2.y - link.y);
                if (size.width < dx) {
                    return new Point(p1.x + size.width, p1.y);
                } else if (0 <= dx) {
                    return new Point(p1.x + dx, p1.y);
                } else {
                    return new Point(p1.x, p1.y);
                }
            }

            // In the row range
        } else if (link.y <= p1.y + size.height) {
            // Right side
            if (p1.x + size.width < link.x) {
                return new Point(p1.x + size.width, link.y);

                // Between sides
            } else if (p1.x <= link.x) {
                return link;

                // Left side
            } else {
                return new Point(p1.x, link.y);
            }

            // Below the p1
        } else {
            // Lower left
            if (link.x <= p1.x) {
                return new Point(p1.x, p1.y + size.height);

                // Lower middle
            } else if ((p1.y + size.height <= link.y)
                    && (p1.y + size.height <= p2.y)) {
                if (link.x <= p1.x + size.width) {
                    return new Point(link.x, p1.y + size.height);
                } else {
                    return new Point(p1.x + size.width, p1.y + size.height);
                }

                // Lower right
            } else if (link.y == p2.y) {
                return new Point(p1.x + size.width, p1.y + size.height);
            } else {
                // This is the crossing with the bottom edge, computed the same way as for the top
                // edge.
                int dx = p2.x - p1.x
                        - (p2.x - link.x) * (p1.y + size.height - p2.y)
                        / (link.y - p2.y);
                if (size.width < dx) {
                    return new Point(p1.x + size.width, p1.y + size.height);
                } else if (0 <= dx) {
                    return new Point(p1.x + dx, p1.y + size.height);
                } else {
                    return new Point(p1.x, p1.y + size.height);
                }
            }
        }
    }

    /**
     * Convert point of this icon root based point.
     * 
     * @param point -
     *            The point to be converted.
     * @return The root based point corresponding to point.
     */
    public Point convertPointToRoot(Point point) {
        Assert.notNull(point, "Location");

        Point ret = new Point(point);
        Container parent = getParent();
        // The loop walks up to the root container, adding each parent's offset. Content offsets
        // are subtracted because content is shifted by scrolling. Without a root ancestor, it sums
        // every offset up to the top.
        while (!(parent instanceof JRootIconContainer) && (parent != null)) {
            if (parent instanceof JIconContainer.Content) {
                JIconContainer.Content content = (JIconContainer.Content) parent;
                Point contentLocation = content.getLocation();
                ret.translate(-contentLocation.x, -contentLocation.y);
            }
            ret.translate(parent.getX(), parent.getY());
            parent = parent.getParent();
        }

        return ret;
    }

    /**
     * Add the specified ConnectionPointListener to this JIcon.
     * 
     * @param listener -
     *            The ConnectionPointListener which is invoked when the location
     *            of this JIcon changes so that the connecting line might move.
     */
    void addConnectionPointListener(ConnectionPointListener listener) {
        listenerList.add(ConnectionPointListener.class, listener);
    }

    /**
     * Remove the specified ConnectionPointListener from this JIcon.
     * 
     * @param listener -
     *            The ConnectionPointListener which is invoked when the location
     *            of this JIcon changes to be removed.
     */
    void removeConnectionPointListener(ConnectionPointListener listener) {
        listenerList.remove(ConnectionPointListener.class, listener);
    }

    /**
     * Invoke the method connectionPointMoved() of all ConnectionPointListener
     * of this JIcon when the connection point of this JIcon moves.
     */
    private void fireConnectionPointMoved() {
        // A single event object is shared by all listeners.
        ConnectionPointEvent event = new ConnectionPointEvent(this);
        EventListener[] listeners = listenerList
                .getListeners(ConnectionPointListener.class);
        int max = listeners.length;
        for (int i = 0; i < max; i++) {
            ((ConnectionPointListener) listeners[i])
                    .connectionPointMoved(event);
        }
    }

    /**
     * Add the specified DropTargetListener to this icon.
     * <p>
     * The listener is invoked when a drop event occurs on this JIcon.
     * 
     * @param listener
     */
    public void addDropTargetListener(DropTargetListener listener) {
        listenerList.add(DropTargetListener.class, listener);
    }
}

/*
 * A Swing component that draws one straight line between two points given in its parent's
 * coordinates. init turns the two points into a box, places the component at the box's top-left
 * corner, stores the endpoints relative to that corner, and pads the bounds by 4 pixels on every
 * side. paint and contains both work from those local endpoints. paint strokes the line and
 * contains hit-tests a small square around the pointer. Calling init again moves and resizes the
 * component for new endpoints.
 */
package com.zenlatix.ds.gui.comp;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Line2D;

import javax.swing.JComponent;

public class JLine extends JComponent {

    /**
     * Width of the stroke used at first and whenever the stroke has been set to null.
     */
    public static final float DEFAULT_WIDTH = 1;

    /**
     * Endpoints in the component's own coordinates, already shifted by the padding; paint,
     * contains and both getters read these, not the points passed to init.
     */
    protected Point startPoint;
    protected Point endPoint;

    /**
     * The unpadded extent |dx| by |dy|, returned as minimum, maximum and preferred size, while
     * setSize in init makes the real bounds 8 pixels larger in each direction.
     */
    private Dimension size;

    private Stroke stroke = new BasicStroke(DEFAULT_WIDTH);

    /**
     * Total padding added to width and height; init puts half of it on each side.
     */
    protected static final int space = 8;
    private static final float gap = 10;

    /**
     * Constructor
     * Draw line from point (0,0) to (0,0)
     */
    public JLine() {
        this(new Point(0, 0), new Point(0, 0));
    }

    /**
     * Constructor
     * 
     * @param startPoint
     *            start point for line
     * @param endPoint
     *            end point for line
     */
    public JLine(Point startPoint, Point endPoint) {
        init(startPoint, endPoint);
    }

    /**
     * @see javax.swing.JComponent#getMaximumSize()
     * @return size
     */
    public Dimension getMaximumSize() {
        return size;
    }

    /**
     * @see javax.swing.JComponent#getMinimumSize()
     * @return size
     */
    public Dimension getMinimumSize() {
        return size;
    }

    /**
     * @see javax.swing.JComponent#getPreferredSize()
     * @return size
     */
    public Dimension getPreferredSize() {
        return size;
    }

    /**
     * Retrun if line is located point
     * 
     * @param x
     *            point x
     * @param y
     *            point y
     */
    public boolean contains(int x, int y) {

        Line2D line = new Line2D.Float(startPoint.x, startPoint.y, endPoint.x,
                endPoint.y);

        // The square's corner is moved back by gap / 2 = 5, so the 10 by 10 square is centred on
        // (x, y) and a point within about 5 pixels of the line counts as a hit.
        return line.intersects(x - (gap / 2f), y - (gap / 2f), 10, 10);
    }

    /**
     * @see javax.swing.JComponent#paint(Graphics)
     */
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        Line2D line = new Line2D.Float(startPoint.x, startPoint.y, endPoint.x,
                endPoint.y);
        g2d.setStroke(getStroke());
        g2d.draw(line);
    }

    /**
     * Initialize.
     * 
     * @param startPoint
     *            start point for line
     * @param endPoint
     *            end point for line
     */
    public void init(Point startPoint, Point endPoint) {

        int xSize = Math.abs(startPoint.x - endPoint.x);
        int ySize = Math.abs(startPoint.y - endPoint.y);

        size = new Dimension(xSize, ySize);

        // The four branches choose the box's top-left corner and which diagonal the line runs
        // along. Example: start (10,20), end (40,5) takes the second branch, giving location
        // (10,5), local start (0,15) and local end (30,0). Equal x coordinates fall to the else
        // branches.
        if (startPoint.x < endPoint.x) {
            if (startPoint.y < endPoint.y) {
                setLocation(startPoint);
                this.startPoint = new Point(0, 0);
                this.endPoint = new Point(size.width, size.height);
            } else {
                setLocation(new Point(startPoint.x, endPoint.y));
                this.startPoint = new Point(0, size.height);
                this.endPoint = new Point(size.width, 0);
            }
        } else {
            if (startPoint.y < endPoint.y) {
                setLocation(endPoint.x, startPoint.y);
                this.startPoint = new Point(size.width, 0);
                this.endPoint = new Point(0, size.height);
            } else {
                setLocation(endPoint);
                this.startPoint = new Point(size.width, size.height);
                this.endPoint = new Point(0, 0);
            }
        }

        // Continuing the example, the padding gives location (6,1), start (4,19), end (34,4) and
        // bounds of 38 by 23, so the line stays clear of the component edge, where a wider stroke
        // would be clipped.
        int buffer = space / 2;

        // increase for gap
        Point p = getLocation();
        setLocation(p.x - buffer, p.y - buffer);
        this.startPoint = new Point(this.startPoint.x + buffer,
                this.startPoint.y + buffer);
        this.endPoint = new Point(this.endPoint.x + buffer, this.endPoint.y
                + buffer);
        setSize(size.width + (space), size.height + (space));
    }

    /**
     * @param stroke
     *            line stroke
     */
    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    /**
     * @return stroke
     */
    public Stroke getStroke() {
        // A null stroke yields a fresh default-width stroke on each call rather than storing one.
        if (stroke == null) {
            return new BasicStroke(DEFAULT_WIDTH);
        } else {
            return stroke;
        }
    }

    /**
     * @return Point
     */
    public Point getStartPoint() {
        return this.startPoint;
    }

    /**
     * @return Point
     */
    public Point getEndPoint() {
        return this.endPoint;
    }
}

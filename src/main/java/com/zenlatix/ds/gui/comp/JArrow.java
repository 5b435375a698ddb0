/*
 * Line component whose paint adds an arrowhead at the end point. The head is two strokes of
 * `length` pixels, made by rotating the start-to-end direction by π(1−angle) and π(1+angle)
 * radians.
 */
package com.zenlatix.ds.gui.comp;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JFrame;

public class JArrow extends JLine {

    private double  angle = 0.1;
    private double	length = 10;
    private boolean drawArrow = true;

    public JArrow(Point startPoint, Point endPoint) {
        super(startPoint, endPoint);
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (!drawArrow) {
            return;
        }

        double x1 = getStartPoint().x;
        double y1 = getStartPoint().y;
        double x2 = getEndPoint().x;
        double y2 = getEndPoint().y;

        double a1 = 1 - angle;
        double a2 = 1 + angle;
        double x = 0;
        double y = 0;
        double pi = 3.14159265359;


        // Scale factor that turns the start-to-end vector into a vector `length` pixels long. For
        // (100,100)→(300,100), l = 10/200 = 0.05.
        double l = length / Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y1 - y2, 2));
        
        Graphics2D g2d = (Graphics2D) g;
        // The head strokes use a default 1-pixel solid stroke.
        g2d.setStroke(new BasicStroke());

        //線1
        x = x2 + (Math.cos(pi * a1) * (x2 - x1) - Math.sin(pi * a1) * (y1 - y2)) * l;
        // y is negated to rotate in y-up coordinates and flipped back when drawn. With angle 0.1
        // and the example above, this gives x≈290.49, y≈-96.91, so the stroke goes to (290,97).
        y = -y2 + (Math.sin(pi * a1) * (x2 - x1) + Math.cos(pi * a1) * (y1 - y2)) * l;
        g.drawLine(getEndPoint().x, getEndPoint().y, (int)Math.round(x), (int)Math.round(-y));

        //線2
        x = x2 + (Math.cos(pi * a2) * (x2 - x1) - Math.sin(pi * a2) * (y1 - y2)) * l;
        // The mirror rotation: sin(1.1π)≈-0.309 gives y≈-103.09, so the stroke goes to (290,103).
        y = -y2 + (Math.sin(pi * a2) * (x2 - x1) + Math.cos(pi * a2) * (y1 - y2)) * l;
        g.drawLine(getEndPoint().x, getEndPoint().y, (int)Math.round(x), (int)Math.round(-y));
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public void setDrawArrow(boolean b) {
        this.drawArrow = b;
    }

    /**
     * test用のmain.
     *
     * @param args
     */
    public static void main(String [] args) {
        // A 200-pixel horizontal arrow pointing right, for visual checking.
        JArrow arrow = new JArrow(new Point(100, 100), new Point(300,100));
        JFrame frame = new JFrame();
        frame.setSize(500, 500);
        frame.getContentPane().add(arrow);
        frame.setVisible(true);
    }
}

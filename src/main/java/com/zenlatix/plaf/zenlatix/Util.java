/*
 * Fills rectangles on a Graphics that must be a Graphics2D, with a solid colour, any Paint, or a
 * two-colour gradient that gradationFill builds and hands to the Paint overload.
 */
package com.zenlatix.plaf.zenlatix;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

/**
 * ユーティリティクラス。
 */
public class Util {

	public static void fill(Color c, int x, int y, int width, int height, Graphics g) {

		Graphics2D g2d = (Graphics2D)g;

		g2d.setColor(c);
		g2d.fill(new Rectangle(x, y, width, height));
	}

	public static void fill(Paint p, int x, int y, int width, int height, Graphics g) {

		Graphics2D g2d = (Graphics2D)g;

		g2d.setPaint(p);
		g2d.fill(new Rectangle(x, y, width, height));
	}

	public static void gradationFill(Color c1, Color c2, int x, int y, int width, int height, int axis, Graphics g) {

		Paint p = null;

		// The gradient spans the full width or height of the rectangle; for Axis.Y with y=0 and
		// height=20, c1 sits at y=0 and c2 at y=20. Any other axis value throws.
		switch (axis) {
		case Axis.X:
			p = new GradientPaint(x, y, c1, x+width, y, c2);
			break;
		case Axis.Y:
			p = new GradientPaint(x, y, c1, x, y+height, c2);
			break;
		default:
			throw new IllegalArgumentException("Illegal axis. only Axis.X and Axis.Y are available.");
		}

		fill(p, x, y, width, height, g);
	}

}

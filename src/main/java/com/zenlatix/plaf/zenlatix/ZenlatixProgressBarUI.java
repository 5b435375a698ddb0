/*
 * Paints the standard progress bar, then lays a vertical gradient over the filled part, running
 * from opaque white at the top to fully transparent at the bottom.
 */
package com.zenlatix.plaf.zenlatix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class ZenlatixProgressBarUI extends BasicProgressBarUI {

	private static final Color GRADATION_START = new Color(255, 255, 255, 255);

	private static final Color GRADATION_END = new Color(0, 0, 0, 0);

	public static ComponentUI createUI(JComponent c) {
		return new ZenlatixProgressBarUI();
	}

	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);

		int barRectX = 0;
		int barRectY = 0;
		int barRectWidth = progressBar.getWidth();
		int barRectHeight = progressBar.getHeight();

		Insets insets = progressBar.getInsets();
		barRectX += insets.left;
		barRectY += insets.top;
		// barRectX already holds insets.left, so the width loses both side insets; for a width of
		// 100 with left and right insets of 2, 96 remains.
		barRectWidth -= (insets.right + barRectX);
		barRectHeight -= (insets.bottom + barRectY);

		int amountFull = getAmountFull(insets, barRectWidth, barRectHeight);

		// gradate
		Util.gradationFill(
				GRADATION_START, GRADATION_END,
				0, 0, amountFull, c.getHeight(), Axis.Y,
				g);

	}

}

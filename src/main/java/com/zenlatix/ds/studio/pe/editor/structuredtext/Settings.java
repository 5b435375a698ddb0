/*
 * Shared strokes for drawing links: loop links use a 1-pixel dashed line whose dashes and gaps are
 * both 4 units long, and other links use a solid 1-pixel line.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;

final class Settings {
	
	private static final Stroke LOOP_LINK_STROKE = new BasicStroke(1.0F, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0F, new float[]{4F}, 0.0F);
	
	private static final Stroke NORMAL_LINK_STROKE = new BasicStroke(1.0F);
	
	/**
	 * The stroke stays set on the Graphics2D afterwards, so call setNormalLinkStroke before
	 * drawing ordinary links.
	 */
	static void setLoopLinkStroke(Graphics2D g2d) {
		g2d.setStroke(LOOP_LINK_STROKE);
	}
	
	static void setNormalLinkStroke(Graphics2D g2d) {
		g2d.setStroke(NORMAL_LINK_STROKE);
	}
}

/*
 * Wraps an icon so it reports a fixed size and paints the wrapped icon stretched to that size;
 * createSmallIcon chooses between returning the icon as is and wrapping it to 16 by 16.
 */
package com.zenlatix.ds.gui.comp;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * 元のアイコンを指定の大きさに縮小・拡大して描画するアイコンです。
 */
public class ScaledIcon implements Icon {

    /** 小さいアイコンの大きさ(ピクセル) */
    public static final int SMALL_ICON_SIZE = 16;

    private final Icon icon;

    private final int width;

    private final int height;

    public ScaledIcon(Icon icon, int width, int height) {
        this.icon = icon;
        this.width = width;
        this.height = height;
    }

    /**
     * 16x16ピクセルのアイコンを作成します。元のアイコンがnullならnullを返します。
     * 
     * @param icon 元のアイコン
     * @return 16x16ピクセルのアイコン
     */
    public static Icon createSmallIcon(Icon icon) {
        if (icon == null) {
            return null;
        }
        // An icon that is already 16x16 is returned unchanged, so no wrapper is added.
        if (icon.getIconWidth() == SMALL_ICON_SIZE && icon.getIconHeight() == SMALL_ICON_SIZE) {
            return icon;
        }
        return new ScaledIcon(icon, SMALL_ICON_SIZE, SMALL_ICON_SIZE);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int w = icon.getIconWidth();
        int h = icon.getIconHeight();
        // Skips painting when the source has no area, which keeps the scale factors below finite.
        if (w <= 0 || h <= 0) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2.translate(x, y);
            // E.g. a 32x24 source drawn at 16x16 is scaled by 0.5 horizontally and about 0.667
            // vertically.
            g2.scale((double) width / w, (double) height / h);
            icon.paintIcon(c, g2, 0, 0);
        } finally {
            g2.dispose();
        }
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }
}

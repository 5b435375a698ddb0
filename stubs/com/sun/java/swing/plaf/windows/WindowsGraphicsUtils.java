/*
 * Stand-in for the JDK's Windows look-and-feel class com.sun.java.swing.plaf.windows.
 * WindowsGraphicsUtils, which exists only in Windows builds of the JDK. jide-oss 2.2.7 calls
 * paintText to draw the text of disabled menu items; here it is drawn the classic way with the
 * Basic graphics utilities.
 */
package com.sun.java.swing.plaf.windows;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class WindowsGraphicsUtils {

    public static void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text, int textShiftOffset) {
        int mnemIndex = WindowsLookAndFeel.isMnemonicHidden() ? -1 : b.getDisplayedMnemonicIndex();
        int x = textRect.x + textShiftOffset;
        int y = textRect.y + g.getFontMetrics().getAscent() + textShiftOffset;
        ButtonModel model = b.getModel();
        Color color = b.getForeground();
        if (!model.isEnabled()) {
            // disabled text: a light shadow under the text in the disabled colour
            Color shadow = UIManager.getColor("Button.disabledShadow");
            if (shadow == null) {
                shadow = b.getBackground().brighter();
            }
            g.setColor(shadow);
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, x + 1, y + 1);
            color = UIManager.getColor("Button.disabledText");
            if (color == null) {
                color = b.getBackground().darker();
            }
        }
        // Unlike the JDK class, this also replaces the caller's colour on armed menu items and
        // selected menus.
        g.setColor(color);
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, x, y);
    }
}

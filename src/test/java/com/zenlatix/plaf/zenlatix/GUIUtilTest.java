package com.zenlatix.plaf.zenlatix;

import static org.junit.Assert.assertTrue;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.swing.JideSplitButton;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

/**
 * The studio's look and feel with the JIDE extension: split buttons (the tool bars of Explorer and
 * My Apps) and menus of the JIDE style are built and painted on Java 17.
 */
public class GUIUtilTest {

    @Test
    public void jideSplitButtonsAndMenusPaintAfterSetup() {
        // Must run before the components are created, since Swing gives each component its UI
        // delegate when it is built.
        GUIUtil.setupLookAndFeel();
        assertTrue(UIDefaultsLookup.get("Theme.painter") instanceof ThemePainter);

        JMenu menu = new JMenu("File");
        JMenuItem disabled = new JMenuItem("Open");
        disabled.setEnabled(false);
        for (JComponent c : new JComponent[] { new JideSplitButton("Go"), menu, disabled }) {
            // Sized to the preferred size so the image is not zero wide; BufferedImage rejects a
            // zero width.
            c.setSize(c.getPreferredSize());
            BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            c.paint(g);
            g.dispose();
        }
    }
}

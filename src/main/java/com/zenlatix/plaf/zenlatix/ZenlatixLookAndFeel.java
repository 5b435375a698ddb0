/*
 * Extends Metal with one shared theme and three UI classes of its own. The constructor installs
 * the theme. Swing later reads the class names registered in initClassDefaults to build each
 * component's UI.
 */
package com.zenlatix.plaf.zenlatix;

import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * DataSpiderのLook and Feelです。<br>
 * Metalを基に、太字を使わないテーマと、内部フレーム・プログレスバー・コンボボックスの独自UIを使います。
 */
public class ZenlatixLookAndFeel extends MetalLookAndFeel {

    /**
     * One instance shared by every look and feel object and returned by getMyCurrentTheme.
     */
    private static final ZenlatixTheme THEME = new ZenlatixTheme();

    public ZenlatixLookAndFeel() {
        // setCurrentTheme is static in MetalLookAndFeel, so creating this object changes the theme
        // for all Metal-based look and feels.
        setCurrentTheme(THEME);
    }

    /**
     * このLook and Feelのテーマを返します。
     * 
     * @return テーマ
     */
    public static ZenlatixTheme getMyCurrentTheme() {
        return THEME;
    }

    public String getName() {
        return "Zenlatix"; //$NON-NLS-1$
    }

    public String getID() {
        return "Zenlatix"; //$NON-NLS-1$
    }

    public String getDescription() {
        return "Zenlatix Look and Feel"; //$NON-NLS-1$
    }

    /**
     * Swing loads these UI classes by name, so a renamed or moved class fails only when a
     * component first needs its UI.
     */
    protected void initClassDefaults(UIDefaults table) {
        super.initClassDefaults(table);
        String prefix = "com.zenlatix.plaf.zenlatix."; //$NON-NLS-1$
        table.putDefaults(new Object[] {
                "InternalFrameUI", prefix + "ZenlatixInternalFrameUI", //$NON-NLS-1$ //$NON-NLS-2$
                "ProgressBarUI", prefix + "ZenlatixProgressBarUI", //$NON-NLS-1$ //$NON-NLS-2$
                "ComboBoxUI", prefix + "ZenlatixComboBoxUI", //$NON-NLS-1$ //$NON-NLS-2$
        });
    }

    /**
     * 太字を使わないMetalテーマです。
     */
    public static class ZenlatixTheme extends DefaultMetalTheme {

        /**
         * Every text font this theme overrides is the plain 12-point dialog font, except sub text,
         * which is 10 points; fonts it does not override come from DefaultMetalTheme.
         */
        private final FontUIResource controlFont = new FontUIResource(Font.DIALOG, Font.PLAIN, 12);

        private final FontUIResource smallFont = new FontUIResource(Font.DIALOG, Font.PLAIN, 10);

        public String getName() {
            return "Zenlatix"; //$NON-NLS-1$
        }

        public FontUIResource getControlTextFont() {
            return controlFont;
        }

        public FontUIResource getSystemTextFont() {
            return controlFont;
        }

        public FontUIResource getUserTextFont() {
            return controlFont;
        }

        public FontUIResource getMenuTextFont() {
            return controlFont;
        }

        public FontUIResource getWindowTitleFont() {
            return controlFont;
        }

        public FontUIResource getSubTextFont() {
            return smallFont;
        }
    }
}

/*
 * Stand-in for com.jidesoft.wizard.WizardStyle of the commercial JIDE Dialogs (not in jide-oss).
 * Only remembers the chosen style; the stand-in wizard has one look.
 */
package com.jidesoft.wizard;

public class WizardStyle {

    public static final int JAVA_STYLE = 0;

    private static int style = JAVA_STYLE;

    public static void setStyle(int style) {
        WizardStyle.style = style;
    }

    public static int getStyle() {
        return style;
    }
}

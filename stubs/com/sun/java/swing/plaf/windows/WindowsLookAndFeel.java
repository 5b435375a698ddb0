/*
 * Stand-in for the JDK's Windows look-and-feel class com.sun.java.swing.plaf.windows.
 * WindowsLookAndFeel, which exists only in Windows builds of the JDK. jide-oss 2.2.7 calls only
 * its static isMnemonicHidden() when it paints menu items, split buttons and styled labels.
 */
package com.sun.java.swing.plaf.windows;

public class WindowsLookAndFeel {

    /**
     * Only the Windows look and feel hides mnemonics until Alt is pressed; the look and feels
     * that run where this stand-in is loaded always show them.
     */
    public static boolean isMnemonicHidden() {
        return false;
    }
}

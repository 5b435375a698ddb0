package com.zenlatix.ds.gui.comp.dialog;

import javax.swing.JDesktopPane;

/**
 * This is a Utility class for holding JDesktopPane
 * which displays the XDialog.
 * If JDesktopPane is set to this class, then it display XDialog
 * on the JDesktopPane.
 * If JDesktopPane is not set, this class display normal JDialog.
 */
public class DesktopContextManager {
    
    /**
     * Shared by the whole application; XDialogUtil reads it on every show, so changing it affects
     * only dialogs shown afterwards.
     */
    private static JDesktopPane currentDesktop;
    
    /**
     * Set the JDesktopPane to display XDialog.
     * 
     * @param desktop The JDesktopPane to display XDialog.
     *  If null is set, then XDialog displays as normal JDialog.
     */
    public static void setDesktop(JDesktopPane desktop) {
        currentDesktop = desktop;
    }
    
    /**
     * Returns the JDesktopPane to display XDialog.
     * 
     * @return The JDesktopPane to display XDialog.
     *  If null, then XDialog displays as normal JDialog.
     */
    public static JDesktopPane getDesktop() {
        return currentDesktop;
    }

}

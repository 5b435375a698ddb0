/*
 * Stand-in for the JDK's Windows look-and-feel class com.sun.java.swing.plaf.windows.
 * WindowsInternalFrameUI, which exists only in Windows builds of the JDK (and is not exported
 * there). Here it is the Basic internal frame UI.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class WindowsInternalFrameUI extends BasicInternalFrameUI {

    public WindowsInternalFrameUI(JInternalFrame b) {
        super(b);
    }
}

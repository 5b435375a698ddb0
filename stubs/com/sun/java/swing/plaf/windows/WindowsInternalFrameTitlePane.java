/*
 * Stand-in for the JDK's Windows look-and-feel class com.sun.java.swing.plaf.windows.
 * WindowsInternalFrameTitlePane, which exists only in Windows builds of the JDK. Here it is the
 * Basic internal frame title pane.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

public class WindowsInternalFrameTitlePane extends BasicInternalFrameTitlePane {

    public WindowsInternalFrameTitlePane(JInternalFrame f) {
        super(f);
    }
}

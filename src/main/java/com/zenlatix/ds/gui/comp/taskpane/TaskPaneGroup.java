package com.zenlatix.ds.gui.comp.taskpane;

import com.l2fprod.common.swing.JTaskPaneGroup;

/**
 * Task pane group whose title is set at construction.
 */
public class TaskPaneGroup extends JTaskPaneGroup {
    
    /**
     * contructor.
     * @param text group text
     */
    public TaskPaneGroup(String text) {
        setText(text);
    }

}

/*
 * Task pane that keeps focus traversal inside itself and supports moving focus with the arrow
 * keys.
 */
package com.zenlatix.ds.gui.comp.taskpane;

import com.l2fprod.common.swing.JTaskPane;

public class TaskPane extends JTaskPane {

    public TaskPane() {
        setFocusCycleRoot(true);
        setFocusTraversalPolicy(new TaskPaneFocusTraversalPolicy());
        TaskPaneUtil.installFocusCursorAction(this);
    }
}

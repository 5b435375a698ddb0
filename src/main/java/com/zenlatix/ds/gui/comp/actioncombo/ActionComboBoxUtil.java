/*
 * Stores and reads an action's group name under a fixed key in the action's own value table. The
 * popup groups its action buttons by this name and treats a missing name as one shared group.
 */
package com.zenlatix.ds.gui.comp.actioncombo;

import javax.swing.Action;

public class ActionComboBoxUtil {

    private static String GROUP = "Group";

    public static void setGroup(Action action, String name) {
        action.putValue(GROUP, name);
    }

    public static String getGroup(Action action) {
        return (String) action.getValue(GROUP);
    }
}

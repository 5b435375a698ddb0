/*
 * Named list of Actions kept in insertion order, used as one group item inside a
 * TextComponentActionDefinition.
 */
package com.zenlatix.ds.gui.comp.textcompaction;

import com.zenlatix.ds.common.fw.Assert;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class TextComponentActionGroup {
    private final List<Action> actionList = new ArrayList();
    private String groupLabel;

    public TextComponentActionGroup(String groupLabel) {
        this.groupLabel = groupLabel;
    }
    public TextComponentActionGroup(String groupLabel, Action[] actions) {
        this.groupLabel = groupLabel;
        // A null array gives an empty group. Each element goes through addAction, so a null
        // element fails the same check.
        if (actions != null) {
            for (Action action : actions) {
                addAction(action);
            }
        }
    }
    
    public void addAction(Action action) {
        Assert.notNull(action, "Action"); //$NON-NLS-1$
        this.actionList.add(action);
    }
    
    public Action[] getActions() {
        // A new array is built on each call, so changing it does not affect the group.
        return actionList.toArray(new Action[0]);
    }
    
    public String getGroupLabel() {
        return this.groupLabel;
    }
}

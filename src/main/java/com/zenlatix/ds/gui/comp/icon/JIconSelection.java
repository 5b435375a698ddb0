/*
 * Drag payload for one JIcon: it offers only the JIcon class, returns the icon for that class and
 * null for any other, and keeps the modifiers of the event that started the drag.
 */
package com.zenlatix.ds.gui.comp.icon;

import com.zenlatix.ds.gui.comp.dnd.DraggingObjectModel;

/**
 * This is selection object model of JIcon.
 *
 */
public class JIconSelection extends DraggingObjectModel {

    private final JIcon icon;
    private final int triggerEventModifiers;

    JIconSelection(JIcon icon, int triggerEventModifiers) {
        super(new Class[] { JIcon.class });
        this.icon = icon;
        this.triggerEventModifiers = triggerEventModifiers;
    }

    public Object getTransferData(Class classFlavor) {
        if (classFlavor == JIcon.class) {
            return icon;
        }
        return null;
    }

    public JIcon getJIcon() {
        return icon;
    }

    public int getTriggerEventModifiers() {
        return triggerEventModifiers;
    }

}

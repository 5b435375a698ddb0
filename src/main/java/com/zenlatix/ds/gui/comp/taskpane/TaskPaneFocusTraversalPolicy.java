/*
 * Changes Tab and Shift+Tab inside a task pane. When the focused component sits directly in a
 * JTaskPaneGroup that is not itself a focus cycle root, forward traversal jumps past the rest of
 * that group to the group's next acceptable sibling. Backward traversal moves to the group itself.
 * In every other case, the normal layout order of LayoutFocusTraversalPolicy is used.
 */
package com.zenlatix.ds.gui.comp.taskpane;

import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.Component;
import java.awt.Container;

import javax.swing.LayoutFocusTraversalPolicy;

class TaskPaneFocusTraversalPolicy extends LayoutFocusTraversalPolicy {
    @Override
    public Component getComponentAfter(
            Container focusCycleRoot, Component aComponent) {
        if (focusCycleRoot == null || aComponent == null)
            throw new IllegalArgumentException(
                "focusCycleRoot and aComponent cannot be null");
        // The component must belong to the given focus cycle; other arguments are rejected in the
        // same way as by the superclass contract.
        if (!aComponent.isFocusCycleRoot(focusCycleRoot)) {
            throw new IllegalArgumentException(
                "focusCycleRoot is not a focus cyle root of aComponent");
        }
        Container parent = aComponent.getParent();
        // Example: with groups g1 and g2 in the pane and focus on a button inside g1, Tab goes to
        // g2. If g2 is the last sibling, or no later sibling passes accept, layout order is used
        // instead.
        if (parent instanceof JTaskPaneGroup && !parent.isFocusCycleRoot()) {
            Component sibl = getNextSibling(parent);
            if (sibl != null) {
                return sibl;
            }
        }
        return super.getComponentAfter(focusCycleRoot, aComponent);
    }

    /**
     * Walks the parent's children in order and returns the first child after aComponent that
     * accept approves, which means visible, displayable, enabled and focusable. If there is none,
     * it returns null.
     */
    private Component getNextSibling(Component aComponent) {
        boolean found = false;
        Container parent = aComponent.getParent();
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component sibl = parent.getComponent(i);
            if (found) {
                if (accept(sibl)) {
                    return sibl;
                }
            } else {
                if (sibl == aComponent) {
                    found = true;
                }
            }
        }
        return null;
    }

    @Override
    public Component getComponentBefore(
            Container focusCycleRoot, Component aComponent) {
        if (focusCycleRoot == null || aComponent == null)
            throw new IllegalArgumentException(
                "focusCycleRoot and aComponent cannot be null");
        if (!aComponent.isFocusCycleRoot(focusCycleRoot)) {
            throw new IllegalArgumentException(
                "focusCycleRoot is not a focus cyle root of aComponent");
        }
        // Shift+Tab from any component directly inside a group that is not a cycle root lands on
        // the group itself, not on the previous child.
        Container parent = aComponent.getParent();
        if (parent instanceof JTaskPaneGroup) {
            boolean found = false;
            if (!parent.isFocusCycleRoot()) {
                return parent;
            }
        }
        return super.getComponentBefore(focusCycleRoot, aComponent);
    }
}

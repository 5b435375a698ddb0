/*
 * Binds the Up and Down keys so that focus moves through a task pane's visible, focusable
 * components in depth-first order. Each key press rebuilds the list from the current component
 * tree and then moves focus one step from the current focus owner.
 */
package com.zenlatix.ds.gui.comp.taskpane;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

class TaskPaneUtil {

    /**
     * アクションを登録
     * @param taskPane
     */
    public static void installFocusCursorAction(final TaskPane taskPane) {
        // 上下キーでフォーカスを移動する
        InputMap inputMap = taskPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Using the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map makes the keys work while focus is on
        // any descendant of the pane, not only on the pane itself.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "Up");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "Down");

        taskPane.getActionMap().put("Up", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The list is rebuilt on every press, so groups that have been expanded, collapsed
                // or hidden since the last press are taken into account.
                List list = new LinkedList();
                getComponentList(list, taskPane);

                Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                int i = list.indexOf(c);
                // Example: for the list [A, B, C] with focus on B, the result is A. At index 0, or
                // when the focus owner is not in the list (-1), nothing happens.
                if (i > 0) {
                    Component previous = (Component) list.get(i-1);
                    previous.requestFocus();
                }
            }
        });

        taskPane.getActionMap().put("Down", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                List list = new LinkedList();
                getComponentList(list, taskPane);

                Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                int i = list.indexOf(c);
                // For the list [A, B, C], focus on B moves to C, while focus on C or an unlisted
                // owner leaves focus where it is.
                if (i >= 0 && i < list.size() - 1) {
                    Component next = (Component) list.get(i+1);
                    next.requestFocus();
                }
            }
        });

    }

    /**
     * Pre-order traversal: a parent is added before its children. A child that is invisible or not
     * focusable is skipped together with its whole subtree, even if some of its descendants could
     * take focus.
     */
    private static void getComponentList(List list, Container parent) {

        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component child = parent.getComponent(i);
            if (child.isVisible() && child.isFocusable()) {
                list.add(child);
                if (child instanceof Container) {
                    getComponentList(list, (Container) child);
                }
            }
        }
    }
}

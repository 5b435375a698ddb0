/*
 * Extends the Zenlatix combo UI so that keyboard navigation runs on from the item list into the
 * popup's action buttons. installUI wraps the existing selectNext, selectPrevious and enterPressed
 * actions. Down past the last item walks through the actions, Up from the first action returns to
 * the list, and Enter clicks the highlighted action. In every other case each wrapper calls the
 * action it replaced. The popup built by createPopup holds the action highlight that these
 * wrappers read and change.
 */
package com.zenlatix.ds.gui.comp.actioncombo;

import com.zenlatix.plaf.zenlatix.ZenlatixComboBoxUI;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

class ActionComboBoxUI extends ZenlatixComboBoxUI {

    public static ComponentUI createUI(JComponent c) {
        return new ActionComboBoxUI();
    }

    @Override
    protected ComboPopup createPopup() {
        ActionComboPopup popup = new ActionComboPopup(comboBox);
        popup.getAccessibleContext().setAccessibleParent(comboBox);
        return popup;
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);

        // Runs after super.installUI so that the original actions being wrapped are already in the
        // action map.
        Action oldAction = c.getActionMap().get("selectNext");
        Action newAction = new PopupMenuDownKeyListener(oldAction);
        c.getActionMap().put("selectNext", newAction);

        Action oldPreviousAction = c.getActionMap().get("selectPrevious");
        Action newPreviousAction = new PopupMenuUpKeyListener(oldPreviousAction);
        c.getActionMap().put("selectPrevious", newPreviousAction);

        Action oldEnterAction = c.getActionMap().get("enterPressed");
        Action newEnterAction = new EnterActionImpl(oldEnterAction);
        c.getActionMap().put("enterPressed", newEnterAction);

    }

    private class PopupMenuDownKeyListener extends AbstractAction {

        private Action oldAction;

        public PopupMenuDownKeyListener(Action oldAction) {
            this.oldAction = oldAction;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The cast holds because createPopup builds an ActionComboPopup.
            ActionComboPopup comboPopup = (ActionComboPopup) popup;
            int selected = comboBox.getSelectedIndex();
            // Example: with 5 items and 2 actions, Down on item 4 first highlights action 0 (up
            // from -1), then action 1, and a third Down moves focus to the next component.
            if (selected == comboBox.getItemCount() - 1 && comboPopup.getActionCount() >= 1) {
                int selectedActionIndex = comboPopup.getSelectedActionIndex();
                if (selectedActionIndex == comboPopup.getActionCount() - 1) {
                    comboBox.nextFocus();
                } else {
                    comboPopup.setSelectedActionIndex(selectedActionIndex + 1);
                }
            } else {
                // Anywhere above the last item, the action highlight is dropped and the normal
                // list navigation runs.
                comboPopup.setSelectedActionIndex(-1);
                oldAction.actionPerformed(e);
            }
        }
    }

    private class PopupMenuUpKeyListener extends AbstractAction {

        private Action oldAction;

        public PopupMenuUpKeyListener(Action oldAction) {
            this.oldAction = oldAction;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ActionComboPopup comboPopup = (ActionComboPopup) popup;
            int selectedActionIndex = comboPopup.getSelectedActionIndex();

            if (selectedActionIndex != -1) {
                if (selectedActionIndex != 0) {
                    comboPopup.setSelectedActionIndex(selectedActionIndex - 1);
                } else {
                    // When the selected item is not the first, stepping back one and forward again
                    // ends on the same item and re-highlights it in the list, whose selection was
                    // cleared when an action took the highlight.
                    comboPopup.setSelectedActionIndex(-1);
                    selectPreviousPossibleValue();
                    selectNextPossibleValue();
                }
            } else {
                oldAction.actionPerformed(e);
            }
        }

    }

    private class EnterActionImpl extends AbstractAction {

        private Action oldAction;

        public EnterActionImpl(Action oldAction) {
            this.oldAction = oldAction;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ActionComboPopup comboPopup = (ActionComboPopup) popup;
            Component c = comboPopup.getSelectedActionComponent();
            // Clicks the highlighted action button; with no highlight, or a component that is not
            // a button, the original Enter handling runs.
            if (c != null && c instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) c;
                button.doClick();
            } else {
                oldAction.actionPerformed(e);
            }
        }

    }
}

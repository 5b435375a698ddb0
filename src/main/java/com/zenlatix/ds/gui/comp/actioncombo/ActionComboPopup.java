/*
 * Builds the popup that shows the combo's item list, a separator, and a panel of link buttons, one
 * button per action from the combo's ComboBoxActionProvider. The buttons are rebuilt each time the
 * popup is about to appear and discarded when it hides, so the actions always reflect the current
 * model. actionComponents and selectedActionIndex together track which button is highlighted. Both
 * the keyboard wrappers in ActionComboBoxUI and mouse hover move that highlight through
 * setSelectedActionIndex.
 */
package com.zenlatix.ds.gui.comp.actioncombo;

import com.zenlatix.ds.gui.comp.hyperlink.HyperLinkButton;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

class ActionComboPopup extends BasicComboPopup {

    private List actionComponents;

    /**
     * Index into actionComponents of the highlighted button, or -1 when none is highlighted.
     */
    private int selectedActionIndex;

    private JPanel panel;

    public ActionComboPopup(JComboBox combo) {
        super(combo);
        addPopupMenuListener(new PopupMenuListenerImpl());
        actionComponents = new ArrayList();
        selectedActionIndex = -1;
    }

    @Override protected void configurePopup() {
        // Uses one column and three rows: list scroller, separator, then action panel.
        setLayout(new FormLayout("pref", "pref,pref,pref"));

        CellConstraints cc = new CellConstraints();

        setBorderPainted(true);
        setBorder(BorderFactory.createLineBorder(Color.black));
        setOpaque(false);
        add(scroller, cc.xy(1, 1));
        setDoubleBuffered(true);
        setFocusable(false);
        scroller.setAlignmentX(LEFT_ALIGNMENT);
        add(new JSeparator(), cc.xy(1, 2));
        panel = createExtendedPanel();
        add(panel, cc.xy(1, 3));
    }

    @Override protected void configureList() {
        super.configureList();

        list.setForeground(UIManager.getColor("MenuItem.foreground"));
        list.setBackground(UIManager.getColor("List.background"));

    }

    @Override protected void configureScroller() {
        super.configureScroller();

        scroller.getVerticalScrollBar().putClientProperty("JScrollBar.isFreeStanding", Boolean.FALSE);
    }

    /**
     * Adds up the preferred heights of the first min(maxRowCount, itemCount) rows, each rendered
     * as unselected. For example, maxRowCount 8 with 3 items sums 3 row heights, and an empty
     * combo gives 0. The action panel is not counted here.
     */
    @Override protected int getPopupHeightForRowCount(int maxRowCount) {
        int minRowCount = Math.min(maxRowCount, comboBox.getItemCount());
        int height = 0;
        ListCellRenderer renderer = list.getCellRenderer();
        Object value = null;

        for (int i = 0; i < minRowCount; i++) {
            value = list.getModel().getElementAt(i);
            Component c = renderer.getListCellRendererComponent(list, value, i, false, false);
            height += c.getPreferredSize().height;
        }

        return height;
    }

    private JPanel createExtendedPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBackground(UIManager.getColor("Button.background"));
        panel.setBorder(BorderFactory.createEmptyBorder());
        return panel;
    }

    private JButton createExtendedButton(Action action) {
        HyperLinkButton button = new ActionLinkButton(action);
        button.setAlignmentX(LEFT_ALIGNMENT);
        button.setToolTipText((String) action.getValue(Action.NAME));
        // Sizes each button to the combo's width at the moment the popup opens.
        button.setPreferredSize(new Dimension(comboBox.getSize().width, button.getPreferredSize().height));
        return button;
    }

    private class MouseMotionImpl extends MouseMotionAdapter {

        @Override public void mouseMoved(MouseEvent e) {
            list.clearSelection();
        }
    }

    private class PopupMenuListenerImpl implements PopupMenuListener {

        public void popupMenuCanceled(PopupMenuEvent e) {
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            // Clears the highlight before emptying actionComponents, because
            // setSelectedActionIndex looks up the old index in that list.
            setSelectedActionIndex(-1);
            panel.removeAll();
            actionComponents.clear();
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            // The cast assumes the popup belongs to an ActionComboBox; without a provider, the
            // action panel stays empty.
            ComboBoxActionProvider provider = ((ActionComboBox) comboBox).getActionProvider();
            if (provider == null)
                return;

            Action[] allActions = provider.createActions(comboBox.getModel());
            // This is a HashMap, so the order of the groups is not fixed, although actions keep
            // the provider's order within each group.
            Map groupToActions = new HashMap();

            for (int i = 0, length = allActions.length; i < length; i++) {
                Action action = allActions[i];
                String group = ActionComboBoxUtil.getGroup(action);
                if (group == null) {
                    // Actions with no group set all share this one group.
                    group = "default";
                }

                List groupActions = (List) groupToActions.get(group);
                if (groupActions == null) {
                    groupActions = new ArrayList();
                    groupToActions.put(group, groupActions);
                }
                groupActions.add(action);
            }

            for (Iterator it = groupToActions.values().iterator(); it.hasNext();) {
                List groupActions = (List) it.next();
                for (Iterator it2 = groupActions.iterator(); it2.hasNext();) {
                    Action action = (Action) it2.next();
                    JButton newButton = createExtendedButton(action);
                    panel.add(newButton);
                    actionComponents.add(newButton);
                }

                // Separators go only between groups; for example, groups of 2 and 1 actions give
                // three buttons and one separator.
                if (it.hasNext()) {
                    JSeparator separator = new JSeparator();
                    // Separators are added to the panel only, so highlight indexes count buttons
                    // alone.
                    panel.add(separator);
                }
            }
        }
    }

    private class ActionLinkButton extends HyperLinkButton {

        public ActionLinkButton(Action action) {
            super(action);
            addMouseListener(new MouseAdapter() {

                @Override
                public void mouseEntered(MouseEvent e) {
                    // Hovering moves the shared highlight to this button, so keyboard navigation
                    // continues from it.
                    setSelectedActionIndex(actionComponents.indexOf(ActionLinkButton.this));
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    setSelectedActionIndex(-1);
                }
            });
        }

        /**
         * Reports focus only for the highlighted button, so painting that checks hasFocus shows
         * the highlight even though the popup itself is not focusable.
         */
        @Override
        public boolean hasFocus() {
            if (actionComponents.isEmpty() || selectedActionIndex == -1)
                return false;
            return actionComponents.get(selectedActionIndex) == this;
        }
    }

    int getSelectedActionIndex() {
        return selectedActionIndex;
    }

    /**
     * newIndex must be -1 or a valid index into actionComponents, and the current index must still
     * be valid; otherwise get throws.
     */
    void setSelectedActionIndex(int newIndex) {
        int oldIndex = selectedActionIndex;

        if (oldIndex != -1) {
            ((AbstractButton) actionComponents.get(oldIndex)).setSelected(false);
        }
        selectedActionIndex = newIndex;

        if (newIndex != -1) {
            ((AbstractButton) actionComponents.get(newIndex)).setSelected(true);
            // Highlighting an action clears the list selection, so an item and an action never
            // look selected at the same time.
            list.clearSelection();
        }
    }

    int getActionCount() {
        return actionComponents.size();
    }

    /**
     * Returns null when nothing is highlighted, and EnterActionImpl then falls back to the
     * original Enter action.
     */
    Component getSelectedActionComponent() {
        if (actionComponents.isEmpty() || selectedActionIndex == -1)
            return null;
        return (Component) actionComponents.get(selectedActionIndex);
    }

}

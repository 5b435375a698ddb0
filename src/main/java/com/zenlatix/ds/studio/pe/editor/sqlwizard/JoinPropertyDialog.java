/*
 * Asks the user which kind of join to apply between two tables and hands back the choice as an
 * Integer holding JoinRelationship.INNER, LEFT_OUTER or RIGHT_OUTER. The constructor builds three
 * radio buttons in one ButtonGroup, preselects the one matching the mode passed in, and uses item
 * listeners to keep the field joinMode in step with the buttons. handleUserInput returns whatever
 * that field holds when it is called. The two outer-join labels get the same two table names in
 * opposite order.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.gui.comp.dialog.XSimpleInputDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

class JoinPropertyDialog extends XSimpleInputDialog {

    /**
     * inner join를 선택하기 위한 라디오 버튼.
     */
    private JRadioButton inner;
    /**
     * left outer join를 선택하기 위한 라디오 버튼.
     */
    private JRadioButton leftOuter;
    /**
     * right outer join를 선택하기 위한 라디오 버튼.
     */
    private JRadioButton rightOuter;
    /**
     * Join 타입을 나타내는 변수이다.
     * @see JoinRelationship
     */
    private int joinMode;

    /**
     * joinMode must be INNER, LEFT_OUTER or RIGHT_OUTER (1 to 3). Any other value makes
     * setSelected throw IllegalArgumentException before the dialog is laid out.
     */
    JoinPropertyDialog(Component parent, String leftTableName,
            String rightTableName, int joinMode) {
        super(parent, Res.getString(LocalKeys.JOIN_PROPERTY_DIALOG_TITLE));
        initGUI(leftTableName, rightTableName, joinMode);
    }

    /**
     * Reads the field rather than the buttons, so the result is the value written by the latest
     * item event, starting with the mode given to the constructor.
     */
    protected Object handleUserInput() {
        return new Integer(joinMode);
    }

    private void initGUI(String leftTableName, String rightTableName, int joinMode) {
        JLabel label = new JLabel(Res.getString(LocalKeys.JOIN_PROPERTY_DIALOG_LABEL));
        inner = new JRadioButton(Res.getString(LocalKeys.JOIN_PROPERTY_DIALOG_RADIO_INNER));
        leftOuter = new JRadioButton(Res.getString(LocalKeys.JOIN_PROPERTY_DIALOG_RADIO_LEFT,
                new String[] {leftTableName, rightTableName}));
        // The arguments are swapped relative to leftOuter. For tables EMP and DEPT, the left
        // option's text gets {EMP, DEPT} and this one gets {DEPT, EMP}.
        rightOuter = new JRadioButton(Res.getString(LocalKeys.JOIN_PROPERTY_DIALOG_RADIO_RIGHT,
                new String[] {rightTableName, leftTableName}));

        addListenersForRadioButtons();
        // Listeners are attached before this call so that the initial selection fires an item
        // event and stores the starting mode in the field. In the other order the field would stay
        // 0 until the user clicked a button.
        setSelected(joinMode);

        // The group is formed after the preselection. Adding an already selected button to an
        // empty group makes it the group's selection, so picking another option later deselects
        // it.
        ButtonGroup group = new ButtonGroup();
        group.add(inner);
        group.add(leftOuter);
        group.add(rightOuter);

        JPanel radioPanel = new JPanel();
        radioPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.Y_AXIS));

        radioPanel.add(inner);
        radioPanel.add(leftOuter);
        radioPanel.add(rightOuter);

        JPanel centerPanel = getCenterPanel();
        centerPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(label, BorderLayout.NORTH);
        centerPanel.add(radioPanel, BorderLayout.CENTER);

        setResizable(false);
        pack();
    }

    /**
     * 각 라디오 버튼에 ItemListener를 추가한다.
     */
    private void addListenersForRadioButtons() {
        // No listener reads evt.getStateChange, so a button writes its mode on deselection as well
        // as on selection.
        inner.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                joinMode = JoinRelationship.INNER;
            }
        });
        leftOuter.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                joinMode = JoinRelationship.LEFT_OUTER;
            }
        });
        rightOuter.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                joinMode = JoinRelationship.RIGHT_OUTER;
            }
        });
    }

    /**
     * 매개변수로 넘어온 값에 따라 기본으로 선택되는 라디오 버튼이 결정된다.
     */
    private void setSelected(int joinMode) {
        // For example, 2 (LEFT_OUTER) selects leftOuter, whose listener then sets the field to 2.
        // Values such as 0 or 4 reach default.
        switch (joinMode) {
        case JoinRelationship.INNER:
            inner.setSelected(true);
            return;
        case JoinRelationship.LEFT_OUTER:
            leftOuter.setSelected(true);
            return;
        case JoinRelationship.RIGHT_OUTER:
            rightOuter.setSelected(true);
            return;
        default:
            throw new IllegalArgumentException("unknown joinMode: " + joinMode);
        }
    }
}

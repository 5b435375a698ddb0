/*
 * Asks whether to overwrite a same-named resource at a move destination and reports the choice as
 * one of three Integer constants. The constructor builds the message label and the button row,
 * then wires the listeners. The yes, yes-all and no listeners each store their constant in
 * returnValue before handing off to their SubmitListener base, and handleUserInput returns that
 * field. The multiple flag decides whether the Overwrite All and separate No buttons appear, and
 * whether the last button reads Cancel or No.
 */
package com.zenlatix.ds.studio.common.explorer.dialogs;

import com.zenlatix.ds.gui.comp.dialog.XInputDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * An dialog type of this class is used when another resource having the same
 * name exists in the moving destination directory.
 *
 */
public class MoveConfDialog extends XInputDialog {
    /**
     * Possible results of handleUserInput, one per submitting button.
     */
    public final static Integer YES = new Integer(0);
    public final static Integer YES_ALL = new Integer(1);
    public final static Integer NO = new Integer(-1);

    /**
     * Only the three submit listeners below assign this, so it stays null until one of them runs,
     * for example when the dialog is closed through the cancel button.
     */
    private Integer returnValue;
    private JButton yesButton;
    private JButton yesAllButton;
    private JButton noButton;
    private JButton cancelButton;

    public MoveConfDialog(Component owner, String fileName,
            boolean multiple) {
        super(owner, ResourceManager.getString(Res.MOVE_CONF_DIALOG_TITLE));

        // initGUI must run before addListeners, which attaches listeners to the buttons initGUI
        // creates; in the reverse order the buttons would still be null.
        initGUI(fileName, multiple);
        addListeners();
    }

    /**
     * Returns the value set by the button the user pressed.
     */
    protected Object handleUserInput() {
        return returnValue;
    }

    private void initGUI(String fileName, boolean multiple) {
        // Button labels come from the look and feel's option-pane texts, while mnemonics come from
        // this package's resources.
        yesButton = new JButton(UIManager.getString("OptionPane.yesButtonText"));
        yesButton.setMnemonic(
                ResourceManager.getMnemonic(Res.MOVE_CONF_DIALOG_BUTTON_YES_MNEMONIC));

        yesAllButton = new JButton(ResourceManager.getString(Res.MOVE_CONF_DIALOG_BUTTON_ALL));

        noButton = new JButton(UIManager.getString("OptionPane.noButtonText"));
        noButton.setMnemonic(
                ResourceManager.getMnemonic(Res.MOVE_CONF_DIALOG_BUTTON_NO_MNEMONIC));

        // With a single file, the cancel button is labelled and keyed as No and noButton is never
        // placed in the panel. The visible No therefore closes through the cancel path, and
        // returnValue stays null.
        if (multiple) {
            cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        } else {
            cancelButton = new JButton(UIManager.getString("OptionPane.noButtonText"));
            cancelButton.setMnemonic(
                    ResourceManager.getMnemonic(Res.MOVE_CONF_DIALOG_BUTTON_NO_MNEMONIC));
        }

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(createCenterPanel(fileName), BorderLayout.CENTER);

        contentPane.add(createBottomPanel(multiple), BorderLayout.SOUTH);
        pack();
    }

    private JPanel createCenterPanel(String fileName) {
        // The file name fills the message's {0} slot, so "a.txt" yields a prompt naming "a.txt".
        String message = ResourceManager.getString(
                Res.MOVE_CONF_DIALOG_MESSAGE, fileName);

        JPanel panel = new JPanel();
        JLabel label = new JLabel(message);
        panel.add(label);

        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        return panel;
    }

    private JPanel createBottomPanel(boolean multiple) {
        JPanel panel = new JPanel();
        // The button order is Yes, then Overwrite All and No (only when multiple), then the cancel
        // button, with five-pixel struts between them.
        panel.add(Box.createHorizontalGlue());
        panel.add(yesButton);
        panel.add(Box.createHorizontalStrut(5));

        if (multiple) {
            panel.add(yesAllButton);
            panel.add(Box.createHorizontalStrut(5));
            panel.add(noButton);
            panel.add(Box.createHorizontalStrut(5));
        }

        panel.add(cancelButton);
        panel.add(Box.createHorizontalGlue());
        return panel;
    }

    private void addListeners() {
        // Listeners go on all four buttons, even when Overwrite All and No are not shown; each one
        // handles both clicks and the Enter key.
        YesButtonListener yesButtonListener =
                new YesButtonListener();

        yesButton.addActionListener(yesButtonListener);
        yesButton.addKeyListener(yesButtonListener);

        YesAllButtonListener yesAllButtonListener =
                new YesAllButtonListener();

        yesAllButton.addActionListener(yesAllButtonListener);
        yesAllButton.addKeyListener(yesAllButtonListener);

        NoButtonListener noButtonListener =
                new NoButtonListener();

        noButton.addActionListener(noButtonListener);
        noButton.addKeyListener(noButtonListener);

        // The cancel listener receives the dialog itself, and since it is not an inner class it
        // cannot set the private result.
        CancelListener cancelListener =
            new CancelListener(MoveConfDialog.this);
        cancelButton.addActionListener(cancelListener);
        cancelButton.addKeyListener(cancelListener);
    }

    /**
     * Stores YES before delegating to the base submit handling, so the result is already set when
     * the dialog is submitted.
     */
    private class YesButtonListener extends SubmitListener {

        private YesButtonListener() {
            super(MoveConfDialog.this);
        }

        public void actionPerformed(ActionEvent e) {
            returnValue = YES;
            super.actionPerformed(e);
        }

        public void keyPressed(KeyEvent e) {
            // Only Enter submits; any other key returns without calling the base keyPressed.
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                returnValue = YES;
                super.keyPressed(e);
            }
        }
    }

    /**
     * Same pattern as YesButtonListener, storing YES_ALL.
     */
    private class YesAllButtonListener extends SubmitListener {

        private YesAllButtonListener() {
            super(MoveConfDialog.this);
        }

        public void actionPerformed(ActionEvent e) {
            returnValue = YES_ALL;
            super.actionPerformed(e);
        }

        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                returnValue = YES_ALL;
                super.keyPressed(e);
            }
        }
    }

    /**
     * Same pattern, storing NO.
     */
    private class NoButtonListener extends SubmitListener {

        private NoButtonListener() {
            super(MoveConfDialog.this);
        }

        public void actionPerformed(ActionEvent e) {
            returnValue = NO;
            super.actionPerformed(e);
        }

        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                returnValue = NO;
                super.keyPressed(e);
            }
        }
    }
}

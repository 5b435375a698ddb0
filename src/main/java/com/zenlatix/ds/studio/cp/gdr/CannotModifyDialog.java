/*
 * Shows a fixed-size dialog with a message and a single OK button. The inherited CancelListener
 * handles OK both when it is clicked and when a key is pressed on it. handleUserInput returns an
 * empty string because the dialog has no input to collect.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.dialog.XInputDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class CannotModifyDialog extends XInputDialog {
    CannotModifyDialog(final Component comp, String title, String msg) {
        super(comp, title);
        initGUI(msg);
    }

    protected Object handleUserInput() {
        // There are no input fields, so the dialog's result is always the empty string.
        return "";
    }

    private void initGUI(String msg) {

        final JLabel message = new JLabel(msg);

        // buttons and button listeners
        final JButton ok = new JButton(SwingResources.OK_BUTTON_TEXT);
        // One listener instance serves OK as both action and key listener, so a click and a key
        // press on the button close the dialog the same way.
        final CancelListener cancelListener = new CancelListener(this);
        ok.addActionListener(cancelListener);
        ok.addKeyListener(cancelListener);

        // button panel
        final JPanel buttons = new JPanel();
        buttons.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttons.add(ok);

        // main panel
        final JPanel mainPan = new JPanel();
        // A 10-pixel margin surrounds the content, and a 10-pixel gap separates the message from
        // the button row.
        mainPan.setBorder(new EmptyBorder(10, 10, 10, 10));
        mainPan.setLayout(new BorderLayout(10, 10));
        mainPan.add(message, BorderLayout.CENTER);
        mainPan.add(buttons, BorderLayout.SOUTH);

        // content pane
        final Container contPane = getContentPane();
        contPane.setLayout(new BorderLayout());
        contPane.add(mainPan, BorderLayout.CENTER);

        // pack sizes the window to the message and button before setResizable(false) fixes that
        // size.
        pack();

        setResizable(false);
    }
}

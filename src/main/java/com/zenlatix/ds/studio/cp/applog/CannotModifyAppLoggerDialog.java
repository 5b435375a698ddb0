package com.zenlatix.ds.studio.cp.applog;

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

/**
 * This class represents a modal dialog showing the message.
 * This is a utility dialog used when modifying an application logger.
 */
class CannotModifyAppLoggerDialog extends XInputDialog {

    /**
     * Creates an instance of {@code CannotModifyAppLoggerDialog} with
     * its given title, message and parent component.
     * @param owner
     *            The owner of this {@code CannotModifyAppLoggerDialog}.
     * @param title
     *            The title argument is displayed in the title of
     *            this {@code CannotModifyAppLoggerDialog}.
     * @param message
     *            The message argument is displayed in the content of
     *            this {@code CannotModifyAppLoggerDialog}.
     */
    CannotModifyAppLoggerDialog(Component owner, String title, String message) {
        // The message is laid out after the superclass constructor has finished, so the dialog's
        // content pane is ready when initGUI runs.
        super(owner, title);
        initGUI(message);
    }

    /**
     * The dialog only shows a message, so there is no real input and it always returns an empty
     * string.
     */
    protected Object handleUserInput() {
        return "";
    }

    /**
     * Initializes the GUI.
     */
    private void initGUI(String message) {

        // create components
        JLabel label = new JLabel(message);
        JButton okButton = new JButton(SwingResources.OK_BUTTON_TEXT);

        // register event handlers
        XInputDialog.CancelListener cancelListener = new XInputDialog.CancelListener(
                this);
        // OK closes the dialog through the cancel listener, both on a click and on a key press.
        okButton.addActionListener(cancelListener);
        okButton.addKeyListener(cancelListener);

        // set up button panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(okButton);

        // put it all together
        // main panel
        JPanel mainPanel = new JPanel();
        // The 10-pixel border and the 10-pixel gaps put the same spacing around the message and
        // between the message and the button.
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        mainPanel.setLayout(new BorderLayout(10, 10));
        mainPanel.add(label, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(mainPanel, BorderLayout.CENTER);

        // pack() sizes the dialog to the message, and it is then made non-resizable so that layout
        // stays fixed.
        pack();
        setResizable(false);
    }
}

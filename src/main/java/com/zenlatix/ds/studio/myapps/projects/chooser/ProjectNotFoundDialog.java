/*
 * Shows a small internal frame, owned by the chooser, stating that the named project doesn't
 * exist, with one OK button. initGUI builds the message and button panels, makes OK the default
 * button, packs the frame to fit the message and focuses OK. Clicking OK, or pressing Enter while
 * it has focus, disposes the frame and returns the user to the chooser with the name still in its
 * field.
 */
package com.zenlatix.ds.studio.myapps.projects.chooser;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class ProjectNotFoundDialog extends StudioInternalFrame {

    private JButton okButton;

    ProjectNotFoundDialog(StudioManager studioManager, DataSpiderInternalFrame owner, String projectName) {

        super(studioManager, ResourceManager.getString(Res.DIALOG_TITLE), owner, false, true, false, false);

        // The check comes after super because a Java constructor must call super first. A null
        // name is rejected before any GUI is built.
        Assert.notNull(projectName, "Project name");

        initGUI(projectName);
    }

    /**
     * Points the frame's focus handling at OK, so Enter or Space can close the frame without a
     * mouse.
     */
    protected Component getRequestFocusComponent() {

        return okButton;
    }

    private void initGUI(String projectName) {

        setFrameIcon(getStudioResources().getProjectSmallIcon());

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(createMessagePanel(projectName), BorderLayout.CENTER);
        contentPane.add(createBottomPanel(), BorderLayout.SOUTH);

        // okButton is created in createBottomPanel, so the default button can only be set after
        // that call.
        getRootPane().setDefaultButton(okButton);

        // pack sizes the frame to the message, which grows with the length of the project name.
        pack();

        okButton.requestFocus();

    }

    private JPanel createMessagePanel(String projectName) {

        String message = ResourceManager.getString(Res.DIALOG_MESSAGE, projectName);

        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.setLayout(new BorderLayout());
        panel.add(new JLabel(message));

        return panel;
    }

    private JPanel createBottomPanel() {

        okButton = new JButton(new OKAction());
        // A fixed 80x21 keeps the button the same size whatever the button text is. The panel's
        // default FlowLayout centers it.
        okButton.setPreferredSize(new Dimension(80, 21));
        okButton.addKeyListener(new OKKeyListener());

        JPanel panel = new JPanel();
        panel.add(Box.createHorizontalGlue());
        panel.add(okButton);
        panel.add(Box.createHorizontalGlue());

        return panel;
    }

    private class OKKeyListener implements KeyListener {

        /**
         * Enter closes the frame even without the default-button binding. The event isn't
         * consumed, so the binding may also handle it.
         */
        public void keyPressed(KeyEvent event) {

            if (event.getKeyCode() == KeyEvent.VK_ENTER) {
                dispose();
            }
        }

        public void keyReleased(KeyEvent event) {}

        public void keyTyped(KeyEvent event) {}
    }

    private class OKAction extends AbstractAction {

        OKAction() {
            super(ResourceManager.getString(Res.BUTTON_APPROVE_TEXT));
        }

        public void actionPerformed(ActionEvent event) {
            dispose();
        }
    }

    private StudioResources getStudioResources() {

        return studioManager.getStudioContext().getStudioResources();
    }

}

/*
 * Internal studio frame for managing user accounts, with one tab for users and one for groups.
 * Both panels are built from the same studio, launch, user and database managers. Any tab change
 * refreshes both panels, not only the one now shown. F1 opens the help topic for this screen, and
 * the Close button disposes the frame.
 */
package com.zenlatix.ds.studio.cp.auth;

import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.help.HelpCommand;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class UserAccountManager extends StudioInternalFrame {

    /**
     * Package-visible, so other classes in this package can use the same button widths.
     */
    static final int BUTTON_WIDTH_SMALL = 100;
    static final int BUTTON_WIDTH_LARGE = 175;

    private JTabbedPane tabbedPane;

    private UserPanel userPanel;
    private GroupPanel groupPanel;

    public UserAccountManager(StudioManager studioManager,
                              LaunchManager launchManager,
                              UserManager userManager,
                              DatabaseManager databaseManager) {

        super(studioManager, ResourceManager.getString(Res.TITLE_USERACCOUNT), false, true, false, true);

        this.initGUI(launchManager, userManager, databaseManager);

    }

    public void paint(Graphics g) {
        super.paint(g);        
    }

    // --------------------------------------------------------------------
    // GUI
    // --------------------------------------------------------------------

    private void initGUI(LaunchManager launchManager,
                         UserManager userManager,
                         DatabaseManager databaseManager) {
        // The help action is registered under the HELP_ACTION key, and F1 is bound to that key.
        getActionMap().put(HELP_ACTION, new HelpAction());
        // With WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, F1 works while focus is anywhere inside the
        // frame.
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("F1"), HELP_ACTION);

        userPanel = new UserPanel(this, studioManager, launchManager, userManager, databaseManager);
        groupPanel = new GroupPanel(this, studioManager, launchManager, userManager, databaseManager);

        tabbedPane = new JTabbedPane();
        tabbedPane.addTab(ResourceManager.getString(Res.TAB_USER_TEXT), userPanel);
        tabbedPane.addTab(ResourceManager.getString(Res.TAB_GROUP_TEXT), groupPanel);
        // Fires on every change of the selected tab.
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
                // Refresh both tabs so that user and group information stay in sync
                userPanel.refresh();
                groupPanel.refresh();
            }
        });

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.add(tabbedPane, BorderLayout.CENTER);
        panel.add(createButtonPanel(), BorderLayout.SOUTH);

        getContentPane().add(panel);
        // The frame starts at a fixed size of 500 by 475 instead of being packed.
        setSize(500, 475);

    }

    private JPanel createButtonPanel() {
        // Buttons
        JButton closeButton = new JButton(new CloseAction()) {
            public Dimension getPreferredSize() {
                Dimension pref = super.getPreferredSize();
                return new Dimension(BUTTON_WIDTH_SMALL, pref.height);
            }
        };

        // Buttons panel
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
        panel.add(closeButton);
        return panel;

    }

    private class CloseAction extends AbstractAction {

        private CloseAction() {
            super(ResourceManager.getString(Res.BUTTON_CLOSE_TEXT));
        }

        public void actionPerformed(ActionEvent event) {
            // Disposing the frame is the only thing the Close button does.
            dispose();
        }

    }

    // --------------------------------------------------------------------
    // Help
    // --------------------------------------------------------------------

    private static final String HELP_ACTION = "help";

    private class HelpAction extends AbstractAction {

        public void actionPerformed(ActionEvent event) {
            // Opens the Help tool on this screen's topic through the studio manager.
            studioManager.launch("Help", new HelpCommand("studio.control_panel.useraccount", false));
        }

    }

}

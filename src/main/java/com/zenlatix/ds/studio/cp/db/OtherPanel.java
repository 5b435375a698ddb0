/*
 * Builds the "Other" tab of the repository database settings, which holds one titled section with
 * an explanatory text and a button that starts a repository cleanup through the shared controller.
 * At construction the button is enabled only when the controller reports both root privileges and
 * an available repository. Clicking the button hands the whole operation to
 * controller.cleanupRepository.
 */
package com.zenlatix.ds.studio.cp.db;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.LaunchManager;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

class OtherPanel extends RepositoryDatabaseInfoPanel {
    private final RepositoryDatabaseManagerController controller;

    private JButton cleanupButton;

    /**
     * Four columns: 5dlu margins around a 145dlu column and a 100dlu column. The message spans the
     * middle two, and the button sits in the 100dlu column, so it lines up at the right.
     */
    private final static String columns = "5dlu, 145dlu, 100dlu, 5dlu";
    /**
     * Rows 2 and 4 hold the message and the button at their preferred height, with 5dlu gaps
     * around them.
     */
    private final static String rows = "5dlu, pref, 5dlu, pref, 5dlu";

    OtherPanel(DataSpiderInternalFrame owner,
            LaunchManager launchManager,
            RepositoryDatabaseManagerController controller) {
        super(owner, launchManager);
        this.controller = controller;
        initGUI();
        setEnabled();
    }

    /**
     * This tab has no model-backed fields, so the inherited initialize hook has nothing to load.
     */
    protected void initialize() {
    }

    private void initGUI() {
        setName(ResourceManager.getString(Res.TAB_OTHER));
        setBorder(new EmptyBorder(10, 10, 10, 10));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(createRepositoryCleanupPanel());
        add(Box.createVerticalGlue());
    }

    private JPanel createRepositoryCleanupPanel() {
        // Create components
        String titleString = ResourceManager
                .getString(Res.TITLE_REPOSITORY_CLEANUP_TEXT);
        MultilineLabel message = new MultilineLabel(ResourceManager
                .getString(Res.LABEL_REPOSITORY_CLEANUP_TEXT));
        cleanupButton = new JButton(new RepositoryCleanupAction());

        // Construct layout
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout(columns, rows);
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(message, cc.xyw(2, 2, 2));
        builder.add(cleanupButton, cc.xy(3, 4));

        JPanel panel = builder.getPanel();
        panel.setBorder(new TitledBorder(titleString));
        // Capping the maximum height at the preferred height stops the Y-axis BoxLayout from
        // stretching this section. The vertical glue added after it takes the extra space instead.
        panel.setMaximumSize(new Dimension(panel.getMaximumSize().width, panel
                .getPreferredSize().height));
        return panel;
    }

    /**
     * Called only from the constructor, so nothing in this class reflects a later change in root
     * status or repository availability.
     */
    private void setEnabled() {
        boolean root = controller.isRoot();
        boolean available = controller.isRepositoryAvailable();
        cleanupButton.setEnabled(root && available);
    }

    private class RepositoryCleanupAction extends AbstractAction {
        private RepositoryCleanupAction() {
            super(ResourceManager.getString(Res.ACTION_REPOSITORY_CLEANUP_NAME));
            // MNEMONIC_KEY expects an Integer key code, so the value getMnemonic derives from the
            // bundle letter "R" is boxed before it is stored.
            putValue(Action.MNEMONIC_KEY,
                    new Integer(ResourceManager
                            .getMnemonic(Res.ACTION_REPOSITORY_CLEANUP_MNEMONIC)));
        }

        public void actionPerformed(ActionEvent event) {
            controller.cleanupRepository();
        }
    }
}

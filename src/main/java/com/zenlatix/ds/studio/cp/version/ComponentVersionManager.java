/*
 * Builds the Version Information window, an internal frame with four tabs for basic, adapter
 * module, system module and patch information, plus a right-aligned Close button. Every tab is
 * built eagerly in the constructor from the same VersionManager. Pressing Close disposes the
 * frame, and F1 opens the version-info help topic.
 */
package com.zenlatix.ds.studio.cp.version;

import com.zenlatix.ds.common.kernel.modules.VersionManager;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.help.HelpCommand;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

/**
 * A component version manager. This manager provides ability to manage version
 * of system components in DataSpider Servista.
 */

public class ComponentVersionManager extends StudioInternalFrame {

    /**
     * Fixed preferred width of the Close button; its height still comes from the button's own
     * preferred size.
     */
    private static final int BUTTON_WIDTH_SMALL = 100;

    private static final int BUTTON_WIDTH_LARGE = 175;

    private static final String HELP_ACTION = "help";

    /**
     * Constructor.
     * 
     * @param studioManager studioManager
     * @param launchManager launchManager
     * @param versionManager versionManager
     */
    public ComponentVersionManager(StudioManager studioManager, LaunchManager launchManager,
            VersionManager versionManager) {
        super(studioManager, ResourceManager.getString(Res.TITLE_VERSION_INFO), false, true, false, true);
        initGUI(studioManager, versionManager);
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
    }

    private void initGUI(StudioManager studioManager, VersionManager versionManager) {
        this.getActionMap().put(HELP_ACTION, new HelpAction());
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
                HELP_ACTION);
        AdapterModuleVersionPanel pluginVersionPanel = new AdapterModuleVersionPanel(studioManager, versionManager);
        SystemModuleVersionPanel systemVersionPanel = new SystemModuleVersionPanel(studioManager, versionManager);
        BasicVersionPanel basicVersionPanel = new BasicVersionPanel(studioManager, versionManager);
        // The patch tab receives only the patch info map rather than the VersionManager itself.
        PatchInfomationPanel patchInfo = new PatchInfomationPanel(studioManager, versionManager.getPatchInfoMap());

        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab(ResourceManager.getString(Res.TAB_BASIC_TEXT), basicVersionPanel);
        tabbedPane.addTab(ResourceManager.getString(Res.TAB_ADAPTER_TEXT), pluginVersionPanel);
        tabbedPane.addTab(ResourceManager.getString(Res.TAB_SYSTEM_TEXT), systemVersionPanel);
        // The fourth tab's title comes from Messages, unlike the other three, which come from
        // ResourceManager.
        tabbedPane.addTab(Messages.getString("ComponentVersionManager.0"), patchInfo);

        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        centerPanel.add(tabbedPane, BorderLayout.CENTER);
        centerPanel.add(createButtonPanel(), BorderLayout.SOUTH);
        this.getContentPane().add(centerPanel);

        // Sized from the preferred size only after all tabs and the button panel are added, so the
        // window fits the largest tab.
        setSize(getPreferredSize());
        setResizable(true);
    }

    private JPanel createButtonPanel() {
        // The anonymous override pins the width to 100 whatever the label length, while keeping
        // the look-and-feel height.
        JButton closeButton = new JButton(new CloseAction()) {
            @Override
            public Dimension getPreferredSize() {
                Dimension pref = super.getPreferredSize();
                return new Dimension(BUTTON_WIDTH_SMALL, pref.height);
            }
        };

        // Right alignment with no horizontal gap lines the button up with the tab area's right
        // edge, and the 5-pixel vertical gap separates it from the tabs.
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
        buttonPanel.add(closeButton);
        return buttonPanel;
    }

    private class CloseAction extends AbstractAction {

        private CloseAction() {
            super(ResourceManager.getString(Res.BUTTON_CLOSE_TEXT));
        }

        public void actionPerformed(ActionEvent e) {
            // Disposing the outer frame closes the Version Information window.
            ComponentVersionManager.this.dispose();
        }

    }

    private class HelpAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            studioManager.launch("Help", new HelpCommand("studio.control_panel.versioninfo", false));
        }
    }

}

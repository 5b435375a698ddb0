/*
 * Shows descriptions of server export and import and one button for each, which opens the matching
 * wizard. Each button's action reports itself enabled only while the logged-in user is root. It
 * checks this by asking the user manager obtained through the shell from the studio context.
 * Opening a wizard first fetches a file manager and an export or import manager proxy. A failed
 * lookup shows an error dialog, and the wizard is not opened. Server reboot or shutdown events
 * disable both buttons. The panel registers for these events after building its GUI, so both
 * buttons exist by then.
 */
package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.common.auth.LoginIsRequiredException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.ie.ExportManager;
import com.zenlatix.ds.ie.ImportManager;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioManager;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

class ImportExportPanel extends JPanel implements DSServerStateListener {

    private static final String  TITLE_EXPORT                         = ResourceManager.getString(Res.TITLE_EXPORT_TEXT);

    private static final String  TITLE_IMPORT                         = ResourceManager.getString(Res.TITLE_IMPORT_TEXT);

    private final DSServerManagerController controller;
    private final LaunchManager  launchManager;
    private final StudioManager  studioManager;

    /**
     * Passed to each wizard as the parent of its frame.
     */
    private final DataSpiderInternalFrame owner;

    /**
     * Both buttons are assigned while initGUI runs and are disabled together in stateChanged.
     */
    private JButton              exportButton;
    private JButton              importButton;

    ImportExportPanel(DSServerManagerController controller, StudioManager studioManager, LaunchManager launchManager, DataSpiderInternalFrame owner) {
        Assert.notNull(controller, "DSServerManagerController");
        Assert.notNull(studioManager, "StudioManager");
        Assert.notNull(launchManager, "LaunchManager");
        Assert.notNull(owner, "DataSpiderInternalFrame");
        this.controller = controller;
        this.studioManager = studioManager;
        this.launchManager = launchManager;
        this.owner = owner;

        initGUI();
        // Registered after initGUI so stateChanged never sees null buttons.
        controller.addDSServerStateListener(this);
    }

    public void stateChanged(DSServerStateEvent event) {
        DSServerStateEvent.Type type = event.getType();
        // Other event types are ignored; nothing here turns the buttons back on.
        if (type == DSServerStateEvent.Type.REBOOT || type == DSServerStateEvent.Type.SHUTDOWN) {
            exportButton.setEnabled(false);
            importButton.setEnabled(false);
        }
    }

    private void initGUI() {
        JPanel importExportDescPanel = createImportExportDescPanel();
        // Each section's height is capped at its preferred height so the vertical BoxLayout does
        // not stretch it; the trailing glue absorbs the extra space.
        importExportDescPanel.setMaximumSize(new Dimension(importExportDescPanel.getMaximumSize().width, importExportDescPanel
                .getPreferredSize().height));

        JPanel exportPanel = new JPanel();
        exportPanel.setBorder(new TitledBorder(TITLE_EXPORT));
        exportPanel.setLayout(new BoxLayout(exportPanel, BoxLayout.Y_AXIS));
        exportPanel.add(createExportDescPanel());
        exportPanel.add(createExportButtonPanel());
        exportPanel.setMaximumSize(new Dimension(exportPanel.getMaximumSize().width, exportPanel.getPreferredSize().height));

        JPanel importPanel = new JPanel();
        importPanel.setBorder(new TitledBorder(TITLE_IMPORT));
        importPanel.setLayout(new BoxLayout(importPanel, BoxLayout.Y_AXIS));
        importPanel.add(createImportDescPanel());
        importPanel.add(createImportButtonPanel());
        importPanel.setMaximumSize(new Dimension(importPanel.getMaximumSize().width, importPanel.getPreferredSize().height));

        setBorder(new EmptyBorder(5, 5, 5, 5));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(importExportDescPanel);
        add(exportPanel);
        add(importPanel);
        add(Box.createVerticalGlue());
    }

    private JPanel createImportExportDescPanel() {
        MultilineLabel importExportLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_IMPORT_EXPORT_TEXT, LocalSystem.getProductionAbbreviation()));
        MultilineLabel noteLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_IMPORT_EXPORT_NOTE_TEXT, LocalSystem.getProductionAbbreviation()));

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        // The layout in effect is the vertical BoxLayout set here, so the two labels stack with
        // 10-pixel struts after each.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(importExportLabel);
        panel.add(Box.createVerticalStrut(10));
        panel.add(noteLabel);
        panel.add(Box.createVerticalStrut(10));

        return panel;
    }

    private JPanel createExportDescPanel() {
        MultilineLabel exportDescLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_EXPORT_TEXT, LocalSystem.getProductionAbbreviation()));

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.add(exportDescLabel, BorderLayout.CENTER);
        return panel;
    }

    private JPanel createExportButtonPanel() {
        exportButton = new JButton(new ExportAction()) {

            public Dimension getPreferredSize() {
                Dimension pref = super.getPreferredSize();
                // Width fixed at 175 pixels, matching the import button; height follows the look
                // and feel.
                return new Dimension(175, pref.height);
            }
        };
        SwingUtil.addEnterKeyListener(exportButton);

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(exportButton);

        return panel;
    }

    private JPanel createImportDescPanel() {
        MultilineLabel importDescLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_IMPORT_TEXT, LocalSystem.getProductionAbbreviation()));

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.add(importDescLabel, BorderLayout.CENTER);
        return panel;
    }

    private JPanel createImportButtonPanel() {
        importButton = new JButton(new ImportAction()) {

            public Dimension getPreferredSize() {
                Dimension pref = super.getPreferredSize();
                return new Dimension(175, pref.height);
            }
        };
        SwingUtil.addEnterKeyListener(importButton);

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(importButton);

        return panel;
    }

    private UserManager getUserManager() {
        UserManager userManager = null;
        try {
            // The shell is fetched from the studio context on every call; any exception along the
            // way, including from the context, shows an error dialog and yields null.
            DataSpiderShell shell = studioManager.getStudioContext().getShell();
            userManager = (UserManager) shell.getProxy(UserManager.class);
        } catch (Exception e) {
            new ErrorDialog(this, ResourceManager.getString(Res.ERROR_TITLE_GENERAL), ResourceManager.getString(Res.ERROR_MSG_USER_MANAGER), e, true).show();
        }
        return userManager;
    }

    private FileManager getFileManager() {
        FileManager fileManager = null;
        try {
            DataSpiderShell shell = studioManager.getStudioContext().getShell();
            fileManager = (FileManager) shell.getProxy(FileManager.class);
        } catch (Exception e) {
            new ErrorDialog(this, ResourceManager.getString(Res.ERROR_TITLE_GENERAL), ResourceManager.getString(Res.ERROR_MSG_FILE_MANAGER), e, true).show();
        }
        return fileManager;
    }

    /**
     * Follows the same pattern as getFileManager: on failure the error dialog is shown and null
     * returned.
     */
    private ExportManager getExportManager() {
        ExportManager exportManager = null;
        try {
            DataSpiderShell shell = studioManager.getStudioContext().getShell();
            exportManager = (ExportManager) shell.getProxy(ExportManager.class);
        } catch (Exception e) {
            new ErrorDialog(this, ResourceManager.getString(Res.ERROR_TITLE_GENERAL), ResourceManager.getString(Res.ERROR_MSG_FILE_MANAGER), e, true).show();
        }
        return exportManager;
    }

    /**
     * Same lookup pattern as the other manager getters, for the import manager proxy.
     */
    private ImportManager getImportManager() {
        ImportManager importManager = null;
        try {
            DataSpiderShell shell = studioManager.getStudioContext().getShell();
            importManager = (ImportManager) shell.getProxy(ImportManager.class);
        } catch (Exception e) {
            new ErrorDialog(this, ResourceManager.getString(Res.ERROR_TITLE_GENERAL), ResourceManager.getString(Res.ERROR_MSG_FILE_MANAGER), e, true).show();
        }
        return importManager;
    }

    /**
     * Returns false when the user manager lookup failed or no user is logged in
     * (LoginIsRequiredException); other exceptions from getUser are not caught here.
     */
    private boolean isLoginUserRoot() {
        UserManager userManager = getUserManager();
        if (userManager != null) {
            try {
                return userManager.getUser().isRoot();
            } catch (LoginIsRequiredException lire) {
                return false;
            }
        }
        return false;
    }

    private void showExportWizard() {
        FileManager fileManager = getFileManager();
        ExportManager exportManager = getExportManager();
        // Both lookups always run, so if both fail two error dialogs appear in turn; the wizard
        // opens only when both proxies were obtained.
        if (fileManager != null && exportManager != null) {
            // A new wizard is built per click, so each export starts from fresh wizard state.
            ExportWizard exportWizard = new ExportWizard(owner, fileManager, launchManager, exportManager);
            exportWizard.showWizard();
        }
    }

    private void showImportWizard() {
        FileManager fileManager = getFileManager();
        ImportManager importManager = getImportManager();
        if (fileManager != null && importManager != null) {
            // Built the same way as the export wizard, with the import manager in place of the
            // export manager.
            ImportWizard importWizard = new ImportWizard(owner, fileManager, launchManager, importManager);
            importWizard.showWizard();
        }
    }

    private class ExportAction extends AbstractAction {

        private ExportAction() {
            super(ResourceManager.getString(Res.BUTTON_EXPORT_TEXT, LocalSystem.getProductionAbbreviation()));
        }

        public void actionPerformed(ActionEvent e) {
            showExportWizard();
        }

        /**
         * Swing's JButton reads isEnabled when this action is attached in its constructor, so the
         * root check, and any error dialog from the user manager lookup, can happen while the
         * panel is being built.
         */
        public boolean isEnabled() {
            // Only a root user is allowed to server export.
            return isLoginUserRoot();
        }
    }

    private class ImportAction extends AbstractAction {

        private ImportAction() {
            super(ResourceManager.getString(Res.BUTTON_IMPORT_TEXT, LocalSystem.getProductionAbbreviation()));
        }

        public void actionPerformed(ActionEvent e) {
            showImportWizard();
        }

        /**
         * As with ExportAction, the check runs when the import button is created, giving both
         * buttons the same enabled state.
         */
        public boolean isEnabled() {
            // Only a root user is allowed to server import.
            return isLoginUserRoot();
        }
    }
}

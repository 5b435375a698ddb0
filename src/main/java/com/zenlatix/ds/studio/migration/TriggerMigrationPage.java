/*
 * Shows a wizard page with two texts and a progress panel, and on Next migrates holiday settings
 * and file triggers in the background. createWizardContent stores the progress panel in a field
 * that the Next action later registers as a listener, so the content must be built before Next is
 * pressed. The action bundles both migrations into one macro command and runs it on its own
 * thread, which keeps the Swing event thread free. Any failure is handed back to that event thread
 * for an error dialog.
 */
package com.zenlatix.ds.studio.migration;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.swing.MultilineLabel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * A page of the migration wizard for the holiday settings and file triggers.
 */
class TriggerMigrationPage extends MigrationWizardPage {

    /**
     * Set only by createWizardContent and null until then.
     */
    private MigrationCommandProgressBarPanel progressBarPanel;

    TriggerMigrationPage(MigrationWizard wizard) {
        super(wizard, ResourceManager.getString(Res.TITLE_MIGRATION_TRIGGER),
                ResourceManager.getString(Res.DESC_MIGRATION_TRIGGER));
    }

    public JComponent createWizardContent() {
        MultilineLabel desc = new MultilineLabel(ResourceManager.getString(Res.DESC_MIGRATION_TRIGGER));
        MultilineLabel label = new MultilineLabel(ResourceManager.getString(Res.LABEL_MIGRATION_TRIGGER));

        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(desc);
        panel.add(Box.createVerticalStrut(5));
        panel.add(label);
        // The glue takes the spare height, which pushes the progress panel to the bottom of the
        // page.
        panel.add(Box.createVerticalGlue());

        progressBarPanel = new MigrationCommandProgressBarPanel(getWizard());
        panel.add(progressBarPanel);

        return panel;
    }

    /**
     * On this page only Next is enabled, as on the project page.
     */
    public void setupWizardButtons() {
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "BACK");
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "CANCEL");
    }

    protected AbstractAction createNextAction() {
        return new TriggerMigrationAction();
    }

    private class TriggerMigrationAction extends MigrationWizardPageAbstractNextAction {

        /**
         * Holiday settings are migrated before the file triggers, whose schedules may refer to
         * them; both run inside one macro command whose progress the panel follows.
         */
        public void actionPerformed(ActionEvent event) {
            HolidaySettingMigrationCommand holidayCommand = new HolidaySettingMigrationCommand(
                    getWizard().getDS15Shell(),
                    getWizard().getDataSpiderShell(),
                    getWizard().getLogger());
            // The panel is registered on this command as well as on the macro command below; the
            // file trigger command gets no listener of its own.
            holidayCommand.addMigrationCommandListener(progressBarPanel);

            // Wraps the static FileTriggerMigrator call so that it runs as a step of the macro
            // command. It is given the shell object held inside the DS15 shell wrapper, while the
            // holiday command takes the wrapper itself.
            AbstractMigrationCommand fileTriggerCommand = new AbstractMigrationCommand() {
                protected void doExecute() throws Exception {
                    FileTriggerMigrator.execute(getWizard().getDS15Shell().getShell(),
                            getWizard().getDataSpiderShell(), getWizard().getLogger());
                }
            };

            final MigrationMacroCommand command = new MigrationMacroCommand();
            command.addMigrationCommandListener(progressBarPanel);
            command.addCommand(holidayCommand);
            command.addCommand(fileTriggerCommand);

            new Thread("TriggerMigration") {

                public void run() {
                    try {
                        command.execute();
                    } catch (final Exception e) {
                        // The dialog is opened on the event thread, because this catch block runs
                        // on the background thread.
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE_GENERAL),
                                        ResourceManager.getString(Res.ERROR_DIALOG_MSG_GENERAL),
                                        e);
                            }
                        });
                    }
                }
            }.start();

            // Runs right after the thread starts, on the event thread, so Next cannot start the
            // migration a second time while it runs.
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
        }
    }
}

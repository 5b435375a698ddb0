/*
 * Wizard page whose content is a description, a label and a progress panel. Its Next action chains
 * an EnvironmentVariablesMigrationCommand and a ProjectMigrationCommand and runs them on a
 * background thread. While the page is showing only Next is enabled, and pressing it disables Next
 * so the run is not started twice.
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
 * A page of the migration wizard for the project migration.
 */
class ProjectMigrationPage extends MigrationWizardPage {

    /**
     * Created in createWizardContent and used by the commands as both listener and progress
     * target, so the content must exist before Next is pressed.
     */
    private MigrationCommandProgressBarPanel progressBarPanel;

    ProjectMigrationPage(MigrationWizard wizard) {
        super(wizard, ResourceManager.getString(Res.TITLE_MIGRATION_PROJECT),
                ResourceManager.getString(Res.DESC_MIGRATION_PROJECT));
    }

    public JComponent createWizardContent() {
        MultilineLabel desc = new MultilineLabel(ResourceManager.getString(Res.DESC_MIGRATION_PROJECT));
        MultilineLabel label = new MultilineLabel(ResourceManager.getString(Res.LABEL_MIGRATION_PROJECT));

        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(desc);
        panel.add(Box.createVerticalStrut(5));
        panel.add(label);
        panel.add(Box.createVerticalGlue());

        progressBarPanel = new MigrationCommandProgressBarPanel(getWizard());
        panel.add(progressBarPanel);

        return panel;
    }

    public void setupWizardButtons() {
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "BACK");
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
        // With Cancel and Back disabled, only the window close button reaches the wizard's cancel,
        // which asks for confirmation on this page.
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "CANCEL");
    }

    protected AbstractAction createNextAction() {
        return new ProjectMigrationAction();
    }

    private class ProjectMigrationAction extends MigrationWizardPageAbstractNextAction {

        public void actionPerformed(ActionEvent event) {
            // Both commands read the wizard's shared state at the moment Next is pressed: the 1.5
            // shell, the chosen project and script paths, the 2.0 shell and the shared logger.
            EnvironmentVariablesMigrationCommand envMigrationCommand = new EnvironmentVariablesMigrationCommand(
                    getWizard().getDS15Shell(),
                    getWizard().getDataSpiderShell(),
                    getWizard().getLogger());
            envMigrationCommand.addMigrationCommandListener(progressBarPanel);

            ProjectMigrationCommand projectMigrationCommand = new ProjectMigrationCommand(getWizard().getParentFrame(), getWizard().getStudioManager(), getWizard().getStudioManager().getStudioContext(), getWizard().getLaunchManager(), getWizard().getDS15ProjectPaths(),
                    getWizard().getDS15ScriptPaths(),
                    getWizard().getDataSpiderShell(),
                    getWizard().getLogger(),
                    progressBarPanel);
            projectMigrationCommand.addMigrationCommandListener(progressBarPanel);

            // The macro receives the environment command first and the project command second, and
            // the panel listens to the macro as well as to each part.
            final MigrationMacroCommand command = new MigrationMacroCommand();
            command.addMigrationCommandListener(progressBarPanel);
            command.addCommand(envMigrationCommand);
            command.addCommand(projectMigrationCommand);

            // Runs off the event dispatch thread so the dialog stays responsive while the panel
            // updates; an exception from execute is shown in an error dialog posted back to the
            // event thread with invokeLater.
            new Thread("ProjectMigration") {

                public void run() {
                    try {
                        command.execute();
                    } catch (final Exception e) {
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

            // Disabled right after the thread starts, before it finishes, so a second press cannot
            // launch another run.
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
        }
    }
}

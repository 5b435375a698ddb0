/*
 * Wizard page that describes the user and group migration. When Next is pressed, it runs a
 * UserGroupMigrationCommand on a background thread while a progress bar panel follows the
 * command's progress. createWizardContent builds the progress panel, and the Next action later
 * registers that same panel as the command's listener, so the content must exist before Next is
 * used. Errors that escape the command are shown in a dialog on the Swing event thread.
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
 * <code>UserGroupMigrationPage</code> 클래스.
 * 
 */
class UserGroupMigrationPage extends MigrationWizardPage {
    
    /**
     * Created in createWizardContent and handed to each command as its progress listener.
     */
    private MigrationCommandProgressBarPanel progressBarPanel;

    UserGroupMigrationPage(MigrationWizard wizard) {
        super(wizard, ResourceManager.getString(Res.TITLE_MIGRATION_USER), ResourceManager.getString(Res.DESC_MIGRATION_USER));
    }

    public JComponent createWizardContent() {
        MultilineLabel desc = new MultilineLabel(ResourceManager.getString(Res.DESC_MIGRATION_USER));
        MultilineLabel label = new MultilineLabel(ResourceManager.getString(Res.LABEL_MIGRATION_USER));
    	 
        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        
        panel.add(desc);
        panel.add(Box.createVerticalStrut(5));
        panel.add(label);
        // The vertical glue takes up the spare height, which keeps the progress bar at the bottom
        // below the labels.
        panel.add(Box.createVerticalGlue());
        
        progressBarPanel = new MigrationCommandProgressBarPanel(getWizard());
        panel.add(progressBarPanel);
        
        return panel;
    }

    /**
     * While this page is shown, only Back and Next can be used; Finish and Cancel stay disabled.
     */
    public void setupWizardButtons() {
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "BACK");
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "CANCEL");
    }
    
    
    @Override
    protected AbstractAction createNextAction() {
        return new UserGroupMigrationAction();
    }
    

    private class UserGroupMigrationAction extends MigrationWizardPageAbstractNextAction {
        
        public void actionPerformed(ActionEvent event) {
            final UserGroupMigrationCommand command = new UserGroupMigrationCommand(
                getWizard().getDS15Shell(), 
                getWizard().getDataSpiderShell(),
                getWizard().getLogger());
                
            // The listener is added before the thread starts, so no progress event from the
            // command is missed.
            command.addMigrationCommandListener(progressBarPanel);
            
            // The command runs off the event thread so the wizard can keep repainting during the
            // migration.
            Thread thread = new Thread("UserGroupMigration") {
                @Override
                public void run() {
                    try {
                        command.execute();
                    } catch(final Exception e) {
                        // The dialog is shown through invokeLater because Swing components are
                        // meant to be touched only on the event thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                showErrorDialog(
                                    ResourceManager.getString(Res.ERROR_DIALOG_TITLE_GENERAL),
                                    ResourceManager.getString(Res.ERROR_DIALOG_MSG_GENERAL),
                                    e);
                            }
                        });
                    }
                }
            };
            thread.start();
            
            // Next is disabled right after the thread starts, so a second click does not start
            // another command.
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
        }
    }    
}

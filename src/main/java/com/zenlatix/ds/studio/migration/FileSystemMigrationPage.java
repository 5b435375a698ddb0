/*
 * Builds the wizard page that shows migration progress and runs the file system migration when
 * Next is pressed. The Next action reads the repository flag from the wizard and builds a
 * FileSystemMigrationCommand from the wizard's two shells and logger. It attaches the page's
 * progress panel as listener and runs the command on its own thread. On success the project and
 * script paths go back to the wizard; failures appear in an error dialog on the event thread.
 * createWizardContent must run before Next, because the action uses the panel it creates.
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

class FileSystemMigrationPage extends MigrationWizardPage {
	// ========================================================================
	// Fields --------------------------------------------------------
	// ========================================================================

	private MigrationCommandProgressBarPanel progressBarPanel;

	private class FileSystemMigrationAction extends MigrationWizardPageAbstractNextAction {
		@Override
		public void actionPerformed(ActionEvent event) {
			// The action returns if reading the flag fails, so this default never reaches the
			// command.
			boolean migrationWithRepository = false;
			try {
				migrationWithRepository = getWizard().isMigrationWithRepository();	
			} catch (Exception e) {
				showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE_GENERAL),
						ResourceManager.getString(Res.ERROR_DIALOG_MSG_GENERAL), e);
				return;
			}

			final FileSystemMigrationCommand command =
				new FileSystemMigrationCommand(getWizard().getDS15Shell(),
						getWizard().getDataSpiderShell(),
						migrationWithRepository, getWizard().getLogger());
			// The listener is attached before the thread starts, so no events from execute are
			// missed.
			command.addMigrationCommandListener(progressBarPanel);
			Thread executionThread = new Thread("FileSystemMigration") {
				@Override
				public void run() {
					try {
						// Runs off the Swing thread so the page stays responsive during a long
						// copy.
						command.execute();
						// Paths are stored only on success; if execute throws, the wizard keeps
						// whatever paths it already had.
						getWizard().setDS15ProjectPaths(command.getDS15ProjectPaths());
						getWizard().setDS15ScriptPaths(command.getDS15ScriptPaths());
					} catch (final Exception e) {
						// Shown through invokeLater because Swing components must be used from the
						// event dispatch thread.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE_GENERAL),
										ResourceManager.getString(Res.ERROR_DIALOG_MSG_GENERAL), e);
							}
						});
					}
				}
			};
			// Next is disabled as soon as the thread starts, so the migration cannot be launched
			// twice; nothing here enables it again.
			executionThread.start();
			// 7002: disable the button
			fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
		}
	}

	// ========================================================================
	// Constructors --------------------------------------------------
	// ========================================================================

	FileSystemMigrationPage(MigrationWizard wizard) {
		super(wizard,
				ResourceManager.getString(Res.TITLE_MIGRATION_FILE_SYSTEM),
				ResourceManager.getString(Res.DESC_MIGRATION_FILE_SYSTEM));
	}

	// ========================================================================
	// Implements WizardPage -----------------------------------------
	// ========================================================================

	public JComponent createWizardContent() {
		MultilineLabel desc = new MultilineLabel(
				ResourceManager.getString(Res.DESC_MIGRATION_FILE_SYSTEM));
		MultilineLabel label = new MultilineLabel(
				ResourceManager.getString(Res.LABEL_MIGRATION_FILE_SYSTEM));
		
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(desc);
		panel.add(Box.createVerticalStrut(5));
		panel.add(label);
		panel.add(Box.createVerticalGlue());
		// Kept in a field because the Next action registers it as the command's listener.
		this.progressBarPanel = new MigrationCommandProgressBarPanel(getWizard());
		panel.add(progressBarPanel);
		return panel;
	}

	public void setupWizardButtons() {
		// 7001: enable the button, 7002: disable it
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "BACK");
		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
		// Cancel is disabled too, which leaves Next as the only enabled button on this page.
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "CANCEL");
	}

	@Override
	protected AbstractAction createNextAction() {
		// Next runs the migration through this action.
		return new FileSystemMigrationAction();
	}
}

package com.zenlatix.ds.studio.fo.props;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioResources;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.wizard.WizardDialogPane;
import com.jidesoft.wizard.WizardStyle;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The class which provides a file or directory properties dialog.
 *
 */
public class FilePropertiesDialog extends WizardDialogPane {

	/**
	 * Parent frame for the dialog frame; context, file and manager are checked for null in the
	 * constructor, but userManager is not.
	 */
	private final DataSpiderInternalFrame	owner;
	private final StudioContext				context;
	private final DSFile					file;

	private final FileManager fileManager;

	/**
	 * Assigned in initGUI, which the constructor calls, so it is set before any action runs.
	 */
	private FilePropertiesPage page;
	/**
	 * Null until createDialogInternalFrame runs, so ok and cancel need that call first.
	 */
	private DataSpiderInternalFrame frame;



	FilePropertiesDialog(DataSpiderInternalFrame owner, StudioContext context,
						 DSFile file, FileManager fileManager, UserManager userManager) {

		Assert.notNull(owner, "DataSpiderInternalFrame");
		Assert.notNull(context, "StudioContext");
		Assert.notNull(file, "DSFile");
		Assert.notNull(fileManager, "FileManager");

		this.owner = owner;
		this.context = context;
		this.file = file;
		this.fileManager = fileManager;

		initGUI(userManager);
	}



	@Override
	public Dimension getPreferredSize() {
		// Fixed size of 435 by 420, also applied to the hosting frame.
		return new Dimension(435, 420);
	}



	public ButtonPanel createButtonPanel() {

		ButtonPanel buttonPanel = new ButtonPanel();
		// Button names FINISH, CANCEL and APPLY, with the constraints AFFIRMATIVE, CANCEL and
		// ALTERNATIVE, set where each button goes in the panel.
		buttonPanel.setSizeContraint(1);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JButton okButton = new JButton(new OKAction());
		okButton.setName("FINISH");
		buttonPanel.add(okButton, "AFFIRMATIVE");

		JButton cancelButton = new JButton(new CancelAction());
		cancelButton.setName("CANCEL");
		buttonPanel.add(cancelButton, "CANCEL");

		JButton applyButton = new JButton(new ApplyAction());
		applyButton.setName("APPLY");
		applyButton.setMnemonic(ResourceManager.getMnemonic(Res.DIALOG_BUTTON_APPLY_MNEMONIC));
		buttonPanel.add(applyButton, "ALTERNATIVE");

		return buttonPanel;
	}



	DataSpiderInternalFrame createDialogInternalFrame() {

		final String title = file.isDirectory()
				? ResourceManager.getString(Res.DIALOG_TITLE_DIRECTORY)
				: ResourceManager.getString(Res.DIALOG_TITLE_FILE);

		frame = new DataSpiderInternalFrame(title, owner);
		frame.setFrameIcon(file.isDirectory()
				? getStudioResources().getDirectorySmallIcon()
				: getStudioResources().getFileSmallIcon());

		// Closing the frame from its title bar goes through cancel, the same as the Cancel button,
		// so changes not yet applied are dropped.
		frame.addInternalFrameListener(new InternalFrameAdapter() {
			@Override public void internalFrameClosing(InternalFrameEvent e) {
				cancel();
			}
		});

		// Create and add components to the dialog frame.
		Container contentPane = frame.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(this, BorderLayout.CENTER);

		// Runs after this pane is added to the frame, so the page components exist before pack
		// measures them.
		initComponents();

		frame.setPreferredSize(getPreferredSize());
		frame.pack();

		return frame;
	}



	/**
	 * Initialize this dialog GUI components.
	 */
	private void initGUI(UserManager userManager) {

		// The style is global and is set before the page list is built.
		WizardStyle.setStyle(0);

		PageList model = new PageList();

		page = new FilePropertiesPage(context, file, userManager);
		model.append(page);

		setPageList(model);
	}



	/**
	 * Applies changed settings to the selected file.
	 */
	private void apply() {

		// The path is read once and used for all three changes and for the reload that follows.
		final String path = page.getFile().getAbsolutePath();

		// Each change runs only when the page reports it changed, and each catches its own
		// failure, so one failed change still lets the others run; one error dialog appears per
		// failure.
		if (page.needsChown()) {
			try {
				fileManager.chown(path, page.getOwnerUser());
			} catch (Exception e) {
				showErrorDialog(
						ResourceManager.getString(Res.ERROR_DIALOG_TITLE), // title
						ResourceManager.getString(Res.ERROR_DIALOG_CHOWN_MESSAGE),
						e);
			}
		}

		if (page.needsChgrp()) {
			try {
				fileManager.chgrp(path, page.getGroup());
			} catch (Exception e) {
				showErrorDialog(
						ResourceManager.getString(Res.ERROR_DIALOG_TITLE), // title
						ResourceManager.getString(Res.ERROR_DIALOG_CHGRP_MESSAGE),
						e);
			}
		}

		if (page.needsChmod()) {
			try {
				fileManager.chmod(path, page.getPermission());
			} catch (Exception e) {
				showErrorDialog(
						ResourceManager.getString(Res.ERROR_DIALOG_TITLE), // title
						ResourceManager.getString(Res.ERROR_DIALOG_CHMOD_MESSAGE),
						e);
			}
		}

		// Fetches the file again and reloads the page so it shows the state that is actually
		// saved, including after partial failure.
		try {
			DSFile file = fileManager.getFileFor(path);
			page.reinit(file);
		} catch (Exception e) {
			showErrorDialog(
					ResourceManager.getString(Res.ERROR_DIALOG_TITLE), // title
					ResourceManager.getString(Res.ERROR_DIALOG_GENERAL_MESSAGE),
					e);
		}
	}



	/**
	 * Applies changed settings to the selected file and closes this dialog.
	 */
	private void ok() {

		// The dialog closes even if some changes failed; errors are shown before the dispose.
		apply();

		// Close this dialog.
		frame.dispose();
	}



	/**
	 * Closes this dialog.
	 */
	private void cancel() {

		// Close this dialog.
		frame.dispose();
	}



	/**
	 * Shows an error dialog when an exception occurred.
	 * @param title the title of a dialog
	 * @param message the message on a dialog
	 * @param t the thrown object for getting an error message
	 */
	private void showErrorDialog(String title, String message, Throwable t) {
		// The error dialog is modal, so apply waits until the user dismisses it.
		new ErrorDialog(this, title, message, t, true).show();
	}



	private StudioResources getStudioResources() {
		return context.getStudioResources();
	}



	/**
	 * The class which defines an action for handling an OK button.
	 */
	private class OKAction extends AbstractAction {

		private OKAction() {
			super(SwingResources.OK_BUTTON_TEXT);
		}

		public void actionPerformed(ActionEvent event) {
			ok();
		}
	}



	/**
	 * The class which defines an action for handling a Cancel button.
	 */
	private class CancelAction extends AbstractAction {

		private CancelAction() {
			super(SwingResources.CANCEL_BUTTON_TEXT);
		}

		public void actionPerformed(ActionEvent event) {
			cancel();
		}
	}



	/**
	 * The class which defines an action for handling an Apply button.
	 */
	private class ApplyAction extends AbstractAction {

		private ApplyAction() {
			super(ResourceManager.getString(Res.DIALOG_BUTTON_APPLY_TEXT));
		}

		public void actionPerformed(ActionEvent event) {
			apply();
		}
	}
}

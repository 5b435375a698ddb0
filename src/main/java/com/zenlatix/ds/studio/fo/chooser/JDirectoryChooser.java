/*
 * Wraps a one-page JIDE wizard around a directory tree so a caller can pick a directory and then
 * read the outcome. The dialog is built with the modal flag set. showDialog makes it visible and
 * returns retValue once setVisible returns, after which getSelectedDirectory holds the choice.
 * Finish, Cancel and the window's close button each lead to approve or cancel, which dispose the
 * dialog and fill both result fields.
 */
package com.zenlatix.ds.studio.fo.chooser;

import com.jidesoft.dialog.PageList;
import com.jidesoft.wizard.WizardDialog;
import com.jidesoft.wizard.WizardStyle;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

/**
 * 디렉토리 선택자
 * 
 */
public class JDirectoryChooser extends WizardDialog {

	public static final int APPROVE_OPTION = 1;
	public static final int CANCEL_OPTION = -1;

	/**
	 * Holds APPROVE_OPTION or CANCEL_OPTION after approve or cancel runs, and stays 0 until one of
	 * them does.
	 */
	private int retValue;
	private File selectedDirectory;
	private LocalDirectoryChooserPage page;

	public JDirectoryChooser() {
		// A null start directory makes exploreTo do nothing, so the tree keeps its initial state
		// with no selection.
		this((File) null);
	}

	public JDirectoryChooser(String currentDirectoryPath) {
		// The path is not checked here. If it does not name a directory, the tree falls back to
		// its parent, or to the root when the parent chain cannot be matched.
		this(new File(currentDirectoryPath));
	}
	
	public JDirectoryChooser(File currentDirectory) {
		super((Frame) null, ResourceManager.getString(Res.DIR_CHOOSER_TITLE), true);
		initGUI(currentDirectory);
	}

	public int showDialog() {
		this.setVisible(true);
		return retValue;
	}

	public File getSelectedDirectory() {
		return selectedDirectory;
	}

	private void initGUI(File currentDirectory) {
		WizardStyle.setStyle(0);

		PageList model = new PageList();
		page = new LocalDirectoryChooserPage(currentDirectory);
		model.append(page);
		setPageList(model);

		// The frame's close button must not just hide the dialog; the listener added below turns
		// it into cancel() so CANCEL_OPTION is recorded.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new DirectoryChooserWindowListener());
		setFinishAction(new ApproveAction());
		setCancelAction(new CancelAction());

		pack();
		// Passing null centres the dialog on the screen.
		this.setLocationRelativeTo(null);
		setResizable(false);
	}

	private void approve() {
		dispose();
		retValue = APPROVE_OPTION;
		// The value is null when no tree node is selected, or when the selected node is a
		// container root that has no directory.
		selectedDirectory = page.getSelectedDirectory();
	}

	private void cancel() {
		dispose();
		retValue = CANCEL_OPTION;
		selectedDirectory = null;
	}

	private class DirectoryChooserWindowListener extends WindowAdapter {

		public void windowClosing(WindowEvent e) {
			super.windowClosing(e);
			cancel();
		}
	}

	private class ApproveAction extends AbstractAction {

		private ApproveAction() {
			super(UIManager.getString("OptionPane.okButtonText")); //$NON-NLS-1$
		}

		public void actionPerformed(ActionEvent e) {
			approve();
		}
	}

	private class CancelAction extends AbstractAction {

		private CancelAction() {
			super(UIManager.getString("OptionPane.cancelButtonText")); //$NON-NLS-1$
		}

		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	}
}

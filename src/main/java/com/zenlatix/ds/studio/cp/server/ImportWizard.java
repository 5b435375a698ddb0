/*
 * Hosts the import wizard in an internal frame. Construction builds a two-page list, file
 * selection followed by completion, and both pages share one ImportInfo. showWizard then places
 * the pane in the frame and shows it centred. Finish, Cancel and closing the frame all end by
 * disposing the frame. The class also acts as the controller that pages call to set the default
 * button.
 */
package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.ie.ImportInfo;
import com.zenlatix.ds.ie.ImportManager;
import com.zenlatix.ds.studio.LaunchManager;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.wizard.WizardDialogPane;
import com.jidesoft.wizard.WizardStyle;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class ImportWizard extends WizardDialogPane implements ImportExportWizardController {
	private final DataSpiderInternalFrame owner;
	private final LaunchManager launchManager;
	private final FileManager fileManager;
	private final ImportManager importManager;
	private DataSpiderInternalFrame frame;
	private ImportFileSelectionPage fileSelectionPage;
	private CompletionPage completionPage;
	
	ImportWizard(DataSpiderInternalFrame owner, FileManager fileManager, LaunchManager launchManager, ImportManager importManager) {
		super();
		Assert.notNull(owner, "Owner component");
		Assert.notNull(fileManager, "FileManager");
		Assert.notNull(launchManager, "LaunchManager");
		Assert.notNull(importManager, "ImportManager");
		this.owner = owner;
		this.fileManager = fileManager;
		this.launchManager = launchManager;
		this.importManager = importManager;
		// The frame is created here, but the pane is added to it only in showWizard.
		frame = new DataSpiderInternalFrame(ResourceManager.getString(Res.TITLE_IMPORT_WIZARD, LocalSystem.getProductionAbbreviation()), owner);
		initGUI();
	}
	
	/**
	 * getRootPane returns null until this pane sits inside the frame, so this works only after
	 * showWizard has added it.
	 */
	public void setDefaultButtonByName(String buttonName) {
		ButtonPanel buttonPanel = getButtonPanel();
		JButton button = (JButton)buttonPanel.getButtonByName(buttonName);
		getRootPane().setDefaultButton(button);
	}
	
	void showWizard() {
		frame.setFrameIcon(ResourceManager.getImage(Res.ICON_DSSERVER_SMALL));
		frame.addInternalFrameListener(new ImportWizardListener());
		Container contentPane = frame.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(this, BorderLayout.CENTER);
		// Runs after the pane is in the content pane and before pack, so pack measures the built
		// components.
		super.initComponents();
		frame.pack();
		launchManager.showInternalDialog(frame, LaunchManager.LOCATION_CENTER);
	}
	
	private void initGUI() {
		WizardStyle.setStyle(0);
		PageList model = new PageList();
		// A single instance is shared by both pages, so what the selection page records is what
		// the completion page receives.
		ImportInfo info = new ImportInfo();
		this.fileSelectionPage = new ImportFileSelectionPage(this, fileManager, importManager, info);
		this.completionPage = new CompletionPage(this, true, info);
		// The append order sets the page order: file selection first, then completion.
		model.append(fileSelectionPage);
		model.append(completionPage);
		setPageList(model);
		setFinishAction(new OKAction());
		setCancelAction(new CancelAction());
		setPreferredSize(new Dimension(500, 375));
	}
	
	/**
	 * Finish and cancel both just dispose the frame; the import itself already ran when the
	 * selection page closed.
	 */
	private void ok() {
		frame.dispose();
	}
	
	private void cancel() {
		frame.dispose();
	}
	
	private void addEnterKeyListeners() {
		ButtonPanel buttonPanel = getButtonPanel();
		JButton backButton = (JButton)buttonPanel.getButtonByName("BACK");
		JButton nextButton = (JButton)buttonPanel.getButtonByName("NEXT");
		JButton finishButton = (JButton)buttonPanel.getButtonByName("FINISH");
		JButton cancelButton = (JButton)buttonPanel.getButtonByName("CANCEL");
		SwingUtil.addEnterKeyListener(backButton);
		SwingUtil.addEnterKeyListener(nextButton);
		SwingUtil.addEnterKeyListener(finishButton);
		SwingUtil.addEnterKeyListener(cancelButton);
	}
	
	private class ImportWizardListener extends InternalFrameAdapter {
		/**
		 * Closing the frame from its title bar takes the same path as the Cancel button.
		 */
		public void internalFrameClosing(InternalFrameEvent event) {
			ImportWizard.this.cancel();
		}
	}
	
	private class CancelAction extends AbstractAction {
		private CancelAction() {
			super(SwingResources.CANCEL_BUTTON_TEXT);
		}
		public void actionPerformed(ActionEvent event) {
			ImportWizard.this.cancel();
		}
	}
	
	private class OKAction extends AbstractAction {
		private OKAction() {
			super(SwingResources.OK_BUTTON_TEXT);
		}
		public void actionPerformed(ActionEvent event) {
			ImportWizard.this.ok();
		}
	}
}

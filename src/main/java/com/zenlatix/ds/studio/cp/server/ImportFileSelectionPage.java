/*
 * Builds the first page of the import wizard: a local file field, a project-merge checkbox, and a
 * trigger-status checkbox paired with an enable/disable combo box. Each control writes its choice
 * straight into the shared ImportInfo as the user changes it. NEXT starts disabled and is enabled
 * only while the file field holds a non-empty path. When the page closes, the chosen file is read
 * into memory, written through the FileManager under a timestamp-prefixed name, and the import is
 * run with the filled ImportInfo. The result's path and messages are then merged back into that
 * same ImportInfo, so every holder of it sees the outcome.
 */
package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.DataSpiderSystem;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.util.FileUtil;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.ie.ImportExportInfo;
import com.zenlatix.ds.ie.ImportInfo;
import com.zenlatix.ds.ie.ImportManager;
import com.zenlatix.ds.studio.fo.chooser.LocalFileInputField;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.wizard.AbstractWizardPage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.OutputStream;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ImportFileSelectionPage extends AbstractWizardPage {
	private final ImportExportWizardController controller;
	private final FileManager fileManager;
	/**
	 * Shared with the rest of the wizard; the option listeners and the close handler keep their
	 * state here rather than on the page.
	 */
	private final ImportInfo info;
	private final ImportManager importManager;
	private LocalFileInputField fileField;
	private JCheckBox mergeCheckBox;
	private JCheckBox triggerStatusCheckBox;
	/**
	 * Offers the ENABLE and DISABLE items and stays disabled until the trigger-status checkbox is
	 * ticked.
	 */
	private JComboBox triggerStatusComboBox;
	private String[] users;
	
	ImportFileSelectionPage(ImportExportWizardController controller, FileManager fileManager, ImportManager manager, ImportInfo info) {
		super(ResourceManager.getString(Res.IMPORT_FILE_SELECTION_TITLE), 
				ResourceManager.getString(Res.IMPORT_FILE_SELECTION_DESC), 
				ResourceManager.getImage(Res.ICON_IMPORT_LARGE));
		// Checked before any assignment, so a missing collaborator fails at construction rather
		// than later during page events.
		Assert.notNull(controller, "ImportExportWizardController");
		Assert.notNull(fileManager, "FileManager");
		Assert.notNull(info, "ImportInfo");
		Assert.notNull(manager, "ImportManager");
		this.controller = controller;
		this.fileManager = fileManager;
		this.info = info;
		this.importManager = manager;
	}

	@Override
	public JComponent createWizardContent() {
		// The panel must be built first because addListeners attaches to fileField and the
		// checkboxes, which are still null until createFileSelectionPanel runs.
		JPanel panel = createFileSelectionPanel();
		panel.setBorder(getContentThinBorder());
		addListeners();
		return panel;
	}
	
	@Override
	public void setupWizardButtons() {
		// NEXT is re-enabled only by toggleNextButton when the file field changes; BACK stays off
		// because this is the first page.
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "BACK");
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
		controller.setDefaultButtonByName("NEXT");
	}
	
	private JPanel createFileSelectionPanel() {
		JLabel fileLabel = new JLabel(ResourceManager.getString(Res.LABEL_FILE));
		fileField = new LocalFileInputField();
		fileField.setBrowseButtonText(ResourceManager.getString(Res.BUTTON_BROWSE_TEXT)); 
		fileField.setBrowseButtonMnemonic(ResourceManager.getMnemonic(Res.BUTTON_BROWSE_MNEMONIC));
		
		mergeCheckBox = new JCheckBox(ResourceManager.getString(Res.CHECKBOX_PROJECT_MERGE_IMPORT));
		mergeCheckBox.setMnemonic(ResourceManager.getMnemonic(Res.CHECKBOX_PROJECT_MERGE_IMPORT_MNEMONIC));
		MultilineLabel mergeDescLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_PROJECT_MERGE_IMPORT_DESC));
		
		triggerStatusCheckBox = new JCheckBox(ResourceManager.getString(Res.TRIGGER_STATUS_IMPORT_CHECKBOX));
		triggerStatusCheckBox.setMnemonic(ResourceManager.getMnemonic(Res.TRIGGER_STATUS_IMPORT_CHECKBOX_MNEMONIC));
		triggerStatusComboBox = new JComboBox(new Object[] {
				TriggerStatusComboBoxItem.ENABLE, 
				TriggerStatusComboBoxItem.DISABLE
		});
		// Starts disabled to match the unticked checkbox; the checkbox listener toggles it from
		// then on.
		triggerStatusComboBox.setEnabled(false);
		MultilineLabel triggerStatusDescLabel = new MultilineLabel(ResourceManager.getString(Res.TRIGGER_STATUS_IMPORT_DESC));
		
		MultilineLabel nextDescLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_IMPORT_NEXT_DESC));
		// Caps the height at the preferred height so the vertical BoxLayout does not stretch this
		// label; the trailing vertical glue takes the spare space instead.
		nextDescLabel.setMaximumSize(new Dimension(nextDescLabel.getMaximumSize().width, nextDescLabel.getPreferredSize().height));
		
		// The product abbreviation is substituted into the note text.
		MultilineLabel noteLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_IMPORT_NOTE, LocalSystem.getProductionAbbreviation()));
		noteLabel.setForeground(Color.RED);
		noteLabel.setMaximumSize(new Dimension(noteLabel.getMaximumSize().width, noteLabel.getPreferredSize().height));
		
		JPanel filePanel = new JPanel();
		filePanel.setLayout(new BorderLayout(5, 5));
		filePanel.add(fileLabel, BorderLayout.WEST);
		filePanel.add(fileField, BorderLayout.CENTER);
		// Each row panel gets the same height cap, so extra vertical space is never split among
		// the rows.
		filePanel.setMaximumSize(new Dimension(filePanel.getMaximumSize().width, filePanel.getPreferredSize().height));
		
		JPanel mergeOptionPanel = new JPanel();
		mergeOptionPanel.setLayout(new BorderLayout(5, 5));
		mergeOptionPanel.add(mergeCheckBox, BorderLayout.NORTH);
		mergeOptionPanel.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
		mergeOptionPanel.add(mergeDescLabel, BorderLayout.CENTER);
		mergeOptionPanel.setMaximumSize(new Dimension(mergeOptionPanel.getMaximumSize().width, mergeOptionPanel.getPreferredSize().height));
		
		JPanel triggerCheckBoxPanel = new JPanel();
		triggerCheckBoxPanel.setLayout(new BoxLayout(triggerCheckBoxPanel, BoxLayout.X_AXIS));
		triggerCheckBoxPanel.add(triggerStatusCheckBox);
		triggerCheckBoxPanel.add(Box.createHorizontalStrut(10));
		triggerCheckBoxPanel.add(triggerStatusComboBox);
		triggerCheckBoxPanel.add(Box.createHorizontalGlue());
		triggerCheckBoxPanel.setMaximumSize(new Dimension(triggerCheckBoxPanel.getMaximumSize().width, triggerCheckBoxPanel.getPreferredSize().height));
		
		JPanel triggerStatusOptionPanel = new JPanel();
		triggerStatusOptionPanel.setLayout(new BorderLayout(5, 5));
		triggerStatusOptionPanel.add(triggerCheckBoxPanel, BorderLayout.NORTH);
		triggerStatusOptionPanel.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
		triggerStatusOptionPanel.add(triggerStatusDescLabel, BorderLayout.CENTER);
		triggerStatusOptionPanel.setMaximumSize(new Dimension(triggerStatusOptionPanel.getMaximumSize().width, triggerStatusOptionPanel.getPreferredSize().height));
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(filePanel);
		panel.add(Box.createVerticalStrut(10));
		panel.add(mergeOptionPanel);
		panel.add(Box.createVerticalStrut(10));
		panel.add(triggerStatusOptionPanel);
		
		panel.add(Box.createVerticalStrut(40));
		panel.add(nextDescLabel);
		panel.add(Box.createVerticalStrut(10));
		panel.add(noteLabel);
		panel.add(Box.createVerticalGlue());
		
		return panel;
	}
	
	private void addListeners() {
		addPageListener(new ImportFileSelectionPageListener());
		fileField.addChangeListener(new ImportFileFieldChangeListener());
		mergeCheckBox.addItemListener(new MergeCheckBoxItemListener());
		triggerStatusCheckBox.addActionListener(new TriggerStatusCheckBoxActionListener());
		triggerStatusComboBox.addActionListener(new TriggerStatusComboBoxActionListener());
	}
	
	private void toggleNextButton() {
		String filePath = fileField.getFilePath();
		// Only null or empty counts as no file; a whitespace-only path still enables NEXT.
		if (filePath == null || filePath.equals("")) {
			fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
		} else {
			fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
		}
	}
	
	/**
	 * Maps the UI state to an option: when unticked it is NONE regardless of the combo, and when
	 * ticked it is the selected item's option.
	 */
	private void setTriggerStatusOption() {
		if (triggerStatusCheckBox.isSelected()) {
			TriggerStatusComboBoxItem item = (TriggerStatusComboBoxItem)triggerStatusComboBox.getSelectedItem();
			info.setTriggerStatusOption(item.getOption());
		} else {
			info.setTriggerStatusOption(ImportExportInfo.TriggerStatusOption.NONE);
		}
	}
	
	private class ImportFileFieldChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			toggleNextButton();
		}
	}
	
	private class ImportFileSelectionPageListener implements PageListener {
		public void pageEventFired(PageEvent event) {
			int id = event.getID();
			// All other page events are ignored; the upload and import happen only when the page
			// closes.
			if (id == PageEvent.PAGE_CLOSING) {
				String filePath = fileField.getFilePath();
				// For example, "C:\work\proj.zip" chosen at millisecond 123 becomes
				// "123_proj.zip", so repeated imports of one file do not reuse a name.
				String importFilePath = System.currentTimeMillis() + "_" + getFileName(filePath);
				// upload the local file to the server's temporary directory before importing
				try {
					copy(filePath, "/tmp" + DataSpiderSystem.SEPARATOR + importFilePath);
				} catch (Exception e) {
					// On a failed copy the message is recorded and the method returns, so the
					// import is not executed and the import path on info stays unchanged.
					info.addErrorMessage(e.getMessage());
					return;
				}
				// Only the prefixed file name goes into info, not the full path used for the copy.
				info.setImportFilePath(importFilePath);
				ImportInfo response = importManager.executeImport(info);
				copyInfo(response, info);
			}
		}
		
		/**
		 * The destination's import path is overwritten, but messages are appended, so messages
		 * already on dest are kept.
		 */
		private void copyInfo(ImportInfo source, ImportInfo dest) {
			dest.setImportFilePath(source.getImportFilePath());
			String[] errorMessages = source.getErrorMessages();
			for (String msg : errorMessages) {
				dest.addErrorMessage(msg);
			}
			String[] messages = source.getMessages();
			for (String msg : messages) {
				dest.addMessage(msg);
			}
		}
		
		private void copy(String localPath, String dsPath) throws Exception {
			OutputStream out = null;
			try {
				// The whole file is loaded into a byte array before writing, so the file size is
				// limited by available heap.
				byte[] fileData = FileUtil.read(new File(localPath));
				out = fileManager.getOutputStream(dsPath);
				out.write(fileData);
				out.flush();
			} finally {
				// The stream is closed in finally, so it is released even when the write or flush
				// throws.
				if (out != null) out.close();
			}
		}
		
		/**
		 * Uses whichever separator occurs last: "a\b/c.zip" gives "c.zip". With no separator, both
		 * indexes are -1 and the whole path is returned.
		 */
		private String getFileName(String path) {
			int slashIndex = path.lastIndexOf("/");
			int backSlashIndex = path.lastIndexOf("\\");
			if (slashIndex > backSlashIndex) {
				return path.substring(slashIndex + 1);
			} else if (slashIndex < backSlashIndex) {
				return path.substring(backSlashIndex + 1);
			}
			return path;
		}
	}
	
	private class MergeCheckBoxItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			int state = event.getStateChange();
			// DESELECTED stores false, so the flag always follows the checkbox.
			info.setMergeProject(state == ItemEvent.SELECTED);
		}
	}
	
	private class TriggerStatusCheckBoxActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Enabling the combo follows the checkbox, then the option is recomputed, so unticking
			// resets the option to NONE.
			triggerStatusComboBox.setEnabled(triggerStatusCheckBox.isSelected());
			setTriggerStatusOption();
		}
	}
	
	private class TriggerStatusComboBoxActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// A combo change takes effect only while the checkbox is ticked, because
			// setTriggerStatusOption checks the checkbox.
			setTriggerStatusOption();
		}
	}
}

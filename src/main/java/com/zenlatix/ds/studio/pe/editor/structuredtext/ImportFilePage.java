/*
 * Wizard page that holds the path of the file to import in a StringField and shows a file picker
 * bound to that field. Below the picker, a link button opens a text preview of whatever file is
 * selected at that moment, read with the platform default charset. ImportStructureDefFileDialog
 * builds this page with the mediator's last path and reads the chosen path back through
 * getImportFilePath when the user finishes. The large import icon is looked up through the
 * StudioService before any field is set.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.CharsetUtil;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.pe.editor.DataSpiderFileFieldEditor;
import com.zenlatix.ds.studio.pe.editor.previewer.TextPreviewer;
import com.zenlatix.ds.studio.service.StudioService;
import com.l2fprod.common.swing.JLinkButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * ファイルを読み込ませるためのウィザードページ.
 * 
 */
public class ImportFilePage extends BasicWizardPage {

	private final Services services;
	/**
	 * The file editor writes into this field and getImportFilePath reads from it, so it is the
	 * only place the chosen path lives.
	 */
	private final StringField importFile = new StringField("import_file");
	
	/**
	 * コンストラクタ.
	 * 
	 * @param title title
	 * @param services サービス
	 * @param importFilePath インポートファイルのパス
	 */
	public ImportFilePage(String title, Services services, String importFilePath) {
		super(title,  Messages.getString("ImportFilePage.1"), getImageIcon(services));
		this.services = services;
		// A null path becomes "", so the field always holds a string; the dialog's finish treats
		// "" as no file chosen.
		setImportFilePath((importFilePath == null) ? "" : importFilePath);
	}

	protected void initButtons() {
		setButtonsEnabled(false, false, true);
	}

	protected void initContentPane() {
		addComponent(createImportFileField());
	}
	
	private JPanel createImportFileField() {

		DataSpiderFileFieldEditor importFileFieldEditor = 
			new DataSpiderFileFieldEditor(importFile, false);
		// The editor starts out showing the path given to the constructor, which has already been
		// stored in importFile.
		importFileFieldEditor.setSelectedFilePath(getImportFilePath());
		importFileFieldEditor.init(services);
		
		JPanel panel = new JPanel();
		// Two rows, 10 pixels apart: the file editor on top and the preview link below it.
		GridLayout lm = new GridLayout(2,1);
		lm.setVgap(10);
		panel.setLayout(lm);
		panel.add(importFileFieldEditor);
		
		final JPanel previewerPanel = new JPanel();
		previewerPanel.setLayout(new BorderLayout());
		JLinkButton previewButton = new JLinkButton(Messages.getString("ImportFilePage.0"));
		previewButton.setForeground(Color.BLUE);
		previewButton.setMnemonic('P');
		previewButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The path is read when the button is clicked, so the preview follows the
						// current selection rather than the path the page was built with.
						TextPreviewer ip = 
								new TextPreviewer(previewerPanel, services, getImportFilePath(), CharsetUtil.getDefaultCharsetName(), null);
						ip.setVisible(true);
					}});
		
		previewerPanel.add(previewButton, BorderLayout.EAST);
		
		panel.add(previewerPanel);
		
		return panel;
	}
	
	String getImportFilePath() {
		return importFile.getValueAsString();
	}
	
	private void setImportFilePath(String importFilePath) {
		importFile.setValueByString(importFilePath);
	}
	
	private static ImageIcon getImageIcon(Services services) {
		// This helper is static because the constructor calls it inside super(...), before
		// this.services is assigned.
		Assert.notNull(services, "Services");
		StudioService desktopService = (StudioService) services.find(StudioService.class);
		StudioContext context = desktopService.getStudioContext();
		return context.getStudioResources().getImage("StructuredText_Import_large.png");
	}
}

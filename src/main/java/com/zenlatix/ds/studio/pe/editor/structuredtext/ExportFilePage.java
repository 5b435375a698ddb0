/*
 * A wizard page that holds the export target path in a StringField, shown through a file field
 * editor. A link button opens a TextPreviewer on the file at that path, using the default charset.
 * The dialog reads and writes the path through the package-private getExportFilePath and
 * setExportFilePath.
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

@SuppressWarnings("serial")
public class ExportFilePage extends BasicWizardPage {
	private final Services services;
	private final StringField exportFile = new StringField("export_file"); //$NON-NLS-1$

	public ExportFilePage(String title, Services services, String exportFilePath) {
		super(title, Messages.getString("ExportFilePage.1"), //$NON-NLS-1$
				getImageIcon(services));
		this.services = services;
		// A null initial path is stored as an empty string, so the field starts empty rather than
		// null.
		setExportFilePath(exportFilePath == null ? "" : exportFilePath); //$NON-NLS-1$
	}

	@Override
	protected void initButtons() {
		// The first two buttons start disabled and the third enabled.
		setButtonsEnabled(false, false, true);
	}

	@Override
	protected void initContentPane() {
		addComponent(createExportFileField());
	}

	private JPanel createExportFileField() {
		DataSpiderFileFieldEditor exportFileFieldEditor = new DataSpiderFileFieldEditor(
				exportFile, false);
		exportFileFieldEditor.init(services);

		JPanel panel = new JPanel();
		// Two rows 10 pixels apart: the file editor on top and the preview link, right-aligned,
		// below.
		GridLayout lm = new GridLayout(2, 1);
		lm.setVgap(10);
		panel.setLayout(lm);
		panel.add(exportFileFieldEditor);

		// 미리보기 버튼
		final JPanel previewerPanel = new JPanel();
		previewerPanel.setLayout(new BorderLayout());
		JLinkButton previewButton = new JLinkButton(Messages
				.getString("ExportFilePage.0")); //$NON-NLS-1$
		previewButton.setForeground(Color.BLUE);
		previewButton.setMnemonic('P');
		previewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The path is read at click time, not when the page is built, so the preview
				// follows the field's current value. previewerPanel is passed as the previewer's
				// parent.
				TextPreviewer previewer = new TextPreviewer(previewerPanel,
						services, getExportFilePath(), CharsetUtil.getDefaultCharsetName(), null);
				previewer.setVisible(true);
			}
		});
		previewerPanel.add(previewButton, BorderLayout.EAST);
		panel.add(previewerPanel);

		return panel;
	}

	String getExportFilePath() {
		return exportFile.getValueAsString();
	}

	void setExportFilePath(String exportFilePath) {
		this.exportFile.setValueByString(exportFilePath);
	}

	/**
	 * Static because it runs inside the super(...) arguments, before the services field is
	 * assigned.
	 */
	private static ImageIcon getImageIcon(Services services) {
		Assert.notNull(services, "Services"); //$NON-NLS-1$

		StudioService desktopService = (StudioService) services
				.find(StudioService.class);
		StudioContext context = desktopService.getStudioContext();

		return context.getStudioResources().getImage(
				"StructuredText_Export_large.png"); //$NON-NLS-1$
	}
}

/*
 * Builds a wizard page where the user picks a file through a file field editor, can open a text
 * preview of it, and gets a default table definition derived from the file's first CSV record. The
 * constructor obtains a FileManager proxy from the studio shell, and getTableStructures uses it to
 * check and read the chosen path. The file editor is initialized with the services only when
 * initContentPane builds the panel. Failures are shown in an error dialog and reported to the
 * caller as null.
 */
package com.zenlatix.ds.studio.pe.editor.previewer;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.CharsetUtil;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.pe.editor.DataSpiderFileFieldEditor;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.text.CSVParser;
import com.l2fprod.common.swing.JLinkButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.sql.Types;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class CSVStructureWizardPage extends BasicWizardPage {
	
	/**
	 * The JVM's file.encoding value, used to parse the CSV; the preview link passes CharsetUtil's
	 * default charset name instead.
	 */
	private static final String DEFAULT_ENCODING = System.getProperty("file.encoding");
	
	private final FileManager fm;
	private final DataSpiderFileFieldEditor exportFileFieldEditor;
	private Services services;
		
	public CSVStructureWizardPage(String title, Services services)
			throws Exception {
		super(title, Messages.getString("CSVStructureWizardPage.1"), getImageIcon(services)); //$NON-NLS-1$
		this.services = services; 
		this.exportFileFieldEditor = new DataSpiderFileFieldEditor(new StringField("export_file"),false);
		StudioService studioService = (StudioService) services.find(StudioService.class);
		DataSpiderShell shell = studioService.getStudioContext().getShell();
		this.fm = (FileManager) shell.getProxy(FileManager.class);
	}
	
	protected void initContentPane() {
		addComponent(createFileFieldPanel());
	}
	
	private  JPanel createFileFieldPanel() {
		this.exportFileFieldEditor.init(services);
		JPanel fileFieldPanel = new JPanel();
		
		// Two rows with a 10-pixel gap: the file editor above and the preview link panel below.
		GridLayout lm = new GridLayout(2, 1);
		lm.setVgap(10);
		
		fileFieldPanel.setLayout(lm);
		fileFieldPanel.add(exportFileFieldEditor);
		
		final JPanel previewerPanel = new JPanel();
		previewerPanel.setLayout(new BorderLayout());
		
		JLinkButton previewButton = new JLinkButton(Messages.getString("CSVStructureWizardPage.3")); //$NON-NLS-1$
		previewButton.setForeground(Color.blue);
		previewButton.setMnemonic('P');
		
		previewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TextPreviewer previewer = null;
				String charSet = CharsetUtil.getDefaultCharsetName();
				
				// The path is read at click time, so the preview follows whatever file is selected
				// at that moment.
				previewer = new TextPreviewer(previewerPanel, services, getFilePath(), charSet, null);
				previewer.setVisible(true);
			}
		});

		previewerPanel.add(previewButton, BorderLayout.EAST);

		fileFieldPanel.add(previewerPanel);
		
		return fileFieldPanel;
	}
	
	private String getFilePath() {
		return exportFileFieldEditor.getSelectedFilePath();
	}

	public String[][] getTableStructures() throws Exception {
		String filePath = this.getFilePath();
		InputStream in = null;
		try {
			// A missing path or a directory produces a notification and a null result before any
			// stream is opened; an empty directory path is displayed as "/".
			if (!fm.exists(filePath)) {
				this.showExceptionNotificationDialog(Messages
						.getString("CSVStructureWizardPage.4", new String[]{filePath}), //$NON-NLS-1$
						null);
				return null;				
			}
			
			if (fm.isDirectory(filePath)) {
				if(filePath.equals("")) {
					filePath="/";
				}
				this.showExceptionNotificationDialog(Messages
						.getString("CSVStructureWizardPage.8", new String[]{filePath}), //$NON-NLS-1$
						null);
				return null;			
			}
						
			in = fm.getInputStream(filePath);
			CSVParser parser = new CSVParser(in, DEFAULT_ENCODING);
			// Only the first record is read, and it is used as the column names; a missing or
			// empty first record yields a 0x0 array, not null.
			String[] columnNames = parser.next(false);
			
			if (columnNames == null || columnNames.length < 1) {
				return new String[0][0];
			}
			
			// Each column gets one seven-entry row: the header text at index 1, the type name
			// VARCHAR at index 2 and its java.sql.Types code "12" at index 6, with fixed defaults
			// elsewhere. A header "id,name" gives two rows that differ only at index 1.
			String[][] tableStructures = new String[columnNames.length][7];
			
			int i = 0;
			
		    for (String columnName : columnNames) {
		    	tableStructures[i][0] = "false";
		    	tableStructures[i][1] = columnName;
		    	tableStructures[i][2] = "VARCHAR";
		    	tableStructures[i][3] = "true";
		    	tableStructures[i][4] = "";		    
		    	tableStructures[i][5] = "";
		    	tableStructures[i][6] = String.valueOf(Types.VARCHAR);
		    	i++;
		    }
		    
		    return tableStructures;
		} catch (Exception e) {
			// A read failure is shown with its message and exception and then turned into null;
			// the finally block still closes the stream.
			this.showExceptionNotificationDialog(e.getMessage(), e);
			return null;
		} finally {
			if (in != null) in.close();
		}
	}
	
	private void showExceptionNotificationDialog(String message, Exception e) {
		new ErrorDialog((Frame)null,
				Messages.getString("CSVStructureWizardPage.14"), //$NON-NLS-1$
				message, e, true)
				.show();
	}
	
	protected void initButtons() {			
		setButtonsEnabled(true, false, true);
	}
		
	private static ImageIcon getImageIcon(Services services) {
		// Called inside super(...), before the services field is assigned, so the argument itself
		// must be non-null.
		Assert.notNull(services, "Services");
		StudioService desktopService 	= (StudioService)services.find(StudioService.class);
		StudioContext context 			= desktopService.getStudioContext();
		return context.getStudioResources().getImage("File.png");
	}

}

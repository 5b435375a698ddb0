/*
 * Builds a wizard page around a TableStructurePanel and keeps the owning dialog's title and the
 * page icon in step with the selected resource module and table. The page holds its own title
 * string, which resourceChanged and tableNameChanged rebuild from the dialog's default title, and
 * it reapplies that title to the dialog whenever the page opens. Finish enablement starts from the
 * panel's state and can later be changed through setFinishEnabled.
 */
package com.zenlatix.ds.studio.pe.editor.previewer;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.gui.comp.ImageIconUtil;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;

import java.io.FileInputStream;

import javax.swing.ImageIcon;

public class DatabaseStructureWizardPage extends BasicWizardPage {

	private final TableStructurePreviewer dialog;
	private final TableStructurePanel dbStructurePanel;
	private String title;

	/**
	 * @param dialog
	 * @param title
	 * @param valueHolder
	 * @param dpcMgr
	 * @param services
	 * @throws Exception
	 */
	public DatabaseStructureWizardPage(final TableStructurePreviewer dialog,
			String title, PropertyValueHolder valueHolder,
			DataProcessingConnectionManager dpcMgr, Services services)
			throws Exception {
		super(title, Messages.getString("DatabaseStructureWizardPage.0"),
				getImageIcon()); //$NON-NLS-1$
		this.dialog = dialog;
		this.title = dialog.getDefaultDialogTitle();
		// The panel is given this page, whose public methods update the buttons, the title and the
		// icon.
		dbStructurePanel = new TableStructurePanel(valueHolder, dpcMgr,
				this);
		addPageListener(new PageListener() {

			public void pageEventFired(PageEvent e) {
				// restore this page's title on the dialog
				if(PageEvent.PAGE_OPENED == e.getID()){
					dialog.setTitle(getDialogTitle());	
				}
			}
			
		});
	}
	
	private String getDialogTitle(){
		return title;
	}

	/**
	 * Adds the structure panel to the page.
	 */
	protected void initContentPane() {
		addComponent(dbStructurePanel);
	}

	/**
	 * initButtons Method
	 */
	protected void initButtons() {
		// The third flag starts from the panel's isFinishEnabled; setFinishEnabled later changes
		// only that flag.
		this.setButtonsEnabled(true, false, dbStructurePanel.isFinishEnabled());
	}
	
	public void setFinishEnabled(boolean finishEnabled) {
		this.setButtonsEnabled(true, false, finishEnabled);
	}

	/**
	 * @return String[][]
	 * @throws Exception
	 */
	public String[][] getTableStructures() throws Exception {
		return dbStructurePanel.getTableStructures();
	}
	

	public void resourceChanged(String moduleName, String resourceName) throws Exception {
		
		ImageIcon icon = null;
		// Starting from the default title on every call keeps module suffixes from piling up
		// across calls.
		String title = dialog.getDefaultDialogTitle();
		
		if(moduleName != null) {
			StringBuilder builder = new StringBuilder();
			String moduleDir = LocalSystem.getPluginDir("data_processing/modules/" + moduleName);
			// For module m and resource r, the icon is read from the m module's plugin directory
			// plus /META-INF/resource.r.icon, and the title becomes the default title plus " -
			// [m]".
			builder.append(moduleDir).append("/META-INF/resource.").append(resourceName).append(".icon");
			String iconPath = builder.toString();
			icon = ImageIconUtil.createImageIcon(new FileInputStream(iconPath));	
			title += " - [" + moduleName + "]";
		} else {
			// With no module, the page falls back to the local database icon and the plain default
			// title.
			icon = getImageIcon();	
		}
		
		dialog.setTitle(title);
		this.title = title;

		if(icon != null ) {
			this.setIcon(icon);
		}
	
	}
	
	public void tableNameChanged(String moduleName, String tableName) {
		
		String title = dialog.getDefaultDialogTitle();		
		if(moduleName == null || moduleName.equals("")) {
			
			dialog.setTitle(title);
			this.title = title;
			
		} else {
		
			StringBuilder builder = new StringBuilder();
			
			// With default title T and module m, an empty table name gives "T - [m]" and table t
			// gives "T - [m/t]".
			if(tableName == null || tableName.equals("")) {
				builder.append(title).append(" - [").append(moduleName)
				.append("]");
			} else {
				builder.append(title).append(" - [").append(moduleName)
				.append("/").append(tableName)
				.append("]");			
			}
			
			String newTitle = builder.toString();
			
			dialog.setTitle(newTitle);
			this.title = newTitle;
		}
	
	}

	private static ImageIcon getImageIcon() throws Exception {
		return ImageIconUtil.createLocalImageIcon("studio/resource.db.png");
	}
}

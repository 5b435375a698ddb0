/*
 * Abstract wizard dialog shared by the read and write structure imports. init adds one
 * ImportFilePage, prefilled with the mediator's stored path. finish first checks the path and asks
 * for confirmation when a structure already exists. It then opens the file through the shell's
 * FileManager proxy, disposes the current models with initRoot and hands the stream to the
 * subclass's execute. Returning false keeps the dialog open, and errors are reported through the
 * ExceptionHandlerImpl built in the constructor.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.gui.comp.wizard.BasicPageList;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardDialogPane;
import com.zenlatix.ds.gui.core.ExceptionHandler;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.ClientModel;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.service.StudioService;

import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Wizard dialog for importing a structure definition file.
 */
public abstract class ImportStructureDefFileDialog extends BasicWizardDialogPane {

	private final ExceptionHandler exceptionHandler;
	private ImportFilePage page;
	/**
	 * Package-visible so subclasses can read the text type and replace the roots through it.
	 */
	final Mediator mediator;
	
	/**
	 * コンストラクタ.
	 * 
	 * @param mediator mediator
	 * @param title title
	 */
	public ImportStructureDefFileDialog(Mediator mediator, String title) {
		super(title);
		this.mediator = mediator;
		exceptionHandler = new ExceptionHandlerImpl(this);
	}

	protected boolean init(BasicPageList list) {
		// The mediator's stored path prefills the page, so a repeat import starts from the last
		// file used.
		page = new ImportFilePage(Messages.getString("ImportStructureDefFileDialog.0"), getServices(), mediator.getImportFilePath()); //$NON-NLS-1$
		list.append(page);
		setIcon(getImageIcon(getServices()));
		return true;
	}

	protected boolean finish() {
		InputStream in = null;
		String importFilePath = page.getImportFilePath();
		// With no path, the user sees an error and the dialog stays open; no model has been
		// touched yet.
		if (importFilePath == null || importFilePath.equals("")) { //$NON-NLS-1$
			if (exceptionHandler != null) {
				exceptionHandler.error(Messages.getString("ImportStructureDefFileDialog.2"), Messages.getString("ImportStructureDefFileDialog.3")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return false;
		}
		
		// Replacing an existing structure needs confirmation. Only YES goes on; NO or closing the
		// prompt keeps the dialog open.
		if (existStructure()) {
			int option = JOptionPane.showConfirmDialog(this, Messages.getString("ImportStructureDefFileDialog.4"), Messages.getString("ImportStructureDefFileDialog.5"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			if (JOptionPane.YES_OPTION != option) {
				return false;
			}
		}
		
		try {
			
			StudioService desktopService = (StudioService) getServices().find(StudioService.class);
			FileManager fm = (FileManager) desktopService.getShell().getProxy(FileManager.class);
			in = fm.getInputStream(importFilePath);
			// The stream is opened before anything is disposed, so a file that cannot be opened
			// leaves the current structure intact. If execute throws, however, the old models are
			// already gone.
			initRoot(mediator.getStructuredRoot(), mediator.getFormatRoot());
			execute(in);
			// The path is stored only after execute returns normally, so a failed import keeps the
			// previous path.
			mediator.setImportFilePath(importFilePath);
		}
		catch (Exception e) {
			if (exceptionHandler != null) {
				exceptionHandler.error(Messages.getString("ImportStructureDefFileDialog.6"), Messages.getString("ImportStructureDefFileDialog.7"), e); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return false;
		}
		finally {
			// The stream is closed on every exit from the try. A failure to close is ignored so it
			// cannot replace the import's result.
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException e) {
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Subclasses receive the already opened stream and need not close it, since finish does that.
	 */
	abstract void execute(InputStream in) throws Exception;
	
	/**
	 * インポート済構造を消す。
	 * 
	 * @param structuredRoot structuredRoot
	 * @param formatRoot formatRoot
	 * @throws Exception 例外
	 */
	protected void initRoot(StructuredRootModel structuredRoot, FormatRootModel formatRoot) throws Exception {
		
		// Null entries are skipped in both loops. Structured children are disposed with false and
		// format children with true.
		ClientModel[] sc = structuredRoot.getChildren();
		for (ClientModel child : sc) {
			if (child != null) {
				mediator.dispose(child, false);
			}
		}
		
		ClientModel[] fc = formatRoot.getChildren();
		for (ClientModel child : fc) {
			if (child != null) {
				mediator.dispose(child, true);
			}
		}
	}

	/**
	 * 構造が存在しているか否かのflagを取得する。
	 * 
	 * @return boolean
	 */
	protected boolean existStructure() {
		StructuredRootModel root = mediator.getStructuredRoot();
		int lenth = root.getChildren().length;
		// True when the structured root has at least one child; the format root is not checked.
		return mediator.getStructuredRoot().getChildren().length > 0;
	}
	
	/**
	 * This is the small variant of the import icon, set as the dialog's own icon; the page uses
	 * the large one.
	 */
	private static ImageIcon getImageIcon(Services services) {
		Assert.notNull(services, "Services");
		StudioService desktopService = (StudioService) services.find(StudioService.class);
		StudioContext context = desktopService.getStudioContext();
		return context.getStudioResources().getImage("StructuredText_Import_small.png"); //$NON-NLS-1$
	}
}

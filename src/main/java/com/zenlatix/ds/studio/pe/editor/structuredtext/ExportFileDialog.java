/*
 * A one-page wizard dialog that exports the mediator's structured and format roots to a file. init
 * adds an ExportFilePage seeded with the mediator's last export path. finish reads the path back,
 * opens an output stream through the shell's FileManager, and runs the StructureDefFileExport that
 * the mediator's text type selects. On success it stores the path in the mediator and shows a
 * confirmation. Failures go to an ExceptionHandlerImpl parented on this dialog.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.gui.comp.wizard.BasicPageList;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardDialogPane;
import com.zenlatix.ds.gui.core.ExceptionHandler;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.service.StudioService;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class ExportFileDialog extends BasicWizardDialogPane {
	private final ExceptionHandler exceptionHandler;
	private final Mediator mediator;
	private ExportFilePage page;

	public ExportFileDialog(Mediator mediator) {
		super(Messages.getString("ExportFileDialog.0")); //$NON-NLS-1$
		this.mediator = mediator;
		this.exceptionHandler = new ExceptionHandlerImpl(this);
	}

	protected boolean init(BasicPageList list) {
		page = new ExportFilePage(Messages.getString("ExportFileDialog.1"), //$NON-NLS-1$
				getServices(), mediator.getExportFilePath());
		list.append(page);

		setIcon(getImageIcon(getServices()));

		return true;
	}

	protected boolean finish() {
		OutputStream out = null;
		String exportFilePath = page.getExportFilePath();
		// A null or empty path shows an error and returns false before any stream is opened.
		if (exportFilePath == null || exportFilePath.equals("")) { //$NON-NLS-1$
			if (exceptionHandler != null) {
				exceptionHandler
						.error(Messages.getString("ExportFileDialog.3"), //$NON-NLS-1$
								Messages.getString("ExportFileDialog.4")); //$NON-NLS-1$
			}
			return false;
		}
		StructureDefFileExport writer = null;
		try {
			StudioService desktopService = (StudioService) getServices()
					.find(StudioService.class);
			FileManager fm = (FileManager) desktopService.getShell().getProxy(
					FileManager.class);
			out = fm.getOutputStream(exportFilePath);
			writer = StructureDefFileExport.getInstance(mediator.getTextType(),
					new BufferedOutputStream(out), mediator.getStructuredRoot(),
					mediator.getFormatRoot());
			writer.execExport();
			// The path is saved only after execExport returns, so a failed export keeps the
			// previous path for the next dialog.
			mediator.setExportFilePath(exportFilePath);
			JOptionPane.showMessageDialog(this, Messages
					.getString("ExportFileDialog.5"), //$NON-NLS-1$
					Messages.getString("ExportFileDialog.6"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);

		} catch (Exception e) {
			// Any exception from the service lookup, opening the stream or the export is shown
			// with its cause, and finish returns false.
			if (exceptionHandler != null) {
				exceptionHandler.error(Messages
						.getString("ExportFileDialog.7"), //$NON-NLS-1$
						Messages.getString("ExportFileDialog.8"), e); //$NON-NLS-1$
			}
			return false;
		} finally {
			// out is still null if getOutputStream failed. A close error is ignored so it cannot
			// change the result already chosen.
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}

		return true;
	}

	private static ImageIcon getImageIcon(Services services) {
		Assert.notNull(services, "Services"); //$NON-NLS-1$

		StudioService desktopService = (StudioService) services
				.find(StudioService.class);
		StudioContext context = desktopService.getStudioContext();

		return context.getStudioResources().getImage(
				"StructuredText_Export_small.png"); //$NON-NLS-1$
	}
}

/*
 * Opens a directory chooser when a cell editor's button is clicked, writes the chosen path back
 * into that editor and then ends the edit. The StudioService is looked up from the services on
 * each click, not at construction. The dialog's parent is the current internal frame.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.celleditor.ActionCellEditor;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action class that invokes a directory chooser.
 */
class DirectoryChooserOpenAction extends AbstractAction {

	private final ActionCellEditor editor;

	private final Services services;

	private final boolean serverLocal;

	private final String currentDir;

	DirectoryChooserOpenAction(Services services, ActionCellEditor editor, boolean serverLocal, String currentDir) {
		Assert.notNull(services, "Services");
		Assert.notNull(editor, "Editor");

		this.editor = editor;
		this.services = services;

		this.currentDir = currentDir;
		this.serverLocal = serverLocal;
	}

	public void actionPerformed(ActionEvent e) {
		StudioService desktopService = (StudioService) services
				.find(StudioService.class);
		DataSpiderInternalFrame parent = desktopService
				.getCurrentInternalFrame();

		String file = desktopService.openDirectoryChooser(parent, serverLocal, currentDir);
		if (file != null) {
			editor.setCellEditorValue(file);
		}
		// Editing stops even when the chooser returns null, so cancelling still closes the editor
		// and leaves its value unchanged.
		editor.stopCellEditing();
	}

}

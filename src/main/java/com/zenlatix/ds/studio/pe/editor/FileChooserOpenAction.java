/*
 * Opens a file chooser when a cell editor's button is clicked, writes the chosen path into that
 * editor and then ends the edit. The StudioService is found on each click, and the chooser's
 * parent is the current internal frame. The starting directory, extension list and description are
 * fixed when the action is built and are passed unchanged to the chooser every time.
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
 * Action class that invokes a FileChooser.
 */
class FileChooserOpenAction extends AbstractAction {

	private final ActionCellEditor editor;

	private final Services services;

	private final boolean serverLocal;

	private final String currentDir;

	private final String description;

	private final String[] extensions;

	FileChooserOpenAction(Services services, ActionCellEditor editor,
			boolean serverLocal, String currentDir, String[] extensions,
			String description) {
		Assert.notNull(services, "Services");
		Assert.notNull(editor, "Editor");

		this.editor = editor;
		this.services = services;

		this.currentDir = currentDir;
		this.extensions = extensions;
		this.description = description;
		this.serverLocal = serverLocal;
	}

	public void actionPerformed(ActionEvent e) {
		StudioService desktopService = (StudioService) services
				.find(StudioService.class);
		DataSpiderInternalFrame parent = desktopService
				.getCurrentInternalFrame();

		String file = desktopService.openFileChooser(parent, serverLocal,
				currentDir, extensions, description);
		// A null result from the chooser leaves the editor's value as it was, and editing is
		// stopped in both cases.
		if (file != null) {
			editor.setCellEditorValue(file);
		}
		editor.stopCellEditing();
	}

}

/*
 * Creates a new directory inside the manager's current directory, then selects it, signals the
 * creation and rescans so the view shows it.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.studio.common.explorer.FileOperationManager;
import com.zenlatix.ds.studio.common.explorer.StudioFile;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CreateNewDirectoryAction extends AbstractAction {

    private final FileOperationManager manager;

    public CreateNewDirectoryAction(FileOperationManager manager) {
        super(ResourceManager.getString(Res.MENU_FILE_NEW_DIRECTORY));
        this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_NEW_DIRECTORY_MNEMONIC)));

        Assert.notNull(manager, "FileOperationManager");
        this.manager = manager;
    } // end of public CreateNewDirectoryAction(FileOperationManager manager)

    public void actionPerformed(ActionEvent ae) {

        // Selection is cleared before creation, so the old selection stays cleared even when
        // creation returns null.
        this.manager.resetSelection();
        final StudioFile newDirectory = this.manager.createNewDirectory(this.manager.getCurrentDirectory());
        // A null result ends the action with no selection, notification or rescan.
        if (newDirectory == null) {
            return;
        }
        // The new directory becomes the only selection before newFileCreated and the rescan run.
        this.manager.setSelectedFiles(new StudioFile[]{ newDirectory });
        this.manager.newFileCreated();
        this.manager.rescanCurrentDirectory();
    } // end of public void actionPerformed(ActionEvent ae)

} // end of class CreateNewDirectoryAction

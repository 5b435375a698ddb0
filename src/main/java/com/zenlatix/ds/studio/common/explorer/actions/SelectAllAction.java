/*
 * Edit-menu action that asks the FileOperationManager to select all files, bound to a Ctrl
 * shortcut read from resources.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.studio.common.explorer.FileOperationManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class SelectAllAction extends AbstractAction {

    private final FileOperationManager manager;

    public SelectAllAction(FileOperationManager manager) {

        super(ResourceManager.getString(Res.MENU_EDIT_SELECTALL));
        this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_EDIT_SELECTALL_MNEMONIC)));
        // The accelerator value "A" widens to key code 65, which equals VK_A, so the shortcut is
        // Ctrl+A.
        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getMnemonic(Res.MENU_EDIT_SELECTALL_ACCELERATOR), ActionEvent.CTRL_MASK));

        // super(...) must run first, so the null check follows the label setup; construction fails
        // on a null manager.
        Assert.notNull(manager, "FileOperationManager");
        this.manager = manager;
    } // end of public SelectAllAction(FileOperationManager manager)

    public void actionPerformed(ActionEvent ae) {
        this.manager.selectAllFiles();
    } // end of public void actionPerformed(ActionEvent ae)

} // end of class SelectAllAction

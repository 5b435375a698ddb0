/*
 * Menu action that switches the file view to details mode by delegating to the
 * FileOperationManager given at construction.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.studio.common.explorer.FileOperationManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ChangeToDetailsViewAction extends AbstractAction {

    private final FileOperationManager manager;

    public ChangeToDetailsViewAction(FileOperationManager manager) {
        super(ResourceManager.getString(Res.MENU_VIEW_DETAILS));
        this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_VIEW_DETAILS_MNEMONIC)));
        
        // The null check comes after super(...) because Java requires the superclass call first; a
        // null manager fails here instead of when the action is clicked.
        Assert.notNull(manager, "FileOperationManager");
        this.manager = manager;
    } // end of public ChangeToDetailsViewAction(FileOperationManager manager)

    public void actionPerformed(ActionEvent ae) {
        this.manager.changeToDetailsView();
    } // end of public void actionPerformed(ActionEvent ae)

} // end of class ChangeToDetailsViewAction

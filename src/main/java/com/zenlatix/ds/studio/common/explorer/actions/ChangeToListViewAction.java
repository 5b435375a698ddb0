/*
 * Menu action that switches the file view to list mode by delegating to the FileOperationManager
 * passed in.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.studio.common.explorer.FileOperationManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ChangeToListViewAction extends AbstractAction {

    private final FileOperationManager manager;

    public ChangeToListViewAction(FileOperationManager manager) {
        super(ResourceManager.getString(Res.MENU_VIEW_LIST));
        this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_VIEW_LIST_MNEMONIC)));

        // Validation comes after the label setup because super(...) must be the first statement; a
        // null manager fails at construction instead of on activation.
        Assert.notNull(manager, "FileOperationManager");
        this.manager = manager;
    } // end of public ChangeToListViewAction(FileOperationManager manager)

    public void actionPerformed(ActionEvent ae) {
        this.manager.changeToListView();
    } // end of public void actionPerformed(ActionEvent ae)

} // end of class ChangeToListViewAction

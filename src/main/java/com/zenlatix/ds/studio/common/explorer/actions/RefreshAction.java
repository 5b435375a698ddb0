/*
 * Refresh entry for the View menu; it inherits the F5 rescan behavior and sets its own label and
 * mnemonic.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import com.zenlatix.ds.studio.common.explorer.FileOperationManager;

import javax.swing.AbstractAction;

public class RefreshAction extends AbstractRefreshAction {

    public RefreshAction(FileOperationManager manager) {
        super(manager);
        
        // NAME is set after super(manager) because the base constructor assigns no label.
        this.putValue(AbstractAction.NAME, ResourceManager.getString(Res.MENU_VIEW_REFRESH));
        this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_VIEW_REFRESH_MNEMONIC)));
    } // end of public RefreshAction(FileOperationManager manager)
    
} // end of class RefreshAction

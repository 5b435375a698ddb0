/*
 * Refresh entry for the popup menu; it shares the F5 rescan behavior but is labelled with the
 * popup keys.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import com.zenlatix.ds.studio.common.explorer.FileOperationManager;

import javax.swing.AbstractAction;

public class RefreshFromPopupAction extends AbstractRefreshAction {

    public RefreshFromPopupAction(FileOperationManager manager) {
        super(manager);
        
        // These popup values overwrite nothing from the base class, which sets only the
        // accelerator.
        this.putValue(AbstractAction.NAME, ResourceManager.getString(Res.POPUP_REFRESH));
        this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.POPUP_REFRESH_MNEMONIC)));
    } // end of public RefreshFromPopupAction(FileOperationManager manager)
    
} // end of class RefreshFromPopupAction

/*
 * Base Swing action for the Unlock command that sets only its localized label and mnemonic, with
 * no accelerator; subclasses implement actionPerformed.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import javax.swing.AbstractAction;

public abstract class AbstractUnlockAction extends AbstractAction {

    public AbstractUnlockAction() {

        super(ResourceManager.getString(Res.MENU_FILE_UNLOCK));
        this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_UNLOCK_MNEMONIC)));
    } // end of public AbstractUnlockAction()

} // end of class AbstractUnlockAction

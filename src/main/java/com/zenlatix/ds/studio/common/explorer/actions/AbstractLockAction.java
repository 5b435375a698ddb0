/*
 * Base Swing action for the Lock command that sets only its localized label and mnemonic, with no
 * accelerator; subclasses implement actionPerformed.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import javax.swing.AbstractAction;

public abstract class AbstractLockAction extends AbstractAction {

    public AbstractLockAction() {

        super(ResourceManager.getString(Res.MENU_FILE_LOCK));
        this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_LOCK_MNEMONIC)));
    } // end of public AbstractLockAction()

} // end of class AbstractLockAction

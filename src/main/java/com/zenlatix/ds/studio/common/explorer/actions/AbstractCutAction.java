/*
 * Base Swing action for the Cut command, which sets the localized label, mnemonic and Ctrl
 * accelerator and leaves actionPerformed to subclasses.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public abstract class AbstractCutAction extends AbstractAction {

    public AbstractCutAction() {

        super(ResourceManager.getString(Res.MENU_EDIT_CUT));
        this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_EDIT_CUT_MNEMONIC)));
        // The resource value "X" widens to key code 88, which matches VK_X, so the shortcut is
        // Ctrl+X.
        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getMnemonic(Res.MENU_EDIT_CUT_ACCELERATOR), ActionEvent.CTRL_MASK));
    } // end of public AbstractCutAction()

} // end of class AbstractCutAction

/*
 * Base Swing action for the Delete command with a localized label and mnemonic; subclasses
 * implement actionPerformed.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public abstract class AbstractDeleteAction extends AbstractAction {

    public AbstractDeleteAction() {

        super(ResourceManager.getString(Res.MENU_FILE_DELETE));
        this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_DELETE_MNEMONIC)));
        // The Delete key is fixed with no modifiers, unlike Cut, Copy and Paste, whose keys are
        // read from resources.
        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    } // end of public AbstractDeleteAction()

} // end of class AbstractDeleteAction

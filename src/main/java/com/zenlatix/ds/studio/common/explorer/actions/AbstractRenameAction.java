/*
 * Base Swing action for the Rename command with a localized label and mnemonic; subclasses
 * implement actionPerformed.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public abstract class AbstractRenameAction extends AbstractAction {

    public AbstractRenameAction() {
        super(ResourceManager.getString(Res.MENU_FILE_RENAME));
        this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_RENAME_MNEMONIC)));
        // F2 with no modifiers is the fixed shortcut and does not depend on the resource bundle.
        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
    } // end of public AbstractRenameAction()

} // end of class AbstractRenameAction

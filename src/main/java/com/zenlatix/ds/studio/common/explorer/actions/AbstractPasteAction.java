/*
 * Base Swing action for the Paste command, which sets the localized label, mnemonic and Ctrl
 * accelerator; subclasses implement actionPerformed.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public abstract class AbstractPasteAction extends AbstractAction {

    public AbstractPasteAction() {
        super(ResourceManager.getString(Res.MENU_EDIT_PASTE));
        this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_EDIT_PASTE_MNEMONIC)));
        // The resource value "V" widens to key code 86, which matches VK_V, so the shortcut is
        // Ctrl+V.
        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getMnemonic(Res.MENU_EDIT_PASTE_ACCELERATOR), ActionEvent.CTRL_MASK));
    } // end of public AbstractPasteAction()

} // end of class AbstractPasteAction

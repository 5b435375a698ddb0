/*
 * Base Swing action for the Open command with a localized label and mnemonic; subclasses implement
 * actionPerformed.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public abstract class AbstractOpenAction extends AbstractAction {

    public AbstractOpenAction() {

        super(ResourceManager.getString(Res.MENU_FILE_OPEN));
        this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_OPEN_MNEMONIC)));
        // Enter with no modifiers triggers Open; this key is fixed and is not read from resources.
        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
    } //  end of public AbstractOpenAction()

} // end of class AbstractOpenAction

/*
 * Base Swing action for the Copy command; the constructor sets only the localized label, mnemonic
 * and Ctrl accelerator, and subclasses supply actionPerformed.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public abstract class AbstractCopyAction extends AbstractAction {

    public AbstractCopyAction() {

        super(ResourceManager.getString(Res.MENU_EDIT_COPY));
        this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_EDIT_COPY_MNEMONIC)));
        // The char widens to an int key code, so the resource value "C" gives 67, which equals
        // VK_C, and the shortcut becomes Ctrl+C.
        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getMnemonic(Res.MENU_EDIT_COPY_ACCELERATOR), ActionEvent.CTRL_MASK));
    } // end of public AbstractCopyAction()

} // end of class AbstractCopyAction

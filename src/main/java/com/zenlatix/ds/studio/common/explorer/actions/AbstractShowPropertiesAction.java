/*
 * Base Swing action for the Properties command that sets only its localized label and mnemonic,
 * without an accelerator; subclasses implement actionPerformed.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import javax.swing.AbstractAction;

public abstract class AbstractShowPropertiesAction extends AbstractAction {

    public AbstractShowPropertiesAction() {

        super(ResourceManager.getString(Res.MENU_FILE_PROPERTIES));
        this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_PROPERTIES_MNEMONIC)));
    } //  end of public AbstractShowPropertiesAction()

} // end of class AbstractShowPropertiesAction

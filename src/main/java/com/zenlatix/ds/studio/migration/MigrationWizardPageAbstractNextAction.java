package com.zenlatix.ds.studio.migration;

import javax.swing.AbstractAction;

/**
 * An abstract class for "Next" action attached on the migration wizard page.
 */
abstract class MigrationWizardPageAbstractNextAction extends AbstractAction {

    /**
     * Every page's Next action shares the same label and keyboard mnemonic.
     */
    MigrationWizardPageAbstractNextAction() {
        super(ResourceManager.getString(Res.BUTTON_NEXT));
        putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.BUTTON_NEXT_MNEMONIC)));
    }
}

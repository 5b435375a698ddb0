package com.zenlatix.ds.studio.cp.server;

/**
 * An import and export wizard interface.<br>
 */
interface ImportExportWizardController {

    /**
     * Set the default button of the wizard.<br>
     * @param buttonName Name of button.
     */
    public void setDefaultButtonByName(String buttonName);

}

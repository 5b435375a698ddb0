package com.zenlatix.ds.studio.cp.dslog;

import javax.swing.event.ChangeEvent;

/**
 * Callback interface for the log settings dialog.
 */
interface DSLogConfigManagerController {

    /**
     * Notifies a change of the setting values.
     * @param e
     */
    void fireConfigsValueChanged(ChangeEvent e);

}

package com.zenlatix.ds.studio.myapps.triggers.dialogs;

/**
 * Checks the additional settings of the script launch page.
 */
public interface ScriptExecutionConfigValidator {

    /**
     * Checks whether the settings of the script launch page contain no error.
     * 
     * @param dialog target page
     * @return true if there is no error
     */
    boolean validate( ScriptExecutionConfigPage dialog );
}

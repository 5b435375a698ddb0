/*
 * Default resource bundle that maps each LocalKeys key string to its English message.
 */
package com.zenlatix.ds.script.model;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Default Messages.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {
    /**
     * Each row pairs a key string from LocalKeys with its message, in the key-then-value layout
     * that ListResourceBundle expects from getContents.
     */
    public static final String[][] values = {
        {PROCEDURE_ORIGIN_COMPONENT_NOT_DEFINED.key, "Orign Component is not defined."}, 
        {PROCEDURE_TERMINAL_COMPONENT_NOT_DEFINED.key, "Terminal Component is not defined."},
        {LOOP_VARIABLE_COUNT_DESCRIPTION.key, "Loop Count"},
        {LAUNCH_VARIABLE_EXIT_VALUE_DESCRIPTION.key, "Exit Value of Launched Process"},
        {SCRIPT_CALL_VARIABLE_EXIT_STATUS_DESCRIPTION.key, "Exit Status of Scirpt Execution"}
    };
    
    /**
     * @see java.util.ListResourceBundle#getContents()
     */
    public Object[][] getContents() {
        return values;
    }
}

/*
 * English message texts for the LocalKeys keys, served as a ListResourceBundle.
 */
package com.zenlatix.ds.script.runtime;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {
    /**
     * Each row pairs a key string with its text; {0} and {1} mark where arguments are placed.
     */
    public static final String[][] values = 
    {
        { RUNTIME_COMPONENT_FAILED.key, "[{0}] failed. Cause:[{1}]"}, 
	    { DATA_PROCESSING_CALL_RESOURCE_ENTRY_NOT_FOUND.key, "Specified resource [{0}] was not found." },
	    { DATA_PROCESSING_CALL_LOADING_POOLED_RESOURCE.key, "Loading Pooled Resource Component (Pool[{0}])..." },
	    { DATA_PROCESSING_CALL_LOADING_NEW_RESOURCE.key, "Loading New Resource Component (Module[{0}]:Resource[{1}])..." },
	    { DATA_PROCESSING_CALL_LOADING_OPERATION.key, "Loading Data Processing Component (Module[{0}]:Operation[{1}])..." },
	    { DATA_PROCESSING_CALL_EXECUTING.key, "Execuging..." },
	    { DATA_PROCESSING_CALL_SUCCEEDED.key, "Data processing was succeeded." },
        { LAUNCH_EXECUTE_COMMAND.key, "Execute the command [{0}] as [{1}]"},
        { LAUNCH_EXECUTE_ASYNCHRONOUS.key, "Asynchronous Mode" },
        { LAUNCH_EXECUTE_SYNCHRONOUS.key, "Synchronous Mode" },
        { LAUNCH_EXECUTE_CALLED.key, "Command call succeeded.ID[{0}]" },
        { LAUNCH_EXECUTE_DONE.key, "Execution done. Exit Status[{0}]" }
    };

    /**
     * ResourceBundle loading creates the bundle through a public no-argument constructor.
     */
    public LocalStrings() {
	}

	@Override
	public Object[][] getContents() {
		// The shared static array is returned directly, so every instance serves the same rows.
		return values;
	}    
}

/*
 * A component failure raised by script code, carrying an exit status chosen by the caller.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.script.ScriptRunnerResult;

public class UserDefinedException extends ComponentFailedException {
    private static final long serialVersionUID = -4838326705500720205L;
    
    public UserDefinedException(String msg, int exitStatus) {
        this(msg, exitStatus, null);
    }
    
    public UserDefinedException(String msg, int exitStatus, RuntimeComponent component) {
        super(msg, component);
        
        // Negative statuses such as -5 are kept as given. Zero or positive ones such as 0 or 3 are
        // replaced with STATUS_COMPONENT_PROCESS_FAILED.
        if (0 > exitStatus) {
            setExitStatus(exitStatus);
        } else {
            super.setExitStatus(ScriptRunnerResult.STATUS_COMPONENT_PROCESS_FAILED);
        }        
    }
}

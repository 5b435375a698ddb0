package com.zenlatix.ds.script.model;

/**
 * The argument order and types returned must match what the runtime class expects to receive.
 */
public interface Executable {

    /**
     * Returns <code>Argument</code> array or null.
     * If there is no execution argument to be passed,
     * this method must returns null.
     * Implementation must be consistent with <code>RuntimeXXX.class</code>.
     * 
     * @return Argument[] Argument array or null.
     */
    Argument[] getExecutionArgs();
    
}

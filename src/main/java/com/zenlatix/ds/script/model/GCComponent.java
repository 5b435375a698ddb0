/*
 * Defines a business component with no settings of its own. It names RuntimeGC as its runtime
 * class and passes no execution arguments.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.script.runtime.RuntimeGC;

/**
 * GCComponent
 */
public class GCComponent extends BusinessComponent{

    private static final long serialVersionUID = 1658998734082482105L;

    GCComponent() {
    }
    
    GCComponent(Script script, Memento memento) throws ScriptModelException {
        super(script, memento);
    }

    /**
     * @see com.zenlatix.ds.script.model.BusinessComponent#getRuntimeClass()
     */
    String getRuntimeClass() {
        return RuntimeGC.class.getName();
    }
    
    /**
     * @see com.zenlatix.ds.script.model.Executable#getExecutionArgs()
     */
    public Argument[] getExecutionArgs() {
        // Returns null, not an empty array, which is how Executable signals no arguments.
        return null;
    }
}

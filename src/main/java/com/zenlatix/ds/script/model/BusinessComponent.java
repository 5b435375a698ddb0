/*
 * Abstract base for executable, identifiable process components; by default it supplies no
 * execution arguments, returning null until a subclass overrides getExecutionArgs.
 */
package com.zenlatix.ds.script.model;

public abstract class BusinessComponent extends ProcessComponent
        implements Identifiable, Executable {

    BusinessComponent() {
        super();
    }

    BusinessComponent(Script script, Memento memento)
            throws ScriptModelException {
        super(script, memento);
    }

    public Argument[] getExecutionArgs() {
        return null;
    }
}

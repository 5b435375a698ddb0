/*
 * Control flow that may only leave a ConcurrentComponent; the check runs as the last step of
 * ControlFlow's validation, after its general source, target and single-incoming-flow rules.
 */
package com.zenlatix.ds.script.model;

public class ConcurrentFlow extends ControlFlow {

    private static final long serialVersionUID = -8282530476745033981L;

    ConcurrentFlow() {
        super();
    }

    ConcurrentFlow(Script script, Memento memento)
            throws ScriptModelException {
        super(script, memento);
    }

    @Override
    protected void validate(ControlComponent from, ProcessComponent to)
            throws ScriptModelException {
        if (!(from instanceof ConcurrentComponent)) {
            throw new InvalidRelationException(this, from, to);
        }
    }
}

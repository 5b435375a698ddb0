/*
 * Control flow that may leave only from a SubprocedureComponent.
 */
package com.zenlatix.ds.script.model;

public class SubprocedureFlow extends ControlFlow {

    private final static long serialVersionUID = 5361910443407822133L;

    SubprocedureFlow() {
    }

    SubprocedureFlow(Script script, Memento memento) throws ScriptModelException {
        super(script, memento);
    }

    /**
     * Rejects a source that is not a SubprocedureComponent, and also any source that already has a
     * SubprocedureFlow, so each source ends up with at most one; the target is not checked here.
     */
    protected void validate(ControlComponent from, ProcessComponent to) throws ScriptModelException {
        if ((from instanceof SubprocedureComponent) == false) {
            throw new InvalidRelationException(this, from, to);
        }
        Relation[] relations = getScript().getRelationsFrom(from, SubprocedureFlow.class);
        if (relations.length > 0) {
            throw new TooManyRelationsException(from, SubprocedureFlow.class);
        }
    }

}

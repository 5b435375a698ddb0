/*
 * Defines a control-flow relation from a try-catch-finally component to its finally target.
 * Validation allows it only from such a component, and only if that source has no FinallyFlow yet.
 */
package com.zenlatix.ds.script.model;

/**
 * Finally relation between Finally source
 * and other Script Components.
 */
public class FinallyFlow extends ControlFlow {

    private static final long serialVersionUID = 2383728232593145380L;

    FinallyFlow() {
    }

    FinallyFlow(Script script, Memento memento)throws ScriptModelException {
        super(script, memento);
    }

    /**
     * @see com.zenlatix.ds.script.model.Relation#validate(com.zenlatix.ds.script.model.ControlComponent, com.zenlatix.ds.script.model.ProcessComponent)
     */
    protected void validate(ControlComponent from, ProcessComponent to) throws ScriptModelException {
        if (!(from instanceof TryCatchFinallyComponent)) {
            throw new InvalidRelationException(this, from, to);
        }
        // If the script already reports any FinallyFlow leaving this source, validation fails,
        // which caps finally relations at one per source.
        Relation[] relations = getScript().getRelationsFrom(from, FinallyFlow.class);
        if (relations.length > 0) {
            throw new TooManyRelationsException(from, FinallyFlow.class);
        }
    }

}

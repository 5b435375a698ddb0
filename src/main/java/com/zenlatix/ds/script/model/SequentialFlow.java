package com.zenlatix.ds.script.model;

/**
 * Abstract base for flows that pass control on in sequence.
 */
public abstract class SequentialFlow extends Relation {

    SequentialFlow() {
    }

    SequentialFlow(Script script, Memento memento) throws ScriptModelException {
        super(script, memento);
    }

}

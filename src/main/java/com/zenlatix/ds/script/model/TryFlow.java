/*
 * Control flow that leads into the try block of a TryCatchFinallyComponent.
 */
package com.zenlatix.ds.script.model;

public class TryFlow extends ControlFlow {

    private static final long serialVersionUID = -5628601075067767444L;

    TryFlow() {
    }

    TryFlow(Script script, Memento memento) throws ScriptModelException {
        super(script, memento);
    }

    /* (non-Javadoc)
     * @see com.zenlatix.ds.script.model.ControlFlow#validate(com.zenlatix.ds.script.model.ControlComponent, com.zenlatix.ds.script.model.ProcessComponent)
     */
    protected void validate(ControlComponent from, ProcessComponent to) throws ScriptModelException {
        if ((from instanceof TryCatchFinallyComponent) == false) {
            throw new InvalidRelationException(this, from, to);
        }
        Relation[] relations = getScript().getRelationsFrom(from, TryFlow.class);
        if (relations.length > 0) {
            throw new TooManyRelationsException(from, TryFlow.class);
        }
    }

}

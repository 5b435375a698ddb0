/*
 * Defines a control-flow relation that may only start at a branch component. Validation rejects
 * any other source by throwing InvalidRelationException.
 */
package com.zenlatix.ds.script.model;

public class ElseFlow extends ControlFlow {
    private static final long serialVersionUID = -3808163775705911880L;

    ElseFlow() {}

    ElseFlow(Script script, Memento memento) throws ScriptModelException {
        super(script, memento);
    }

    /**
     * @see com.zenlatix.ds.script.model.Relation#validate(com.zenlatix.ds.script.model.ControlComponent,
     *      com.zenlatix.ds.script.model.ProcessComponent)
     */
    protected void validate(ControlComponent from, ProcessComponent to) throws ScriptModelException {
        // Only the source type is checked. The target is passed along just so the exception
        // message can name both ends.
        if (!(from instanceof BranchComponent)) {
            throw new InvalidRelationException(this, from, to);
        }
    }
}

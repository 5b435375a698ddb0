/*
 * Sequential flow from a control component to a process component. The public validate checks both
 * ends' types, requires both to be defined in the script, rejects a target that already has an
 * incoming SequentialFlow, and then calls the protected hook that subclasses override to restrict
 * the source type.
 */
package com.zenlatix.ds.script.model;

public class ControlFlow extends SequentialFlow {

    private static final long serialVersionUID = -7253161838128291147L;
    private static final String KEY_MODEL = "model";
    private static final String KEY_ARGS = "args";
    private static final String KEY_IMPLEMENTATION = "implementation";

    ControlFlow() {
        super();
    }

    ControlFlow(Script script, Memento memento)
            throws ScriptModelException {
        super(script, memento);
    }

    @Override
    public void validate(ScriptComponent from, ScriptComponent to)
            throws ScriptModelException {
        if (!(from instanceof ControlComponent)) {
            throw new InvalidRelationException(this, from, to);
        }
        if (!(to instanceof ProcessComponent)) {
            throw new InvalidRelationException(this, from, to);
        }
        getScript().checkComponentDefined((ProcessComponent) from);
        getScript().checkComponentDefined((ProcessComponent) to);
        Relation[] toRelations
                = getScript().getRelationsTo(to, SequentialFlow.class);
        // A target may have at most one incoming sequential flow, so finding any existing one is
        // an error.
        if (toRelations.length > 0) {
            throw new TooManyRelationsException(to, SequentialFlow.class);
        }
        validate((ControlComponent) from, (ProcessComponent) to);
    }

    /**
     * Accepts any pair by default; BranchFlow, CatchFlow and ConcurrentFlow narrow the allowed
     * source.
     */
    protected void validate(ControlComponent from, ProcessComponent to)
            throws ScriptModelException {
        // nothing to do
    }
}

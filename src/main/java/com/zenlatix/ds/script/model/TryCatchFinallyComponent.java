/*
 * Control component that builds a try/catch/finally block from its outgoing flows. It needs
 * exactly one TryFlow that has a target. It takes any number of CatchFlows ordered by index and at
 * most one FinallyFlow, and it needs at least one catch or finally flow. Each getter asks the
 * owning script afresh, so the script must be set before they are called.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.script.runtime.RuntimeTryCatchFinally;

import java.util.Arrays;
import java.util.Comparator;

public class TryCatchFinallyComponent extends ControlComponent {

    private static final long serialVersionUID = -4042634712808323453L;

    TryCatchFinallyComponent() {
    }

    TryCatchFinallyComponent(Script script, Memento memento) throws ScriptModelException {
        super(script, memento);
    }

    /**
     * 지원하지 않는 기능입니다. <code>null</code>을 리턴합니다. 
     * @return <code>null</code>
     * 
     * @see com.zenlatix.ds.script.model.ControlComponent#getModelVariables()
     */
    public ValueObject[] getModelVariables() throws ScriptModelException {
        return null;
    }

    /* (non-Javadoc)
     * @see com.zenlatix.ds.script.model.ProcessComponent#getRuntimeClass()
     */
    String getRuntimeClass() {
        return RuntimeTryCatchFinally.class.getName();
    }

    TryFlow getTryFlow() throws ScriptModelException {
        TryFlow[] flows = (TryFlow[])getScript().getRelationsFrom(this, TryFlow.class);
        if (flows.length == 1) {
            if (flows[0].getTo() == null) {
                throw new InvalidRelationException(flows[0], this, null);
            }
            return flows[0];
        } else if (flows.length == 0) {
            throw new RequiredRelationNotFoundException(this, TryFlow.class);
        } else {
            throw new TooManyRelationsException(this, TryFlow.class);
        }
    }

    /**
     * An empty catch list is accepted only when a FinallyFlow exists.
     */
    CatchFlow[] getCatchFlows() throws ScriptModelException {
        CatchFlow[] conditions = (CatchFlow[])getScript().getRelationsFrom(this, CatchFlow.class);
        if (conditions.length == 0 && getScript().getRelationsFrom(this, FinallyFlow.class).length == 0) {
            throw new RequiredRelationNotFoundException(this, CatchFlow.class);
        }
        // Sorted in ascending index order, so catch flows with indexes 2, 0, 1 come back as 0, 1,
        // 2.
        Arrays.sort(conditions, new Comparator() {

            public int compare(Object o1, Object o2) {
                CatchFlow c1 = (CatchFlow)o1;
                CatchFlow c2 = (CatchFlow)o2;
                return (c1.getIndex() - c2.getIndex());
            }
        });
        return conditions;
    }

    /**
     * Having no finally flow is allowed and gives null, so callers must check for null.
     */
    FinallyFlow getFinallyFlow() throws ScriptModelException {
        FinallyFlow[] flows = (FinallyFlow[])getScript().getRelationsFrom(this, FinallyFlow.class);
        if (flows.length == 0) {
            return null;
        } else if (flows.length == 1) {
            return flows[0];
        } else {
            throw new TooManyRelationsException(this, FinallyFlow.class);
        }
    }

}

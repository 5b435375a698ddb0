/*
 * Control component whose runtime class is RuntimeConcurrent and whose outgoing ConcurrentFlow
 * relations are fetched from the owning Script. It reports no model variables, returning null.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.script.runtime.RuntimeConcurrent;

public class ConcurrentComponent extends ControlComponent {

    private static final long serialVersionUID = -1558453667967348315L;

    ConcurrentComponent() {
        super();
    }

    ConcurrentComponent(Script script, Memento memento)
            throws ScriptModelException {
        super(script, memento);
    }

    @Override
    public ValueObject[] getModelVariables() throws ScriptModelException {
        return null;
    }

    @Override
    String getRuntimeClass() {
        return RuntimeConcurrent.class.getName();
    }

    // NB: this method always returns non-null non-blank value
    ConcurrentFlow[] getConcurrentFlows() throws ScriptModelException {
        ConcurrentFlow[] flows = (ConcurrentFlow[]) getScript().getRelationsFrom(this, ConcurrentFlow.class);
        // Both a null and an empty result raise RequiredRelationNotFoundException, so callers get
        // at least one flow; unlike BranchComponent, the flows are returned unsorted.
        if (flows == null || flows.length == 0) {
            throw new RequiredRelationNotFoundException(this, ConcurrentFlow.class);
        }
        return flows;
    }
}

/*
 * Models a branch step. It names its runtime class and looks up its outgoing relations in the
 * owning Script. getBranchFlows fetches the BranchFlow relations leaving this component, requires
 * at least one and orders them by index. getElseFlow fetches an optional single ElseFlow.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.script.runtime.RuntimeBranch;

import java.util.Arrays;
import java.util.Comparator;

public class BranchComponent extends ControlComponent {

    private static final long serialVersionUID = -5125667116053932233L;

    BranchComponent() {
        super();
    }

    BranchComponent(Script script, Memento memento)
            throws ScriptModelException {
        super(script, memento);
    }

    @Override
    public ValueObject[] getModelVariables() throws ScriptModelException {
        // Returns null: a branch reports no model variables.
        return null;
    }

    @Override
    String getRuntimeClass() {
        return RuntimeBranch.class.getName();
    }

    // NB: this method always returns non-null non-blank value
    BranchFlow[] getBranchFlows() throws ScriptModelException {
        // The cast relies on getRelationsFrom returning an array of the requested relation type.
        BranchFlow[] conditions
                = (BranchFlow[]) getScript().getRelationsFrom(this, BranchFlow.class);
        // A branch without any condition flow is rejected.
        if (conditions.length == 0) {
            throw new RequiredRelationNotFoundException(this, BranchFlow.class);
        }
        // Sorts ascending by index, e.g. indexes 2, 0, 1 come back as 0, 1, 2; Arrays.sort on
        // objects is stable, so equal indexes keep the order getRelationsFrom gave.
        Arrays.sort(conditions, new Comparator() {

            public int compare(Object o1, Object o2) {
                BranchFlow c1 = (BranchFlow) o1;
                BranchFlow c2 = (BranchFlow) o2;
                return c1.getIndex() - c2.getIndex();
            }
        });
        return conditions;
    }

    // NB: this method may return null value
    ElseFlow getElseFlow() throws ScriptModelException {
        ElseFlow[] elseFlow
                = (ElseFlow[]) getScript().getRelationsFrom(this, ElseFlow.class);
        // Zero else flows yields null, one is returned, and two or more fall through to the
        // exception.
        switch (elseFlow.length) {
            case 0:
                return null;

            case 1:
                return elseFlow[0];

        }
        throw new TooManyRelationsException(this, ElseFlow.class);
    }
}

/*
 * Conditional control flow leaving a branch component, carrying an ordering index and condition
 * settings (model, args, implementation). Every value lives in the relation's base attributes; the
 * condition fields are read and written through a ConditionalImpl that shares the same Attributes
 * object.
 */
package com.zenlatix.ds.script.model;

import java.util.Properties;

public class BranchFlow extends ControlFlow implements Conditional {

    private static final long serialVersionUID = 3669894820849183942L;
    private static final String KEY_BRANCH_INDEX = "branchIndex";
    /**
     * Initialized after the superclass constructor returns, so it wraps the attributes that
     * constructor set up.
     */
    private ConditionalImpl cond = new ConditionalImpl(getBaseAttributes());

    BranchFlow() {
        super();
    }

    BranchFlow(Script script, Memento memento)
            throws ScriptModelException {
        super(script, memento);
    }

    public int getIndex() {
        // Defaults to 0 when no index is stored; BranchComponent sorts its flows by this value.
        return getBaseAttributes().getInt(KEY_BRANCH_INDEX, 0);
    }

    public void setIndex(int newIndex) {
        getBaseAttributes().setInt(KEY_BRANCH_INDEX, newIndex);
    }

    public Properties getArgs() {
        return cond.getArgs();
    }

    public String getImplementation() {
        return cond.getImplementation();
    }

    public String getModel() {
        return cond.getModel();
    }

    public void setArgs(Properties args) {
        cond.setArgs(args);
    }

    public void setImplementation(String newImplementation) {
        cond.setImplementation(newImplementation);
    }

    public void setModel(String newModel) {
        cond.setModel(newModel);
    }

    @Override
    protected void validate(ControlComponent from, ProcessComponent to)
            throws ScriptModelException {
        // Only a BranchComponent may be the source; ControlFlow's general checks have already
        // passed when this hook runs.
        if (!(from instanceof BranchComponent)) {
            throw new InvalidRelationException(this, from, to);
        }
    }
}

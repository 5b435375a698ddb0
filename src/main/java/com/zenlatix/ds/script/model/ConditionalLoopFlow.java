/*
 * Loop flow that also carries a condition, delegating every Conditional method to a
 * ConditionalImpl wrapped around this flow's base attributes. Unlike the other flows here, both
 * constructors are public.
 */
package com.zenlatix.ds.script.model;

import java.util.Properties;

public class ConditionalLoopFlow extends LoopFlow implements Conditional {

    private static final long serialVersionUID = -2151019169324642346L;
    /**
     * Created after the superclass constructor has run, so it sees the attributes that constructor
     * prepared.
     */
    private final ConditionalImpl cond = new ConditionalImpl(getBaseAttributes());

    public ConditionalLoopFlow() {
        super();
    }

    public ConditionalLoopFlow(Script script, Memento memento)
            throws ScriptModelException {
        super(script, memento);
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
}

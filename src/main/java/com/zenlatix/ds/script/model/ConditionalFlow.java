/*
 * Control flow that stores a condition's model, args and implementation directly in its base
 * attributes, under the same keys ConditionalImpl uses. It does not declare Conditional and adds
 * no validation beyond what ControlFlow does, so any control component may be its source.
 */
package com.zenlatix.ds.script.model;

import java.util.Properties;

public class ConditionalFlow extends ControlFlow {

    private static final long serialVersionUID = -7969775644942807488L;
    private static final String KEY_MODEL = "model";
    private static final String KEY_ARGS = "args";
    private static final String KEY_IMPLEMENTATION = "implementation";

    ConditionalFlow() {
        super();
    }

    ConditionalFlow(Script script, Memento memento)
            throws ScriptModelException {
        super(script, memento);
    }

    public String getModel() {
        return getBaseAttributes().getString(KEY_MODEL);
    }

    public void setModel(String newModel) {
        getBaseAttributes().setString(KEY_MODEL, newModel);
    }

    public Properties getArgs() {
        // Args go through the attributes' properties accessors rather than a single string value.
        return getBaseAttributes().getProperties(KEY_ARGS);
    }

    public void setArgs(Properties args) {
        getBaseAttributes().setProperties(KEY_ARGS, args);
    }

    public String getImplementation() {
        return getBaseAttributes().getString(KEY_IMPLEMENTATION);
    }

    public void setImplementation(String newImplementation) {
        getBaseAttributes().setString(KEY_IMPLEMENTATION, newImplementation);
    }
}

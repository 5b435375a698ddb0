/*
 * Abstract identifiable process component; ControlFlow validation requires its source to be one of
 * these.
 */
package com.zenlatix.ds.script.model;

public abstract class ControlComponent extends ProcessComponent
        implements Identifiable {

    ControlComponent() {
        super();
    }

    ControlComponent(Script script, Memento memento)
            throws ScriptModelException {
        super(script, memento);
    }
}

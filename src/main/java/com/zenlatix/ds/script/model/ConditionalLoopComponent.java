/*
 * LoopComponent subtype that adds nothing but package-private constructors, both of which delegate
 * to LoopComponent.
 */
package com.zenlatix.ds.script.model;

public class ConditionalLoopComponent extends LoopComponent {

    private static final long serialVersionUID = -8083628486040807948L;

    ConditionalLoopComponent() {
        super();
    }

    ConditionalLoopComponent(Script script, Memento memento)
            throws ScriptModelException {
        super(script, memento);
    }
}

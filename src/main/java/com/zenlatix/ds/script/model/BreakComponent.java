/*
 * Terminal component whose implementation is the fixed text "break"; it adds no state to
 * TerminalComponent.
 */
package com.zenlatix.ds.script.model;

public class BreakComponent extends TerminalComponent {

    private static final long serialVersionUID = 5642311639787661929L;

    BreakComponent() {
        super();
    }

    BreakComponent(Script script, Memento memento)
            throws ScriptModelException {
        super(script, memento);
    }

    @Override
    protected String getImplementation() {
        return "break";
    }
}

/*
 * Terminal component whose implementation text is the fixed keyword "continue", mirroring
 * BreakComponent's "break", with no other state of its own.
 */
package com.zenlatix.ds.script.model;

public class ContinueComponent extends TerminalComponent {

    private static final long serialVersionUID = 6437963301111474831L;

    ContinueComponent() {
        super();
    }

    ContinueComponent(Script script, Memento memento)
            throws ScriptModelException {
        super(script, memento);
    }

    @Override
    protected String getImplementation() {
        return "continue";
    }
}

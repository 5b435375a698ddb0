/*
 * Void component that CommentFlow relations must point to; it adds only package-private
 * constructors to VoidComponent.
 */
package com.zenlatix.ds.script.model;

public class CommentComponent extends VoidComponent {

    private static final long serialVersionUID = 5073288624716115932L;

    CommentComponent() {
        super();
    }

    CommentComponent(Script script, Memento memento)
            throws ScriptModelException {
        super(script, memento);
    }
}

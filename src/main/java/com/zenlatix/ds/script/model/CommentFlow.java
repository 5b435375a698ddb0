/*
 * Relation whose validation accepts any source but requires the target to be a CommentComponent,
 * throwing InvalidRelationException otherwise.
 */
package com.zenlatix.ds.script.model;

public class CommentFlow extends Relation {

    private static final long serialVersionUID = 4413102483445508901L;

    CommentFlow() {
        super();
    }

    CommentFlow(Script script, Memento memento) throws ScriptModelException {
        super(script, memento);
    }

    @Override
    public void validate(ScriptComponent from, ScriptComponent to)
            throws ScriptModelException {
        // The source is not checked, so any component may link to a comment.
        if (!(to instanceof CommentComponent)) {
            throw new InvalidRelationException(this, from, to);
        }
    }
}

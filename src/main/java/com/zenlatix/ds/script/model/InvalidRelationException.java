/*
 * Defines the exception for a relation that cannot join two components or cannot attach at one end
 * of a component. Both constructors build the detail message from the values they are given.
 */
package com.zenlatix.ds.script.model;

/**
 * Indicates give relation is invalid.
 */
public class InvalidRelationException extends ScriptComponentException {

    private static final long serialVersionUID = 8460246692562385432L;

    public InvalidRelationException(Relation relation, ScriptComponent from, ScriptComponent to) {
        super(relation, " between [" + from + "] and [" + to + "]");
    }

    public InvalidRelationException(ScriptComponent c, Relation relation, boolean from) {
        super(c, from ? ("[" + relation + "][FROM]") : ("[" + relation + "][TO]"));
    }

}

package com.zenlatix.ds.script.model;

/**
 * Indicates give relation type is invalid.
 */
public class InvalidRelationTypeException extends ScriptModelException {

    private static final long serialVersionUID = -434014436421438140L;

    /**
     * @param cls The class of <code>Relation</code>
     */
    public InvalidRelationTypeException(Class cls) {
        // The message is the relation class name; a null class throws NullPointerException.
        super(cls.getName());
    }
    
    /**
     * @param cls The class of <code>Relation</code>
     * @param cause The pre-defined exception.
     */
    public InvalidRelationTypeException(Class cls, Throwable cause) {
        super(cls.getName(), cause);
    }
}

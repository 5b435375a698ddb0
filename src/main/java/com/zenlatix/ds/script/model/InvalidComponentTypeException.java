package com.zenlatix.ds.script.model;

/**
 * Inidcates no matching <code>ScriptComponent</code>'s type.
 */
public class InvalidComponentTypeException extends ScriptModelException {

    private static final long serialVersionUID = 3005522995801252521L;

    /**
     * @param cls <code>Class</code> for the compoent type.
     */
    public InvalidComponentTypeException(Class cls) {
        // The message is the class name, so passing null throws NullPointerException here.
        super(cls.getName());
    }

    /**
     * @param cls <code>Class</code> for the compoent type.
     */
    public InvalidComponentTypeException(Class cls, Throwable cause) {
        super(cls.getName(), cause);
    }

}

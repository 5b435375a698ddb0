package com.zenlatix.ds.script.model;

/**
 * Indicates given name is invalid for a <code>ScriptComponent</code>.
 */
public class InvalidNameException extends ScriptModelException {

    private static final long serialVersionUID = -7954280247159312812L;

    public InvalidNameException() {
        // The message is the literal text null, which is what the one-argument form gives for a
        // null name.
        super("null");
    }

    /**
     * @param value The invalid name.
     */
    public InvalidNameException(String value) {
        // Brackets show leading or trailing blanks in a rejected name.
        super(value == null ? "null" : ("[" + value + "]"));
    }

}

package com.zenlatix.ds.script.model;

/**
 * Indicates given NCName is invalid.
 * No duplicated NCName is available in a script file.
 */
public class InvalidLocalNameException extends ScriptModelException {

    private static final long serialVersionUID = 4212695758864022139L;

    /**
     * @param value NCName.
     * @param beansProperty <code>true</code> if the property is for beans implementation.
     */
    public InvalidLocalNameException(String value, boolean beansProperty) {
        // The suffix marks names rejected as beans properties rather than as plain names.
        super(value + (beansProperty ? "(as beans property)" : ""));
    }

}

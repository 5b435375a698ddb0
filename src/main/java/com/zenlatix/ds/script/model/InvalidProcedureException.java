package com.zenlatix.ds.script.model;

/**
 * Indicate that the <code>Procudure</code> is invalid.
 * 
 * E.g.
 * - Duplicated origin component
 * - No or Duplicated terminal
 */
public class InvalidProcedureException extends ScriptModelException {

    private static final long serialVersionUID = 6940446890624892724L;

    /**
     * @param msg The message.
     */
    public InvalidProcedureException(String msg) {
        // The message should say which rule was broken, such as a missing origin or terminal.
        super(msg);
    }

}

package com.zenlatix.ds.script.model;

/**
 * Indicates that <code>Script</code> cannot use give
 * <code>TerminalComponent</code>.
 */
public class InvalidTerminatorException extends ScriptComponentException {

    private static final long serialVersionUID = 8708703513786698158L;

    /**
     * @param terminator The <code>TerminalComponent</code>.
     */
    public InvalidTerminatorException(TerminalComponent terminator) {
        // The message comes only from the rejected terminator.
        super(terminator);
    }

}

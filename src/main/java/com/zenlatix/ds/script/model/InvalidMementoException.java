package com.zenlatix.ds.script.model;

/**
 * Indicates Memento is invalid for the process.
 */
public class InvalidMementoException extends ScriptModelException {

    private static final long serialVersionUID = 7008502714024677561L;

    /**
     * @see com.zenlatix.ds.script.model.ScriptModelException#ScriptModelException(String)
     */
    public InvalidMementoException(String id) {
        // The single-argument form takes an id, which becomes the message.
        super(id);
    }
    
    /**
     * @see com.zenlatix.ds.script.model.ScriptModelException#ScriptModelException(String, Throwable)
     */
    public InvalidMementoException(String msg, Throwable t) {
        super(msg, t);
    }

}

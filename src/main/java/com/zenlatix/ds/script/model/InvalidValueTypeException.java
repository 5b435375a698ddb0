package com.zenlatix.ds.script.model;

/**
 * Indicates given Type is invalid.
 */
public class InvalidValueTypeException extends ScriptModelException {

    private static final long serialVersionUID = -8641494057370278961L;

    /**
     * @param type The type.
     */
    public InvalidValueTypeException(String type) {
        // Carries the rejected type name as the message.
        super(type);
    }

}

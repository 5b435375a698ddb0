package com.zenlatix.ds.common.logging;

/**
 * Thrown when a logger is already defined.
 */
public class LoggerAlreadyDefinedException extends LoggingException {

    /**
     * Changing this id breaks deserialization of exceptions serialized earlier.
     */
    private static final long serialVersionUID = 3562384282587956688L;

    /**
     * Constructor with the detail message.
     * 
     * @param msg
     *            The detail message.
     */
    public LoggerAlreadyDefinedException(String msg) {
        super(msg);
    }
}

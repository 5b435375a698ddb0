package com.zenlatix.ds.common.logging;

/**
 * Thrown when a logger is not defined.
 */
public class LoggerNotDefinedException extends LoggingException {

    /**
     * Changing this id breaks deserialization of exceptions serialized earlier.
     */
    private static final long serialVersionUID = 4184023002528550728L;

    /**
     * Constructor with the detail message.
     * 
     * @param msg The detail message.
     */
    public LoggerNotDefinedException(String msg) {
        super(msg);
    }
}

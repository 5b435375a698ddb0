package com.zenlatix.ds.common.logging;

/**
 * Default Exception class for Logging.
 */
public class LoggingException  extends Exception{
    
    /**
     * Base for the other logging exceptions; changing this id breaks reading earlier serialized
     * instances.
     */
    private static final long serialVersionUID = 8514151145010546282L;

    /**
     * Default Constructor.
     */
    public LoggingException(){
    }
    
    /**
     * Constructor with the detail message.
     * @param msg The detail message.
     */
    public LoggingException(String msg) {
        super(msg);
    }
    
    /**
     * Constructor with the cause.
     * @param t The throwable.
     */
    public LoggingException(Throwable t) {
        super(t);
    }
    
    /**
     * Constructor with the detail message and the cause.
     * @param msg The detail message.
     * @param t The throwable.
     */
    public LoggingException(String msg, Throwable t) {
        super(msg, t);
    }
}

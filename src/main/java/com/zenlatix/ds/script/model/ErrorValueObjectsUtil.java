package com.zenlatix.ds.script.model;

/**
 * Utility class for creating error value objects. 
 */
class ErrorValueObjectsUtil {

    /**
     * Private constructor for utility class.
     */
    private ErrorValueObjectsUtil() {
    }
    
    /**
     * @return ValueObject[] ValueObject[] that has ErrorType, ErrorMessage, and ErrorTrace.
     */
    static ValueObject[] createErrorObjects() {
        // A new array is built on every call, so callers may copy into or change it without
        // affecting others.
        return new ValueObject[] {
                new ValueObject(Type.STRING, "error_type", "error_type"),
                new ValueObject(Type.STRING, "error_message", "error_message"),
                new ValueObject(Type.STRING, "error_trace", "error_trace")
        };
    }

}

package com.zenlatix.ds.common.dp.constraint;

/**
 * Represents exceptional values about keys.
 * For example, null was given to as a key.
 */
public class InvalidKeyException extends RuntimeException {

    private static final long serialVersionUID = 4678738724237393663L;

    /**
     * Constructor.
     * @param msg Message
     */
    public InvalidKeyException(String msg) {
        // Unchecked exception, thrown for example when a key contains the separator.
        super(msg);
    }
}

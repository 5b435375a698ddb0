package com.zenlatix.ds.gui.old;

/**
 * @see StringManager#retrieveKeyFor(String)
 */
public class KeyNotFoundForValueException extends Exception {

    /**
     * Constructor.
     * 
     * @param value
     *            String for which the key is searched for.
     */
    public KeyNotFoundForValueException(String value) {
        // The value is appended with no separator, e.g. "abc" gives the message "valueabc".
        super("value" + value);
    }
}

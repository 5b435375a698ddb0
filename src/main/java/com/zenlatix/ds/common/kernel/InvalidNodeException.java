/*
 * Checked exception that carries only the caller's message, with no cause.
 */
package com.zenlatix.ds.common.kernel;

public class InvalidNodeException extends Exception {
    private static final long serialVersionUID = 3724588577683487093L;
  
    public InvalidNodeException(String msg) {
        super(msg);
    }
}

/*
 * Unchecked exception that carries any throwable as its cause.
 */
package com.zenlatix.ds.xmlfw.psp;

public class PSPWrappingException extends RuntimeException {

  public PSPWrappingException(final Throwable cause) {
    super(cause);
  }

}

/*
 * Unchecked exception carrying only a message string.
 */
package com.zenlatix.ds.studio.cp.applog;

public class NoSuchLoggerModelException extends RuntimeException {

	NoSuchLoggerModelException(String mssg) {
		super(mssg);
	}
}

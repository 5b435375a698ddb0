/*
 * Unchecked IllegalStateException subclass with only the default no-argument constructor, so it
 * carries no message.
 */
package com.zenlatix.ds.common.fw;

public class AlreadyShutdownException extends IllegalStateException {
	private static final long serialVersionUID = 2138371273845314836L;
}

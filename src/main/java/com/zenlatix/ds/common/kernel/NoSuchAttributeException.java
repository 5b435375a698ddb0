/*
 * Unchecked exception that carries a message and nothing else.
 */
package com.zenlatix.ds.common.kernel;

public class NoSuchAttributeException extends RuntimeException {

	private static final long serialVersionUID = 2671084042342329921L;

	public NoSuchAttributeException(String msg) {
		super(msg);
	}

}

/*
 * A checked exception whose four constructors pass the message and cause straight to Exception.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

@SuppressWarnings("serial")
public class DisposeFailedException extends Exception {

	public DisposeFailedException() {
	}

	public DisposeFailedException(String message) {
		super(message);
	}

	public DisposeFailedException(String message, Throwable cause) {
		super(message, cause);
	}

	public DisposeFailedException(Throwable cause) {
		super(cause);
	}

}

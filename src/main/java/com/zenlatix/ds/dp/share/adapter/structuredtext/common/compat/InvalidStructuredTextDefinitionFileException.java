package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat;

/**
 * An exception class reports a violation of the semantics for a structured text
 * definition file.
 */
public class InvalidStructuredTextDefinitionFileException extends Exception {

	/**
	 * Used to report a structured text definition file that breaks the definition rules.
	 */
	public InvalidStructuredTextDefinitionFileException() {
	}

	/**
	 * @param message
	 */
	public InvalidStructuredTextDefinitionFileException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public InvalidStructuredTextDefinitionFileException(String message,
			Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public InvalidStructuredTextDefinitionFileException(Throwable cause) {
		super(cause);
	}
}

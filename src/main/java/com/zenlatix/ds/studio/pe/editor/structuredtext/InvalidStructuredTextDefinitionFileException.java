package com.zenlatix.ds.studio.pe.editor.structuredtext;

/**
 * Checked exception for a structured text definition file that cannot be used. Each constructor
 * forwards its arguments to Exception unchanged.
 */
public class InvalidStructuredTextDefinitionFileException extends Exception {

	/**
	 * コンストラクタ.
	 */
	public InvalidStructuredTextDefinitionFileException() {
    	super();
	}
	
	/**
	 * コンストラクタ.
	 * 
	 * @param message message
	 */
	public InvalidStructuredTextDefinitionFileException(String message) {
	    super(message);
	}
	
	/**
	 * コンストラクタ.
	 * 
	 * @param message message
	 * @param cause cause
	 */
	public InvalidStructuredTextDefinitionFileException(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
	 * コンストラクタ.
	 * 
	 * @param cause cause
	 */
	public InvalidStructuredTextDefinitionFileException(Throwable cause) {
		super(cause);
	}
}

package com.zenlatix.ds.studio.pe.editor.structuredtext;

/**
 * Checked exception for a field definition that cannot be accepted. Each constructor only forwards
 * to Exception.
 */
public class InvalidFieldDefinitionException extends Exception {

	/**
	 * コンストラクタ.
	 */
	public InvalidFieldDefinitionException() {
    	super();
	}
	
	/**
	 * コンストラクタ.
	 * 
	 * @param message message
	 */
	public InvalidFieldDefinitionException(String message) {
	    super(message);
	}
	
	/**
	 * コンストラクタ.
	 * 
	 * @param message message
	 * @param cause cause
	 */
	public InvalidFieldDefinitionException(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
	 * コンストラクタ.
	 * 
	 * @param cause cause
	 */
	public InvalidFieldDefinitionException(Throwable cause) {
		super(cause);
	}
}

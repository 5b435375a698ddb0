package com.zenlatix.ds.studio.pe.editor.structuredtext;

/**
 * Checked exception. Every constructor forwards its arguments unchanged to Exception.
 */
public class MovedModelException extends Exception {

	/**
	 * コンストラクタ.
	 */
	public MovedModelException() {
    	super();
	}
	
	/**
	 * コンストラクタ.
	 * 
	 * @param message message
	 */
	public MovedModelException(String message) {
	    super(message);
	}
	
	/**
	 * コンストラクタ.
	 * 
	 * @param message message
	 * @param cause cause
	 */
	public MovedModelException(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
	 * コンストラクタ.
	 * 
	 * @param cause cause
	 */
	public MovedModelException(Throwable cause) {
		super(cause);
	}
}

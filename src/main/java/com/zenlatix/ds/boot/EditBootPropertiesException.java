/*
 * Checked exception for failures to load or write the boot properties file.
 */
package com.zenlatix.ds.boot;

public class EditBootPropertiesException extends Exception {

	EditBootPropertiesException(String message, Throwable cause) {
		super(message, cause);
	}

	EditBootPropertiesException(String message) {
		super(message);
	}
}

/*
 * Checked exception raised while reading category entries that are required but absent; it can
 * only be built inside its own package.
 */
package com.zenlatix.ds.common.dp.util;

public class InvalidModuleComponentPropertiesException extends Exception {

	private static final long serialVersionUID = 3264330456894918134L;

	InvalidModuleComponentPropertiesException(String msg, Exception cause) {
		super(msg, cause);
	}
}

/*
 * Checked exception that carries only the caller's message, with no cause.
 */
package com.zenlatix.ds.common.kernel;

public class ModuleConfigurationException extends Exception {
	private static final long serialVersionUID = 3115517010012956503L;

	public ModuleConfigurationException(String msg) {
        super(msg);
    }
}

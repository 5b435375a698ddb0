/*
 * Checked exception reporting a module that could not be found, given by name or by message.
 */
package com.zenlatix.ds.common.kernel;

public class ModuleNotFoundException extends Exception {

	private static final long serialVersionUID = -4050647415235429901L;

	public ModuleNotFoundException(ModuleName moduleName) {
		// A null name gives the message "(null)".
		super(moduleName != null ? moduleName.toString() : "(null)");
	}

	public ModuleNotFoundException(String msg) {
		super(msg);
	}

}

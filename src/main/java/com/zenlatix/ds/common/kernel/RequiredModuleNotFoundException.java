/*
 * Checked exception for a module that a source requires but cannot find; its message carries both
 * names.
 */
package com.zenlatix.ds.common.kernel;

public class RequiredModuleNotFoundException extends Exception {
	
	private static final long serialVersionUID = -7066956384793084756L;
	
	public RequiredModuleNotFoundException(String source, String module){
		super("Source="+source+",module="+module);
	}

}

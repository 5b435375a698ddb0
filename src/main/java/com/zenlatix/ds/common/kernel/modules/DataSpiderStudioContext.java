/*
 * Gives a studio session its shell and module context; close ends the use of the context.
 */
package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.shell.DataSpiderShell;

public interface DataSpiderStudioContext {
	
	public DataSpiderShell getShell();
	
	public ModuleContext getModuleContext();
	
	public void close() throws Exception;

}

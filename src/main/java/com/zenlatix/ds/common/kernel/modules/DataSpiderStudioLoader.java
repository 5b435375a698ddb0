/*
 * Runnable loader that gets its studio context through setContext.
 */
package com.zenlatix.ds.common.kernel.modules;

public interface DataSpiderStudioLoader extends Runnable{
	
	public void setContext(DataSpiderStudioContext context);
	
	public void run();
	
}

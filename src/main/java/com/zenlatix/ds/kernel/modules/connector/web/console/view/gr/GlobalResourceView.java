/*
 * Wraps the array of global resource rows for the console, returning the same reference it was
 * given.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr;

public class GlobalResourceView {

	private final GlobalResource[] _globalResources;
	
	public GlobalResourceView(GlobalResource[] globalResources)
	{
		_globalResources = globalResources;
	}
	
	public GlobalResource[] getGlobalResources()
	{
		return _globalResources;
	}
}

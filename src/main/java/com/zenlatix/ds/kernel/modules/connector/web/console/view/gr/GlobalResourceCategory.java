/*
 * Groups distinct module names under one category name; repeated addModule calls with the same
 * name keep a single entry.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr;

import java.util.HashSet;
import java.util.Set;

public class GlobalResourceCategory {

	private final String name;
	
	private Set<String> moduleNameSet = new HashSet<String>();
	
	public GlobalResourceCategory(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void addModule(String moduleName) {
		moduleNameSet.add(moduleName);
	}
	
	public String[] getModules() {
		// Returns a fresh array in no guaranteed order, or an empty array if no module was added.
		return moduleNameSet.toArray( new String[moduleNameSet.size()] );
	}

}

/*
 * Holds a module name, which must be neither null nor blank, and an optional label, together with
 * the global data resource items added to it in call order.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.fw.Assert;

import java.util.ArrayList;
import java.util.List;

public final class ModuleItem {
	private final String moduleName;
	private final String label;
	private final List resourceItemList = new ArrayList();

	public ModuleItem(String moduleName, String label) {
		Assert.notNullNorBlank(moduleName, "moduleName");
		this.moduleName = moduleName;
		this.label = label;
	}

	public String getModuleName() {
		return moduleName;
	}
	
	public String getLabel() {
		return label;
	}

	public void addResource(GlobalDataResourceItem globalDataResourceItem) {
		Assert.notNull(globalDataResourceItem, "ResourceItem");
		resourceItemList.add(globalDataResourceItem);
	}

	public GlobalDataResourceItem[] getResources() {
		// Builds a new array on each call, so changing the result leaves this item unchanged. If
		// no resources were added, the result is an empty array, not null.
		return (GlobalDataResourceItem[])resourceItemList.toArray(new GlobalDataResourceItem[0]);
	}
}

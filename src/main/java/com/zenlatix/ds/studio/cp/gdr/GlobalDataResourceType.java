/*
 * Pairs a module with one of its resources and forwards every getter to the wrapped ModuleItem or
 * GlobalDataResourceItem. Both must be non-null when constructed.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.fw.Assert;

import javax.swing.Icon;

public final class GlobalDataResourceType {

	private final ModuleItem module;
	private final GlobalDataResourceItem resource;

	public GlobalDataResourceType(ModuleItem module, GlobalDataResourceItem resource) {
		Assert.notNull(module, "ModuleItem"); //$NON-NLS-1$
		Assert.notNull(resource, "ResourceItem"); //$NON-NLS-1$

		this.module = module;
		this.resource = resource;
	}

	public String getModuleName() {
		return module.getModuleName();
	}

	public String getModuleLabel() {
		return module.getLabel();
	}

	public String getResourceName() {
		return resource.getResourceName();
	}
	
	public String getResourceLabel() {
		return resource.getLabel();
	}
	
	/**
	 * The icon is read from the resource item on each call, so a later setIcon on that item shows
	 * through here.
	 */
	public Icon getIcon() {
		return resource.getIcon();
	}
	
	public boolean isPoolSupported() {
		return resource.isPoolSupported();
	}
}

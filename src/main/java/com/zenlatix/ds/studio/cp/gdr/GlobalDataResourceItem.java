/*
 * Holds one data resource's name, display label and two boolean flags that are fixed at
 * construction, plus an icon that can be set afterwards. Assert.notNullNorBlank checks the name
 * before it is assigned, but the label gets no such check.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.fw.Assert;

import javax.swing.Icon;

public final class GlobalDataResourceItem {

	private final String resourceName;
	private final String label;
	private final boolean globalResource;
	private final boolean poolSupported;
	
	/**
	 * This is the only mutable field. It stays null until setIcon is called, so callers of getIcon
	 * must handle a missing icon.
	 */
	private Icon icon;

	public GlobalDataResourceItem(String resourceName, String label,
			boolean globalResource, boolean poolSupported) {
		Assert.notNullNorBlank(resourceName, "resourceName"); //$NON-NLS-1$
		this.resourceName = resourceName;
		this.label = label;
		this.globalResource = globalResource;
		this.poolSupported = poolSupported;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getLabel() {
		return label;
	}

	public boolean isGlobalResource() {
		return globalResource;
	}
	
	public boolean isPoolSupported() {
		return poolSupported;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public Icon getIcon() {
		return icon;
	}
	
}

/*
 * Serializable, mutable pair of a module name and a resource name. Both fields start null and
 * change only through the setters, which do no validation.
 */
package com.zenlatix.ds.common.dp.connection;

import java.io.Serializable;

public class ResourceIdentifier implements Serializable {
	private static final long serialVersionUID = -7488412528017080381L;

	private String moduleName;

	private String resourceName;

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String newModuleName) {
		moduleName = newModuleName;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String newResourceName) {
		resourceName = newResourceName;
	}
}

/*
 * Keeps a module name and builds that module's class loader on first request, reusing it
 * afterwards. The loader is transient, so a deserialized copy rebuilds it from the name.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.dp.system.DataProcessingUtil;
import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;

class ModuleWrapper implements Serializable
{
	private static final long serialVersionUID = 8818626788206352510L;
	private final String moduleName;
	private transient ClassLoader classLoader;

	ModuleWrapper(String moduleName) {
		Assert.notNullNorBlank(moduleName, "moduleName");
		this.moduleName = moduleName;
	}

	ClassLoader getModuleClassLoader() {
		if(classLoader == null) {
			classLoader = DataProcessingUtil.newModuleClassLoader(moduleName);
		}
		return classLoader;
	}

}

package com.zenlatix.ds.common.dp.system;

import com.zenlatix.ds.common.fw.lang.DataSpiderURLClassLoader;

import java.io.File;

/**
 * Loads classes from a data processing module directory and the jar files in it.
 */
class ModuleClassLoader extends DataSpiderURLClassLoader {
	ModuleClassLoader(File moduleDirectory, ClassLoader parent) {
		super(parent);
		// setup must come after super(parent), which has to be the first statement.
		super.setup(moduleDirectory, true);
	}
}

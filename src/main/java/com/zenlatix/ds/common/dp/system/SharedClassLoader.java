/*
 * Class loader configured through its base class's setup over one shared directory.
 */
package com.zenlatix.ds.common.dp.system;

import com.zenlatix.ds.common.fw.lang.DataSpiderURLClassLoader;

import java.io.File;

class SharedClassLoader extends DataSpiderURLClassLoader {
	SharedClassLoader(File sharedDirectory) {
		super.setup(sharedDirectory, false);
	}
}

/*
 * Loads classes from the share subdirectory of the given directory; ModuleLoader builds one as the
 * parent of its module loaders.
 */
package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.fw.lang.DataSpiderURLClassLoader;

import java.io.File;

/**
 * すべてのモジュール・ノードから参照可能であるクラスを提供するクラスローダです。
 */
class SharedClassLoader extends DataSpiderURLClassLoader {

    static final String	SHARED_DIR	= "share"; //$NON-NLS-1$

    SharedClassLoader(final File kernelDir) {
        super.setup(new File(kernelDir, SHARED_DIR), false);
    }
}

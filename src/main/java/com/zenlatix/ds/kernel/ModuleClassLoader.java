package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.fw.lang.DataSpiderURLClassLoader;

import java.io.File;

/**
 * モジュールのディレクトリ自身とその直下の jar ファイルからクラスをロードするクラスローダです。
 */
public class ModuleClassLoader extends DataSpiderURLClassLoader {

    /**
     * Loads from moduleDir and its jar files; the parent is handed to the base loader before setup
     * adds those paths.
     */
    public ModuleClassLoader(final File moduleDir, final ClassLoader parent) {
        super(parent);
        // Plugin mode: the module directory itself and its jar files are added.
        super.setup(moduleDir, true);
    }
}

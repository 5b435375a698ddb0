package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.kernel.ModuleName;

import java.io.IOException;

/**
 * An interface that manages and provides class loaders for modules.
 * 
 *
 */
interface ClassLoaderManager {
    /**
     * Returns the class loader that loads classes for the named module.
     */
    ClassLoader getClassLoaderFor(ModuleName moduleName) throws IOException;
}

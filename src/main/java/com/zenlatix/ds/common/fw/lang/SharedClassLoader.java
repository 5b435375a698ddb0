package com.zenlatix.ds.common.fw.lang;

import java.io.File;

/**
 * The <em>SharedClassLoader</em> is responsible for loading classes and
 * resources from the ${BASE}/share directory.
 * <br>
 *
 */
class SharedClassLoader extends DataSpiderURLClassLoader {

    public static final String SHARED_DIR = "share";

    /*
     * Creates a new SharedClassLoader with the specified base path.  The
     * share directory under it is expected to have the subdirectories
     * /classes/ and /lib/, the latter containing the jar files to be
     * contained within the class loaders classpath.
     */
    public SharedClassLoader(File baseDir) {
        // This constructor uses the common class loader as parent and shared-mode layout (classes
        // and lib).
        super.setup(new File(baseDir, SHARED_DIR), false);
    }

    /*
     * Creates a new SharedClassLoader with the specified parent, adding the
     * share directory and the jar files in it to the classpath.
     */
    public SharedClassLoader(File baseDir,
                             ClassLoader parent) {
        // This constructor treats the share directory in plugin mode, adding the directory itself
        // plus its jars instead of classes/ and lib/.
        super(parent);
        super.setup(new File(baseDir, SHARED_DIR), true);
    }

}

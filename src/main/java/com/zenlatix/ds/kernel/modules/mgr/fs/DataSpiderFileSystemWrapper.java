/*
 * Lets a file system expose the backend it delegates to, through getWrapped.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

public interface DataSpiderFileSystemWrapper {
    
    DataSpiderFileSystem getWrapped();

}

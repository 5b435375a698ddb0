/*
 * A FilePath whose absolute path must start with a slash; toString drops everything up to and
 * including the first slash.
 */
package com.zenlatix.ds.studio.myapps;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.FilePath;

import java.io.IOException;

/**
 * <code>MyAppsFilePath</code> MyApps File Path class.
 * 
 */
public class MyAppsFilePath extends FilePath {
    
    public MyAppsFilePath(String absPath) throws IOException {
        super(absPath);
        Assert.notNull(absPath, "absPath");
        Assert.isTrue(absPath.startsWith("/"), "absPath.startsWith(ROOT_DIR)");
    }
    
    @Override
    public boolean isRootDirectory() {
        return list().size() == 1;
    }
    
    /**
     * Cuts at the first slash of super.toString(), so /apps/x becomes apps/x; if there is no
     * slash, indexOf returns -1 and the whole string is kept.
     */
    @Override
    public String toString() {
        String absPath = super.toString();
        int rootIndex = absPath.indexOf("/");
        return absPath.substring(rootIndex + 1);
    }
}

/*
 * Single query that reports whether the migration kit is installed.
 */
package com.zenlatix.ds.common.kernel.modules;

public interface MigrationManager {
    
    public boolean isMigrationKitInstalled();
    
}

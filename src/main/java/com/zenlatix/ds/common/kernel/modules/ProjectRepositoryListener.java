/*
 * Listener for the locking and unlocking of a project's entries, named by schema type and entry
 * name, and for project updates.
 */
package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.kernel.ModuleEventListener;

public interface ProjectRepositoryListener extends ModuleEventListener {
    
    public void entryLocked(String projName, String schemaType, String entryName);
    
    public void entryUnlocked(String projName, String schemaType, String entryName);

    public void projectUpdated(String projName, Object proj);
}

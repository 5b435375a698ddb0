/*
 * Describes a project by name, archive and repository path, and serves its entries by class and
 * id.
 */
package com.zenlatix.ds.script.runtime;

import java.util.Map;

public interface RuntimeProject {
    String getName();
    String getArchive();
    String getRepositoryPath();
    Map getEntries(Class entryClass);
    RuntimeEntry getEntry(Class entryClass, String id);
}

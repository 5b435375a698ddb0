/*
 * Names of the files and directories a project repository keeps, shared by implementing classes.
 */
package com.zenlatix.ds.script.project;

public interface ProjectRepository {
    public static final String PROJECT_FILE = ".project";
    public static final String ACL_FILE = ".acl";
    public static final String LOCK_FILE = ".lock";
    public static final String PROJECT_XML = "project.xml";
    public static final String ENTRIES_DIR = "entries";
}

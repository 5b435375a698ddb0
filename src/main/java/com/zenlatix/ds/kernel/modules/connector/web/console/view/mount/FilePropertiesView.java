/*
 * Immutable holder of one mounted directory's details for the property screen. The constructor
 * takes each value once and the getters only return it, with no checks, conversion or null
 * handling.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.mount;

/**
 * Properties and permissions of a mounted directory, shown on the mount property screen.
 */
public class FilePropertiesView {

    private final String owner;
    private final String group;
    private final String name;
    private final String parentPath;
    /**
     * Size and both times are held as ready-made strings, so any formatting is left to whoever
     * builds this object.
     */
    private final String size;
    private final String created;
    private final String modified;
    /**
     * The users and groups arrays are stored as given and the getters return the same arrays, so a
     * change made to one of them by the caller shows up here as well.
     */
    private final String[] users;
    private final String[] groups;
    /**
     * The nine permission flags form three classes (user, group, others), each with read, write
     * and execute, like the usual rwx layout. For example, rwxr-x--- gives true, true, true for
     * user, then true, false, true for group, then false, false, false for others.
     */
    private final boolean userCanRead;
    private final boolean userCanWrite;
    private final boolean userCanExecute;
    private final boolean groupCanRead;
    private final boolean groupCanWrite;
    private final boolean groupCanExecute;
    private final boolean othersCanRead;
    private final boolean othersCanWrite;
    private final boolean othersCanExecute;

    /**
     * The nine boolean arguments share one type, so the compiler cannot catch a swap. Callers must
     * pass them grouped as user, group, others, and within each group as read, write, execute.
     */
    public FilePropertiesView(String owner, String group, String name, String parentPath, String size,
            String created, String modified, String[] users, String[] groups,
            boolean userCanRead, boolean userCanWrite, boolean userCanExecute,
            boolean groupCanRead, boolean groupCanWrite, boolean groupCanExecute,
            boolean othersCanRead, boolean othersCanWrite, boolean othersCanExecute) {
        this.owner = owner;
        this.group = group;
        this.name = name;
        this.parentPath = parentPath;
        this.size = size;
        this.created = created;
        this.modified = modified;
        this.users = users;
        this.groups = groups;
        this.userCanRead = userCanRead;
        this.userCanWrite = userCanWrite;
        this.userCanExecute = userCanExecute;
        this.groupCanRead = groupCanRead;
        this.groupCanWrite = groupCanWrite;
        this.groupCanExecute = groupCanExecute;
        this.othersCanRead = othersCanRead;
        this.othersCanWrite = othersCanWrite;
        this.othersCanExecute = othersCanExecute;
    }

    public String getOwner() { return owner; }
    public String getGroup() { return group; }
    public String getName() { return name; }
    public String getParentPath() { return parentPath; }
    public String getSize() { return size; }
    public String getCreated() { return created; }
    public String getModified() { return modified; }
    public String[] getUsers() { return users; }
    public String[] getGroups() { return groups; }
    public boolean isUserCanRead() { return userCanRead; }
    public boolean isUserCanWrite() { return userCanWrite; }
    public boolean isUserCanExecute() { return userCanExecute; }
    public boolean isGroupCanRead() { return groupCanRead; }
    public boolean isGroupCanWrite() { return groupCanWrite; }
    public boolean isGroupCanExecute() { return groupCanExecute; }
    public boolean isOthersCanRead() { return othersCanRead; }
    public boolean isOthersCanWrite() { return othersCanWrite; }
    public boolean isOthersCanExecute() { return othersCanExecute; }
}

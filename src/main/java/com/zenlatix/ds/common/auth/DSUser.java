/*
 * An immutable user snapshot. The constructor copies both group sets into TreeSets and adds the
 * primary group to the member set, so containsGroup is true for the primary group and getGroups
 * returns names in natural order. equals, hashCode, compareTo and toString use only the name. File
 * and directory modes are derived from the umask through Umask.
 */
package com.zenlatix.ds.common.auth;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * DataSpiderのユーザです。所属グループ、オーナーであるグループ、umask を保持します。
 */
public class DSUser implements Serializable, Comparable<DSUser> {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String description;
    private final boolean root;
    private final String primaryGroup;
    private final Set<String> groups;
    private final Set<String> ownerGroups;
    private final int umask;

    public DSUser(String name, String description, boolean root, String primaryGroup,
                  Set<String> groups, Set<String> ownerGroups, int umask) {
        this.name = name;
        this.description = description;
        this.root = root;
        this.primaryGroup = primaryGroup;
        // For example, groups {"b","a"} with primary "c" make getGroups return ["a","b","c"]. A
        // null set or a null element throws NullPointerException.
        this.groups = new TreeSet<String>(groups);
        if (primaryGroup != null)
            this.groups.add(primaryGroup);
        this.ownerGroups = new TreeSet<String>(ownerGroups);
        this.umask = umask;
    }

    public String getName() { return this.name; }

    public String getDescription() { return this.description; }

    public boolean isRoot() { return this.root; }

    public String getPrimaryGroup() { return this.primaryGroup; }

    /**
     * A new array is returned on each call, so changes to it do not reach the user.
     */
    public String[] getGroups() { return this.groups.toArray(new String[this.groups.size()]); }

    public boolean containsGroup(String group) {
        // The null test comes first because TreeSet.contains(null) throws NullPointerException.
        return group != null && this.groups.contains(group);
    }

    public boolean isOwnerOf(String group) {
        return group != null && this.ownerGroups.contains(group);
    }

    public boolean isSameUser(DSUser user) {
        return user != null && isSameUser(user.getName());
    }

    public boolean isSameUser(String userName) {
        // A null userName gives false.
        return this.name.equals(userName);
    }

    public int getUmask() { return this.umask; }

    /**
     * For example, umask 022 gives 0644 here and 0755 from getDirMode.
     */
    public int getFileMode() { return Umask.toFileMode(this.umask); }

    public int getDirMode() { return Umask.toDirMode(this.umask); }

    public boolean equals(Object obj) {
        return obj instanceof DSUser && this.name.equals(((DSUser) obj).name);
    }

    public int hashCode() {
        return this.name.hashCode();
    }

    public int compareTo(DSUser o) {
        return this.name.compareTo(o.name);
    }

    public String toString() {
        return this.name;
    }
}

/*
 * Immutable holder of a user's name, description, primary group and groups string. The add and
 * property-complete actions build it and pass it to UserService.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.auth;

public class UserEntity {

    private final String name;

    private final String description;

    private final String primaryGroup;

    /**
     * One plain string; the actions shown always pass an empty one.
     */
    private final String groups;

    public UserEntity(String name, String description, String primaryGroup, String groups) {
        this.name = name;
        this.description = description;
        this.primaryGroup = primaryGroup;
        this.groups = groups;
    }

    public String getDescription() {
        return description;
    }

    public String getGroups() {
        return groups;
    }

    public String getName() {
        return name;
    }

    public String getPrimaryGroup() {
        return primaryGroup;
    }
}

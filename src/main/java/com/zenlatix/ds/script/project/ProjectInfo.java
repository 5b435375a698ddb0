/*
 * Read-only view of one project for callers outside the package: it pairs the repository directory
 * path with the properties and access list read from it. Most getters pass straight through to
 * ProjectProperties; only the timestamp getters convert, parsing the stored strings into longs.
 */
package com.zenlatix.ds.script.project;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.FilePath;

import java.io.IOException;

public class ProjectInfo {
    private final FilePath         path;
    private final ProjectProperties props;
    private final AccessControlList acl;

    /**
     * Package-private, so only this package builds instances; path must be non-blank and props
     * non-null, while acl is not checked and may be null.
     */
    ProjectInfo(String path, ProjectProperties props, AccessControlList acl) throws IOException {
        Assert.notNullNorBlank(path, "path");
        Assert.notNull(props, "ProjectProperties");

        this.path  = new FilePath(path);
        this.props = props;
        this.acl   = acl;
    }

    public String getPath() {
        return path.getAbsolutePath();
    }

    public String getRepositoryName() {
        return path.getName();
    }

    public String getVersion() {
        return props.getVersion();
    }

    public String getName() {
        return props.getName();
    }

    public String getDescription() {
        return props.getDescription();
    }

    public String getOwner() {
        return props.getOwner();
    }

    /**
     * Long.parseLong also throws NumberFormatException for null, so a missing or non-numeric
     * modified value yields 0, e.g. "abc" gives 0.
     */
    public long getModified() {
        try {
            return Long.parseLong(props.getModified());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getModifier() {
        return props.getModifier();
    }

    public long getCreated() {
        try {
            return Long.parseLong(props.getCreated());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getCreator() {
        return props.getCreator();
    }

    public AccessControlList getACL() {
        return acl;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("ProjectInfo[");
        sb.append(path).append("][");
        sb.append(props.toString()).append("]");
        return sb.toString();
    }
}

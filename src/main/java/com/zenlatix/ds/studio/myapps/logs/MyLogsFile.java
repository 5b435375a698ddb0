/*
 * Represents one row of the log search list as a path plus an optional saved search condition.
 * With a condition, the name and the created and modified times come from it; without one, as for
 * the root, the name is the path text and both times are 0. Owner, creator and modifier are always
 * null, and no instance is a directory.
 */
package com.zenlatix.ds.studio.myapps.logs;

import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.logsearch.LogSearchCondition;
import com.zenlatix.ds.studio.myapps.MyAppsFile;

public class MyLogsFile extends MyAppsFile {

    private final LogSearchCondition condition;

    MyLogsFile(FilePath filePath) {
        this(filePath, null);
    }

    MyLogsFile(FilePath filePath, LogSearchCondition condition) {
        super(filePath);
        this.condition = condition;
    }

    public String getName() {
        if (condition != null) {
            return condition.getName();
        }
        return filePath.toString();
    }

    public String getOwner() {
        return null;
    }

    public long getCreated() {
        if (condition != null) {
            return condition.getCreated();
        }
        return 0;
    }

    public long getModified() {
        if (condition != null) {
            return condition.getModified();
        }
        return 0;
    }

    public String getCreator() {
        return null;
    }

    public String getModifier() {
        return null;
    }

    public boolean isDirectory() {
        return false;
    }

    LogSearchCondition getCondition() {
        return condition;
    }
}

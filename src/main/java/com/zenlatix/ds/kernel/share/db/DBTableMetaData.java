/*
 * Base for table descriptions, where subclasses must list the columns. The primary, foreign and
 * unique key getters default to null rather than an empty array, so callers must check for null.
 */
package com.zenlatix.ds.kernel.share.db;

import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;

public abstract class DBTableMetaData implements Serializable {
    private final String name;

    public DBTableMetaData(String tableName) {
        Assert.notNullNorBlank(tableName, "tableName");
        this.name = tableName;
    }

    public String getName() {
        return name;
    }

    public abstract DBTableColumn[] getColumns();

    public DBTableColumn[] getPrimaryKeys() {
        return null;
    }

    public DBTableForeignKey[] getForeignKeys() {
        return null;
    }

    public DBTableUniqueKey[] getUniqueKeys() {
        return null;
    }
}

/*
 * Describes a foreign key as one local column plus the table and column it refers to. The
 * referenced side is held only as names, so nothing here checks that the table or column exists.
 * The constructor requires the column and both names to be present, and the names must not be
 * blank.
 */
package com.zenlatix.ds.kernel.share.db;

import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;

public class DBTableForeignKey implements Serializable {
    private final DBTableColumn column;
    private final String referenceTable;
    private final String referenceColumn;

    public DBTableForeignKey(
                DBTableColumn column,
                String referenceTable,
                String referenceColumn) {
        Assert.notNull(column, "column");
        Assert.notNullNorBlank(referenceTable, "referenceTable");
        Assert.notNullNorBlank(referenceColumn, "referenceColumn");

        this.column = column;
        this.referenceTable = referenceTable;
        this.referenceColumn = referenceColumn;
    }

    public DBTableColumn getColumn() {
        return column;
    }

    public String getReferenceTable() {
        return referenceTable;
    }

    public String getReferenceColumn() {
        return referenceColumn;
    }
}

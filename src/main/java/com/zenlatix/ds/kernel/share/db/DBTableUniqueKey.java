/*
 * Holds the columns of one unique key. The array is kept as passed, without copying, and may be
 * empty. Each element must be non-null, and a failure is labelled with its index, such as
 * "column:2".
 */
package com.zenlatix.ds.kernel.share.db;

import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;

public class DBTableUniqueKey implements Serializable {
    private final DBTableColumn[] columns;

    public DBTableUniqueKey(DBTableColumn[] columns) {
        Assert.notNull(columns, "columns");
        for (int i = 0; i < columns.length; ++i) {
            Assert.notNull(columns[i], "column" + ':' + i);
        }
        this.columns = columns;
    }

    public DBTableColumn[] getColumns() {
        return columns;
    }
}

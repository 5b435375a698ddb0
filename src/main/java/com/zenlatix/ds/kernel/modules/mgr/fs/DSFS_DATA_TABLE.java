/*
 * Describes the per-mount DSFS_DATA table, whose name is built from the mount ID; its BIGINT inode
 * and VARBINARY data columns come in the order DSFS_DATA reads them by index.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.kernel.share.db.DBTableColumn;
import com.zenlatix.ds.kernel.share.db.DBTableMetaData;

/**
 * DSFS_DATA テーブルの定義です。テーブル名はマウントIDごとに異なります。
 */
class DSFS_DATA_TABLE extends DBTableMetaData {

    private static final long serialVersionUID = 1L;

    static final DBTableColumn FILE_INODE = new DBTableColumn.BIGINT("FILE_INODE", true);
    static final DBTableColumn FILE_DATA = new DBTableColumn.VARBINARY("FILE_DATA", false);

    private static final DBTableColumn[] COLUMNS = { FILE_INODE, FILE_DATA };

    /**
     * Example: mount ID 1 gives DSFS_DATA_1.
     */
    static String getName(String mountID) {
        return "DSFS_DATA_" + mountID;
    }

    DSFS_DATA_TABLE(String mountID) {
        super(getName(mountID));
    }

    public DBTableColumn[] getColumns() {
        return COLUMNS;
    }

}

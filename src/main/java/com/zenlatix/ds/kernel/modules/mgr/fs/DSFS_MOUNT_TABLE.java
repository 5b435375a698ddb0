/*
 * Defines the fixed-name DSFS_MOUNT table, with four columns in the order DSFS_MOUNT indexes them.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.kernel.share.db.DBTableColumn;
import com.zenlatix.ds.kernel.share.db.DBTableMetaData;

/**
 * DSFS_MOUNT テーブルの定義です。
 */
class DSFS_MOUNT_TABLE extends DBTableMetaData {

    private static final long serialVersionUID = 1L;

    static final DBTableColumn MOUNT_ID = new DBTableColumn.VARCHAR("MOUNT_ID", 255, true);
    static final DBTableColumn MOUNT_TYPE = new DBTableColumn.VARCHAR("MOUNT_TYPE", 255, true);
    static final DBTableColumn MOUNTED_TIME = new DBTableColumn.BIGINT("MOUNTED_TIME", false);
    static final DBTableColumn UNMOUNTED_TIME = new DBTableColumn.BIGINT("UNMOUNTED_TIME", false);

    /**
     * MOUNT_TYPE sits at index 1 and the two times at 2 and 3, matching DSFS_MOUNT's getters.
     */
    private static final DBTableColumn[] COLUMNS = { MOUNT_ID, MOUNT_TYPE, MOUNTED_TIME, UNMOUNTED_TIME };

    DSFS_MOUNT_TABLE() {
        super("DSFS_MOUNT");
    }

    public DBTableColumn[] getColumns() {
        return COLUMNS;
    }

    /**
     * MOUNT_ID alone is the key, so each mount ID has at most one row; the array is made fresh on
     * each call.
     */
    public DBTableColumn[] getPrimaryKeys() {
        return new DBTableColumn[] { MOUNT_ID };
    }

}

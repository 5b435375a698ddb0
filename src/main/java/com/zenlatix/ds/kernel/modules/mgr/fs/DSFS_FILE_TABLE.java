/*
 * Defines the per-mount DSFS_FILE table. Its name joins a fixed prefix with the mount ID, its
 * column array fixes the positions DSFS_FILE reads by index, and FILE_INODE alone is returned as
 * primary key.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.kernel.share.db.DBTableColumn;
import com.zenlatix.ds.kernel.share.db.DBTableMetaData;

/**
 * DSFS_FILE テーブルの定義です。テーブル名はマウントIDごとに異なります。
 */
class DSFS_FILE_TABLE extends DBTableMetaData {

    private static final long serialVersionUID = 1L;

    static final DBTableColumn FILE_INODE = new DBTableColumn.BIGINT("FILE_INODE", true);
    static final DBTableColumn DIR_INODE = new DBTableColumn.BIGINT("DIR_INODE", true);
    static final DBTableColumn FILE_NAME = new DBTableColumn.VARCHAR("FILE_NAME", 255, true);
    static final DBTableColumn FILE_TYPE = new DBTableColumn.INTEGER("FILE_TYPE", false);
    static final DBTableColumn FILE_SIZE = new DBTableColumn.BIGINT("FILE_SIZE", false);
    static final DBTableColumn FILE_MODE = new DBTableColumn.INTEGER("FILE_MODE", false);
    static final DBTableColumn OWNER_ID = new DBTableColumn.VARCHAR("OWNER_ID", 255, false);
    static final DBTableColumn GROUP_ID = new DBTableColumn.VARCHAR("GROUP_ID", 255, false);
    static final DBTableColumn CREATOR_ID = new DBTableColumn.VARCHAR("CREATOR_ID", 255, false);
    static final DBTableColumn CREATED_TIME = new DBTableColumn.BIGINT("CREATED_TIME", false);
    static final DBTableColumn MODIFIER_ID = new DBTableColumn.VARCHAR("MODIFIER_ID", 255, false);
    static final DBTableColumn MODIFIED_TIME = new DBTableColumn.BIGINT("MODIFIED_TIME", false);
    static final DBTableColumn LOCKOWNER_ID = new DBTableColumn.VARCHAR("LOCKOWNER_ID", 255, false);
    static final DBTableColumn LOCKED_TIME = new DBTableColumn.BIGINT("LOCKED_TIME", false);

    /**
     * This order is the index order used by DSFS_FILE; reordering the entries shifts every
     * accessor to a different column.
     */
    private static final DBTableColumn[] COLUMNS = { FILE_INODE, DIR_INODE, FILE_NAME, FILE_TYPE, FILE_SIZE, FILE_MODE, OWNER_ID, GROUP_ID, CREATOR_ID, CREATED_TIME, MODIFIER_ID, MODIFIED_TIME, LOCKOWNER_ID, LOCKED_TIME };

    /**
     * Example: mount ID 7 gives DSFS_FILE_7; being static, it lets callers name the table without
     * building an instance.
     */
    static String getName(String mountID) {
        return "DSFS_FILE_" + mountID;
    }

    DSFS_FILE_TABLE(String mountID) {
        super(getName(mountID));
    }

    public DBTableColumn[] getColumns() {
        return COLUMNS;
    }

    /**
     * A new one-element array on each call, unlike getColumns, which hands out the shared COLUMNS
     * array.
     */
    public DBTableColumn[] getPrimaryKeys() {
        return new DBTableColumn[] { FILE_INODE };
    }

}

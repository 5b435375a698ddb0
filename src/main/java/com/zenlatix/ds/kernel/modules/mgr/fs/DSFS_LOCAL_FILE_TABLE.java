/*
 * Defines the per-mount DSFS_LOCAL_FILE table, named DSFS_LOCAL_FILE_ plus the mount ID. Its six
 * columns fix DSFS_LOCAL_FILE's indices, and LOCAL_PATH is the only primary key.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.kernel.share.db.DBTableColumn;
import com.zenlatix.ds.kernel.share.db.DBTableMetaData;

/**
 * DSFS_LOCAL_FILE テーブルの定義です。テーブル名はマウントIDごとに異なります。
 */
class DSFS_LOCAL_FILE_TABLE extends DBTableMetaData {

    private static final long serialVersionUID = 1L;

    /**
     * Paths get a 768-character VARCHAR, three times the 255 used for IDs; as the key, each path
     * can appear at most once per mount table.
     */
    static final DBTableColumn LOCAL_PATH = new DBTableColumn.VARCHAR("LOCAL_PATH", 768, true);
    static final DBTableColumn FILE_MODE = new DBTableColumn.INTEGER("FILE_MODE", false);
    static final DBTableColumn OWNER_ID = new DBTableColumn.VARCHAR("OWNER_ID", 255, false);
    static final DBTableColumn GROUP_ID = new DBTableColumn.VARCHAR("GROUP_ID", 255, false);
    static final DBTableColumn LOCKOWNER_ID = new DBTableColumn.VARCHAR("LOCKOWNER_ID", 255, false);
    static final DBTableColumn LOCKED_TIME = new DBTableColumn.BIGINT("LOCKED_TIME", false);

    private static final DBTableColumn[] COLUMNS = { LOCAL_PATH, FILE_MODE, OWNER_ID, GROUP_ID, LOCKOWNER_ID, LOCKED_TIME };

    static String getName(String mountID) {
        return "DSFS_LOCAL_FILE_" + mountID;
    }

    DSFS_LOCAL_FILE_TABLE(String mountID) {
        super(getName(mountID));
    }

    public DBTableColumn[] getColumns() {
        return COLUMNS;
    }

    /**
     * Built anew on each call, unlike the shared COLUMNS array.
     */
    public DBTableColumn[] getPrimaryKeys() {
        return new DBTableColumn[] { LOCAL_PATH };
    }

}

/*
 * Row of a per-mount DSFS_DATA table: index 0 holds the inode and index 1 the byte data, matching
 * the column order declared in DSFS_DATA_TABLE.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.kernel.share.db.DBObject;

/**
 * DSFS_DATA テーブルの1行です。カラムの番号は DSFS_DATA_TABLE の並びです。
 */
class DSFS_DATA extends DBObject {

    private static final long serialVersionUID = 1L;

    DSFS_DATA(String mountID) {
        super(new DSFS_DATA_TABLE(mountID));
    }

    long getFILE_INODE() {
        return getLong(0);
    }

    void setFILE_INODE(long value) {
        setValue(0, Long.valueOf(value));
    }

    byte[] getFILE_DATA() {
        return getBytes(1);
    }

    void setFILE_DATA(byte[] value) {
        setValue(1, value);
    }

}

/*
 * Row of the per-mount DSFS_LOCAL_FILE table, keyed by a local path and carrying mode, owner,
 * group and lock data. The accessors index the columns in DSFS_LOCAL_FILE_TABLE's order and box
 * ints and longs for setValue.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.kernel.share.db.DBObject;

/**
 * DSFS_LOCAL_FILE テーブルの1行です。カラムの番号は DSFS_LOCAL_FILE_TABLE の並びです。
 */
class DSFS_LOCAL_FILE extends DBObject {

    private static final long serialVersionUID = 1L;

    DSFS_LOCAL_FILE(String mountID) {
        super(new DSFS_LOCAL_FILE_TABLE(mountID));
    }

    /**
     * Index 0, LOCAL_PATH, is the primary key; unlike DSFS_FILE, this table has no inode column.
     */
    String getLOCAL_PATH() {
        return getString(0);
    }

    void setLOCAL_PATH(String value) {
        setValue(0, value);
    }

    int getFILE_MODE() {
        return getInt(1);
    }

    void setFILE_MODE(int value) {
        setValue(1, Integer.valueOf(value));
    }

    String getOWNER_ID() {
        return getString(2);
    }

    void setOWNER_ID(String value) {
        setValue(2, value);
    }

    String getGROUP_ID() {
        return getString(3);
    }

    void setGROUP_ID(String value) {
        setValue(3, value);
    }

    String getLOCKOWNER_ID() {
        return getString(4);
    }

    void setLOCKOWNER_ID(String value) {
        setValue(4, value);
    }

    long getLOCKED_TIME() {
        return getLong(5);
    }

    void setLOCKED_TIME(long value) {
        setValue(5, Long.valueOf(value));
    }

}

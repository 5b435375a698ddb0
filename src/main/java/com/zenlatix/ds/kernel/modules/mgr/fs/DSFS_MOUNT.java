/*
 * Row of the single DSFS_MOUNT table, one per mount ID, holding the mount type and the mounted and
 * unmounted times as longs at indices 2 and 3.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.kernel.share.db.DBObject;

/**
 * DSFS_MOUNT テーブルの1行です。カラムの番号は DSFS_MOUNT_TABLE の並びです。
 */
class DSFS_MOUNT extends DBObject {

    private static final long serialVersionUID = 1L;

    /**
     * Takes no mount ID: one table serves all mounts, so the mount ID is a column here instead of
     * part of the table name.
     */
    DSFS_MOUNT() {
        super(new DSFS_MOUNT_TABLE());
    }

    String getMOUNT_ID() {
        return getString(0);
    }

    void setMOUNT_ID(String value) {
        setValue(0, value);
    }

    String getMOUNT_TYPE() {
        return getString(1);
    }

    void setMOUNT_TYPE(String value) {
        setValue(1, value);
    }

    long getMOUNTED_TIME() {
        return getLong(2);
    }

    void setMOUNTED_TIME(long value) {
        setValue(2, Long.valueOf(value));
    }

    long getUNMOUNTED_TIME() {
        return getLong(3);
    }

    void setUNMOUNTED_TIME(long value) {
        setValue(3, Long.valueOf(value));
    }

}

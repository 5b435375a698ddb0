/*
 * Row of the shared DSFS_MOUNT_ATTR table. It pairs a mount ID and an attribute key with an int
 * modifier and a string value, all read and written by index in DSFS_MOUNT_ATTR_TABLE's column
 * order.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.kernel.share.db.DBObject;

/**
 * DSFS_MOUNT_ATTR テーブルの1行です。カラムの番号は DSFS_MOUNT_ATTR_TABLE の並びです。
 */
class DSFS_MOUNT_ATTR extends DBObject {

    private static final long serialVersionUID = 1L;

    /**
     * Like DSFS_MOUNT, one table holds every mount's rows, so no mount ID is needed to build it.
     */
    DSFS_MOUNT_ATTR() {
        super(new DSFS_MOUNT_ATTR_TABLE());
    }

    String getMOUNT_ID() {
        return getString(0);
    }

    void setMOUNT_ID(String value) {
        setValue(0, value);
    }

    String getATTR_KEY() {
        return getString(1);
    }

    void setATTR_KEY(String value) {
        setValue(1, value);
    }

    int getATTR_MODIFIER() {
        return getInt(2);
    }

    void setATTR_MODIFIER(int value) {
        setValue(2, Integer.valueOf(value));
    }

    String getATTR_VALUE() {
        return getString(3);
    }

    void setATTR_VALUE(String value) {
        setValue(3, value);
    }

}

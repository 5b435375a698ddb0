/*
 * Holds one group row whose accessors read and write positions 0 to 3. These positions must match
 * the order of DS_GROUP_TABLE's COLUMNS array: GROUP_ID, DESCRIPTION, CREATED_TIME, MODIFIED_TIME.
 */
package com.zenlatix.ds.kernel.modules.mgr.auth;

import com.zenlatix.ds.kernel.share.db.DBObject;

/**
 * DS_GROUP テーブルの1行です。
 */
class DS_GROUP extends DBObject {

    private static final long serialVersionUID = 1L;

    DS_GROUP() {
        // Each row gets its own new table definition object.
        super(new DS_GROUP_TABLE());
    }

    String getGROUP_ID() {
        return getString(0);
    }

    void setGROUP_ID(String value) {
        setValue(0, value);
    }

    String getDESCRIPTION() {
        return getString(1);
    }

    void setDESCRIPTION(String value) {
        setValue(1, value);
    }

    long getCREATED_TIME() {
        return getLong(2);
    }

    void setCREATED_TIME(long value) {
        setValue(2, Long.valueOf(value));
    }

    long getMODIFIED_TIME() {
        return getLong(3);
    }

    void setMODIFIED_TIME(long value) {
        setValue(3, Long.valueOf(value));
    }

}

/*
 * Holds one user row; accessor positions 0 to 6 follow DS_USER_TABLE's COLUMNS order.
 * UserManagerImpl.updateUserColumn also relies on index 2 being DESCRIPTION and index 4 being
 * UMASK, so reordering the columns breaks both.
 */
package com.zenlatix.ds.kernel.modules.mgr.auth;

import com.zenlatix.ds.kernel.share.db.DBObject;

/**
 * DS_USER テーブルの1行です。
 */
class DS_USER extends DBObject {

    private static final long serialVersionUID = 1L;

    DS_USER() {
        super(new DS_USER_TABLE());
    }

    String getUSER_ID() {
        return getString(0);
    }

    void setUSER_ID(String value) {
        setValue(0, value);
    }

    String getUSER_PASSWORD() {
        return getString(1);
    }

    void setUSER_PASSWORD(String value) {
        // Stores whatever string it is given; UserManagerImpl passes the result of
        // PasswordHash.hash here, not the plain password.
        setValue(1, value);
    }

    String getDESCRIPTION() {
        return getString(2);
    }

    void setDESCRIPTION(String value) {
        setValue(2, value);
    }

    String getPRIMARY_GROUP() {
        return getString(3);
    }

    void setPRIMARY_GROUP(String value) {
        setValue(3, value);
    }

    int getUMASK() {
        return getInt(4);
    }

    void setUMASK(int value) {
        // Boxed because setValue takes an Object, the same form updateUserColumn passes for UMASK.
        setValue(4, Integer.valueOf(value));
    }

    long getCREATED_TIME() {
        return getLong(5);
    }

    void setCREATED_TIME(long value) {
        setValue(5, Long.valueOf(value));
    }

    long getMODIFIED_TIME() {
        return getLong(6);
    }

    void setMODIFIED_TIME(long value) {
        setValue(6, Long.valueOf(value));
    }

}

/*
 * Holds one membership row linking a user to a group; positions 0 to 2 follow
 * DS_USER_GROUP_TABLE's column order.
 */
package com.zenlatix.ds.kernel.modules.mgr.auth;

import com.zenlatix.ds.kernel.share.db.DBObject;

/**
 * DS_USER_GROUP テーブルの1行です。
 */
class DS_USER_GROUP extends DBObject {

    private static final long serialVersionUID = 1L;

    DS_USER_GROUP() {
        super(new DS_USER_GROUP_TABLE());
    }

    String getUSER_ID() {
        return getString(0);
    }

    void setUSER_ID(String value) {
        setValue(0, value);
    }

    String getGROUP_ID() {
        return getString(1);
    }

    void setGROUP_ID(String value) {
        setValue(1, value);
    }

    /**
     * UserManagerImpl writes 1 or 0 here and treats any non-zero value as ownership of the group.
     */
    int getGROUP_OWNER() {
        return getInt(2);
    }

    void setGROUP_OWNER(int value) {
        setValue(2, Integer.valueOf(value));
    }

}

/*
 * Defines the user table: seven columns whose order sets the row indexes DS_USER uses, with
 * USER_ID as the sole key.
 */
package com.zenlatix.ds.kernel.modules.mgr.auth;

import com.zenlatix.ds.kernel.share.db.DBTableColumn;
import com.zenlatix.ds.kernel.share.db.DBTableMetaData;

/**
 * DS_USER テーブルの定義です。
 */
class DS_USER_TABLE extends DBTableMetaData {

    private static final long serialVersionUID = 1L;

    static final DBTableColumn USER_ID = new DBTableColumn.VARCHAR("USER_ID", 64, true);
    /**
     * Holds the hash text produced by PasswordHash.hash; for root, the local properties file keeps
     * a copy of the same value.
     */
    static final DBTableColumn USER_PASSWORD = new DBTableColumn.VARCHAR("USER_PASSWORD", 255, false);
    static final DBTableColumn DESCRIPTION = new DBTableColumn.VARCHAR("DESCRIPTION", 1024, false);
    static final DBTableColumn PRIMARY_GROUP = new DBTableColumn.VARCHAR("PRIMARY_GROUP", 64, false);
    /**
     * Stored as a plain integer; new users get DEFAULT_UMASK, the octal literal 022, which is 18.
     */
    static final DBTableColumn UMASK = new DBTableColumn.INTEGER("UMASK", false);
    static final DBTableColumn CREATED_TIME = new DBTableColumn.BIGINT("CREATED_TIME", false);
    static final DBTableColumn MODIFIED_TIME = new DBTableColumn.BIGINT("MODIFIED_TIME", false);

    /**
     * Reordering this array shifts every DS_USER index, including the fixed 2 and 4 passed by
     * UserManagerImpl.updateUserColumn.
     */
    private static final DBTableColumn[] COLUMNS = { USER_ID, USER_PASSWORD, DESCRIPTION, PRIMARY_GROUP, UMASK, CREATED_TIME, MODIFIED_TIME };

    DS_USER_TABLE() {
        super("DS_USER");
    }

    public DBTableColumn[] getColumns() {
        return COLUMNS;
    }

    public DBTableColumn[] getPrimaryKeys() {
        return new DBTableColumn[] { USER_ID };
    }

}

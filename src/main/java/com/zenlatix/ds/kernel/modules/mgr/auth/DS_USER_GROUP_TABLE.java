/*
 * Defines the membership table, keyed on the pair USER_ID and GROUP_ID, so each user and group
 * pair names one row that carries its owner flag.
 */
package com.zenlatix.ds.kernel.modules.mgr.auth;

import com.zenlatix.ds.kernel.share.db.DBTableColumn;
import com.zenlatix.ds.kernel.share.db.DBTableMetaData;

/**
 * DS_USER_GROUP テーブルの定義です。
 */
class DS_USER_GROUP_TABLE extends DBTableMetaData {

    private static final long serialVersionUID = 1L;

    static final DBTableColumn USER_ID = new DBTableColumn.VARCHAR("USER_ID", 64, true);
    static final DBTableColumn GROUP_ID = new DBTableColumn.VARCHAR("GROUP_ID", 64, true);
    static final DBTableColumn GROUP_OWNER = new DBTableColumn.INTEGER("GROUP_OWNER", false);

    /**
     * The order here fixes the indexes used by DS_USER_GROUP's accessors.
     */
    private static final DBTableColumn[] COLUMNS = { USER_ID, GROUP_ID, GROUP_OWNER };

    DS_USER_GROUP_TABLE() {
        super("DS_USER_GROUP");
    }

    public DBTableColumn[] getColumns() {
        return COLUMNS;
    }

    public DBTableColumn[] getPrimaryKeys() {
        // Builds a new array on each call, unlike getColumns, which hands out the shared static
        // one.
        return new DBTableColumn[] { USER_ID, GROUP_ID };
    }

}

/*
 * Defines the group table: its name, four columns in the order the row accessors index them, and
 * GROUP_ID as the only key.
 */
package com.zenlatix.ds.kernel.modules.mgr.auth;

import com.zenlatix.ds.kernel.share.db.DBTableColumn;
import com.zenlatix.ds.kernel.share.db.DBTableMetaData;

/**
 * DS_GROUP テーブルの定義です。
 */
class DS_GROUP_TABLE extends DBTableMetaData {

    private static final long serialVersionUID = 1L;

    /**
     * The boolean argument is true only on columns that also appear in getPrimaryKeys, here and in
     * the other table definitions.
     */
    static final DBTableColumn GROUP_ID = new DBTableColumn.VARCHAR("GROUP_ID", 64, true);
    static final DBTableColumn DESCRIPTION = new DBTableColumn.VARCHAR("DESCRIPTION", 1024, false);
    static final DBTableColumn CREATED_TIME = new DBTableColumn.BIGINT("CREATED_TIME", false);
    static final DBTableColumn MODIFIED_TIME = new DBTableColumn.BIGINT("MODIFIED_TIME", false);

    private static final DBTableColumn[] COLUMNS = { GROUP_ID, DESCRIPTION, CREATED_TIME, MODIFIED_TIME };

    DS_GROUP_TABLE() {
        super("DS_GROUP");
    }

    /**
     * Returns the shared static array, so a caller that edits it changes the definition for every
     * instance.
     */
    public DBTableColumn[] getColumns() {
        return COLUMNS;
    }

    public DBTableColumn[] getPrimaryKeys() {
        return new DBTableColumn[] { GROUP_ID };
    }

}

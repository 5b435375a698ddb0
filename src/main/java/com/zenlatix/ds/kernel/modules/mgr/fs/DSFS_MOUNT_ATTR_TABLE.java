/*
 * Defines the fixed-name DSFS_MOUNT_ATTR table, whose four columns give DSFS_MOUNT_ATTR its
 * indices.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.kernel.share.db.DBTableColumn;
import com.zenlatix.ds.kernel.share.db.DBTableMetaData;

/**
 * DSFS_MOUNT_ATTR テーブルの定義です。
 */
class DSFS_MOUNT_ATTR_TABLE extends DBTableMetaData {

    private static final long serialVersionUID = 1L;

    static final DBTableColumn MOUNT_ID = new DBTableColumn.VARCHAR("MOUNT_ID", 255, true);
    static final DBTableColumn ATTR_KEY = new DBTableColumn.VARCHAR("ATTR_KEY", 255, true);
    static final DBTableColumn ATTR_MODIFIER = new DBTableColumn.INTEGER("ATTR_MODIFIER", false);
    /**
     * Values may be up to 1024 characters, longer than the 255 allowed for mount ID and key.
     */
    static final DBTableColumn ATTR_VALUE = new DBTableColumn.VARCHAR("ATTR_VALUE", 1024, false);

    private static final DBTableColumn[] COLUMNS = { MOUNT_ID, ATTR_KEY, ATTR_MODIFIER, ATTR_VALUE };

    /**
     * Unlike the other table classes, this one does not override getPrimaryKeys, so whatever
     * DBTableMetaData returns by default applies.
     */
    DSFS_MOUNT_ATTR_TABLE() {
        super("DSFS_MOUNT_ATTR");
    }

    public DBTableColumn[] getColumns() {
        return COLUMNS;
    }

}

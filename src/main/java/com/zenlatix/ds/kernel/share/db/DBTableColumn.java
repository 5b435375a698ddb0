/*
 * Describes one table column by name, column type and not-null flag, fixed once built. Nested
 * subclasses for VARCHAR, INTEGER, BIGINT and VARBINARY each supply their own type, and VARCHAR
 * also carries a length that it renders as a size suffix.
 */
package com.zenlatix.ds.kernel.share.db;

import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;

public class DBTableColumn implements Serializable {
    private final String name;
    private final DBColumnType type;
    private final boolean notNull;

    /**
     * Package-private, so columns are built through the nested subclasses or from this package.
     * The name must be non-null and non-blank, and the type non-null.
     */
    DBTableColumn(String name,
                  DBColumnType type,
                  boolean notNull) {
        Assert.notNullNorBlank(name, "ColumnName");
        Assert.notNull(type, "ColumnType");

        this.name = name;
        this.type = type;
        this.notNull = notNull;
    }

    public DBColumnType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isNotNull() {
        return notNull;
    }

    /**
     * A null result means the column has no size suffix, and only VARCHAR overrides this.
     */
    public String getSizeString() {
        return null;
    }

    public static class VARCHAR extends DBTableColumn {
        private final int length;

        public VARCHAR(String name,
                       int length,
                       boolean notNull) {
            super(name, DBColumnType.VARCHAR, notNull);
            this.length = length;
        }

        public String getSizeString() {
            // A length of 255 gives "(255)", while zero or a negative length gives null, the same
            // as the other column kinds.
            if (length > 0) {
                return "(" + length + ')';
            }
            return null;
        }
    }

    public static class INTEGER extends DBTableColumn {
        public INTEGER(String name,
                       boolean notNull) {
            super(name, DBColumnType.INTEGER, notNull);
        }
    }

    public static class BIGINT extends DBTableColumn {
        public BIGINT(String name,
                      boolean notNull) {
            super(name, DBColumnType.BIGINT, notNull);
        }
    }

    public static class VARBINARY extends DBTableColumn {
        public VARBINARY(String name,
                         boolean notNull) {
            super(name, DBColumnType.VARBINARY, notNull);
        }
    }
}

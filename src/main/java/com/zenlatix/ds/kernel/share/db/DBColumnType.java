/*
 * Defines a closed set of four column types, each pairing a SQL type name with its java.sql.Types
 * code. The private constructor means only these constants are ever created. readResolve maps a
 * deserialized copy back to the matching constant, so identity comparisons still hold after
 * serialization.
 */
package com.zenlatix.ds.kernel.share.db;

import java.io.Serializable;
import java.sql.Types;

/**
 * リポジトリDBのテーブルで使用するカラムの型です。
 */
public final class DBColumnType implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final DBColumnType VARCHAR = new DBColumnType("VARCHAR", Types.VARCHAR);
    public static final DBColumnType INTEGER = new DBColumnType("INTEGER", Types.INTEGER);
    public static final DBColumnType BIGINT = new DBColumnType("BIGINT", Types.BIGINT);
    public static final DBColumnType VARBINARY = new DBColumnType("VARBINARY", Types.VARBINARY);

    private final String name;
    private final int sqlType;

    private DBColumnType(String name, int sqlType) {
        this.name = name;
        this.sqlType = sqlType;
    }

    public String getName() {
        return this.name;
    }

    /** java.sql.Types の値 */
    public int getSQLType() {
        return this.sqlType;
    }

    /**
     * Chooses by the SQL code alone. Any code other than VARCHAR, INTEGER or BIGINT resolves to
     * VARBINARY, and the name read from the stream is not consulted.
     */
    private Object readResolve() {
        switch (this.sqlType) {
        case Types.VARCHAR: return VARCHAR;
        case Types.INTEGER: return INTEGER;
        case Types.BIGINT: return BIGINT;
        default: return VARBINARY;
        }
    }

    public String toString() {
        return this.name;
    }
}
